package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 3.x's request base (see com.lzy.okgo.OkGo): a URL with a tag, parameters,
 * headers and an optional client of its own; execute() sends it with okhttp3 and hands the answer to
 * the callback on the main thread. R is the concrete request type, which the chained calls return.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private OkHttpClient client;

    protected Request(String url) {
        this.url = url;
    }

    /** The okhttp3 request for this URL and these parameters, less headers and tag. */
    protected abstract okhttp3.Request.Builder prepare();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets the parameter, or adds a further value for it when isReplace is false. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (value == null) return (R) this;
        List<String> values = params.computeIfAbsent(key, k -> new ArrayList<>());
        if (isReplace.length == 0 || isReplace[0]) values.clear();
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        for (Map.Entry<String, String> entry : params.entrySet()) params(entry.getKey(), entry.getValue(), isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /**
     * Calls onStart at once, sends the request, and then calls, on the main thread, onSuccess (c) with
     * what convertResponse made of a 2xx answer, or onError (b) with the failure, and then onFinish.
     */
    public void execute(final AbsCallback<T> callback) {
        // onStart runs on the caller's thread, where OkGo posts it to the main thread.
        callback.onStart(this);
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = prepare();
            for (Map.Entry<String, String> header : headers.entrySet()) builder.header(header.getKey(), header.getValue());
            if (tag != null) builder.tag(tag);
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, e, null));
            return;
        }
        OkHttpClient http = client != null ? client : OkGo.getInstance().getOkHttpClient();
        // The call is sent once, while OkGo by default retries a timed-out call up to three times.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, new Response<T>(null, e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Any non-2xx answer fails here before convertResponse runs, while OkGo fails
                    // only on 404 and 5xx and converts the other codes.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    response = new Response<>(callback.convertResponse(raw), null, raw);
                } catch (Throwable e) {
                    response = new Response<>(null, e, raw);
                } finally {
                    raw.close();
                }
                if (!call.isCanceled()) deliver(callback, response);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getException() == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
