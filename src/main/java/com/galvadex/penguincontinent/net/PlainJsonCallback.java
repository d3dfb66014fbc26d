/*
 * Parses the complete JSON reply into the caller's type with Gson, without looking at any code
 * field, and turns failures into toasts. A String target gets the JSON text back. Otherwise clazz
 * is used when set and genericType when it is not.
 */
package com.galvadex.penguincontinent.net;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 直接解析整个JSON，不检查code字段
 */

public abstract class PlainJsonCallback<T> extends AbsCallback<T> {

    private Class<T> clazz;
    private Type genericType;

    public PlainJsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public PlainJsonCallback(Type genericType) {
        this.genericType = genericType;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // Building a JSONObject first means a reply that is not a JSON object, such as a bare
        // array, fails here before Gson sees it.
        JSONObject json = new JSONObject(body.string());

        if (clazz == String.class) return (T) json.toString();

        Gson gson = new Gson();
        T parsedData;
        if (clazz != null) {
            parsedData = gson.fromJson(json.toString(), clazz);
        } else {
            parsedData = gson.fromJson(json.toString(), genericType);
        }

        return parsedData;
    }


    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        // The two checks are independent, so a non-200 reply whose exception is an HttpException
        // shows two toasts.
        if (response.getRawResponse() != null) {
            if (response.getRawResponse().code() != 200) {
                com.blankj.utilcode.util.ToastUtils.showShort("网络错误" + response.getRawResponse().code());
            }
        }
        Throwable exception = response.getException();
        if (exception instanceof HttpException) {
            com.blankj.utilcode.util.ToastUtils.showShort(((HttpException) response.getException()).getMsg());
        }
    }
}
