/*
 * Same loading behaviour as LoadingRequest, but built on PlainJsonCallback. The whole reply is
 * parsed without a code check while a non-cancelable dialog shows from onStart to onFinish.
 */
package com.galvadex.penguincontinent.net;

import android.app.Activity;

import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;

public abstract class LoadingTypeRequest<T> extends PlainJsonCallback<T> {
    private LoadingDialog loadingDialog;

    public LoadingTypeRequest(Activity act, Class<T> clazz) {
        super(clazz);
        createDialog(act);
    }

    public LoadingTypeRequest(Activity act, Type genericType) {
        super(genericType);
        createDialog(act);
    }

    /**
     * Runs during construction, so an override cannot rely on the subclass's fields yet.
     */
    protected void createDialog(Activity act) {
        loadingDialog = new LoadingDialog(act);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        loadingDialog.show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        loadingDialog.dismiss();
    }
}
