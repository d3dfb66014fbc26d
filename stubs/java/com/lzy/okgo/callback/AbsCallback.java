package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

/**
 * Stand-in for OkGo 3.x's AbsCallback (see com.lzy.okgo.OkGo). convertResponse runs on okhttp's
 * thread, the others on the main thread.
 */
public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        OkLogger.printStackTrace(response.getException());
    }

    public void onFinish() {
    }

    /**
     * OkGo's AbsCallback also has uploadProgress and onCacheSuccess, which this stub lacks.
     */
    public void downloadProgress(Progress progress) {
    }
}
