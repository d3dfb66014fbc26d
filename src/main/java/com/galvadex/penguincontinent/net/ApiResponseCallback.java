/*
 * Turns a JSON reply of the form {code, data, ...} into the caller's type and reports failures as
 * short toasts. convertResponse checks the code first. "80001" wipes the saved cookie, and any
 * code other than "0" is thrown as an IllegalAccessError carrying the whole JSON text, which
 * onError parses back into a MessageModle to pick a message. On success it returns the raw JSON
 * text for String, the Gson-parsed data field for a class or generic type, or the JSONObject
 * itself when neither was given.
 */
package com.galvadex.penguincontinent.net;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.modle.MessageModle;
import com.galvadex.penguincontinent.util.JsonUtil;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class ApiResponseCallback<T> extends AbsCallback<T> {

    /**
     * Each constructor sets only one of these two fields, and convertResponse checks clazz before
     * genericType.
     */
    private Class<T> clazz;
    private Type genericType;

    public ApiResponseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public ApiResponseCallback(Type genericType) {
        this.genericType = genericType;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        JSONObject json = new JSONObject(body.string());

        // The code is compared as text; org.json's getString converts a numeric code, so 0 and "0"
        // both match.
        if (json.getString("code").equals("80001")) { //清除保存的cookie
            SPUtils.getInstance().put(ApiUrls.HOST, "");
            new ActivityCookieStore(OkGo.getInstance().getContext()).clear();
        }

        if (!json.getString("code").equals("0")) {
            // The message must stay the raw JSON text; onError() parses it back into MessageModle.
            throw new IllegalAccessError(json.toString());
        }

        // For String the whole reply is returned, code included, not only the data field.
        if (clazz == String.class) return (T) json.toString();

        Gson gson = new Gson();
        // 未指定类型时返回整个JSONObject
        Object parsedData = json;
        if (clazz != null) {
            parsedData = gson.fromJson(json.getString("data"), clazz);
        } else if (genericType != null) {
            parsedData = gson.fromJson(json.getString("data"), genericType);
        } else if (clazz != null || genericType != null) {
            parsedData = null;
        }

        return (T) parsedData;
    }


    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);

        Throwable exception = response.getException();
        if (exception instanceof IllegalAccessError) {
            MessageModle modle = JsonUtil.fromJson(response.getException().getMessage(), MessageModle.class);

            //这些错误码不弹出提示
            if (modle.getCode() == 80001 || modle.getMessage().contains("任务不存在") || modle.getCode() == 10217 || modle.getCode() == 10127) {
                return;
            }
            com.blankj.utilcode.util.ToastUtils.showShort(modle.getMessage());
        } else if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            com.blankj.utilcode.util.ToastUtils.showShort("网络连接失败，请连接网络");
        } else if (exception instanceof SocketTimeoutException) {
            com.blankj.utilcode.util.ToastUtils.showShort("网络请求超时");
        } else if (exception instanceof SocketException) {
            com.blankj.utilcode.util.ToastUtils.showShort("服务器异常");
        } else {
            // Any other exception, such as a JSON parse failure, is sorted by the raw HTTP reply.
            // A non-200 status shows its number, a 200 toasts only for an HttpException, and a
            // missing reply or body gets the generic message.
            if (response.getRawResponse() != null && response.getRawResponse().body() != null) {
                if (response.getRawResponse().code() != 200) {
                    com.blankj.utilcode.util.ToastUtils.showShort("网络错误：" + response.getRawResponse().code());
                } else {
                    if (exception instanceof HttpException) {
                        com.blankj.utilcode.util.ToastUtils.showShort(((HttpException) response.getException()).getMsg());
                    }
                }
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort("没有网络或服务器异常");
            }
        }
    }
}
