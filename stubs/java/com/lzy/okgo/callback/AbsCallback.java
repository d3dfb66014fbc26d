package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

/**
 * Stand-in for OkGo 3.x's AbsCallback (see com.lzy.okgo.OkGo), under the names the app's callbacks
 * override: c is onSuccess, b(Response) onError, b(Progress) downloadProgress. convertResponse runs on
 * okhttp's thread, the others on the main thread.
 */
public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** onSuccess. */
    public abstract void c(Response<T> response);

    /** onError. */
    public void b(Response<T> response) {
        OkLogger.printStackTrace(response.getException());
    }

    public void onFinish() {
    }

    /** downloadProgress. */
    public void b(Progress progress) {
    }
}
