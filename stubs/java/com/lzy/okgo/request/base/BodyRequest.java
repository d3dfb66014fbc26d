package com.lzy.okgo.request.base;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo 3.x's base of the requests with a body (see com.lzy.okgo.OkGo): the parameters go
 * in the body, as multipart/form-data when a file is among them (a key may repeat), as a form otherwise.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final String method;
    private final Map<String, List<File>> files = new LinkedHashMap<>();

    protected BodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    /** Adds a file under this key; each call adds one more part. */
    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        files.computeIfAbsent(key, k -> new ArrayList<>()).add(file);
        return (R) this;
    }

    @Override
    protected okhttp3.Request.Builder prepare() {
        return new okhttp3.Request.Builder().url(url).method(method, body());
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) form.add(param.getKey(), value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) multipart.addFormDataPart(param.getKey(), value);
        }
        for (Map.Entry<String, List<File>> param : files.entrySet()) {
            for (File file : param.getValue()) {
                // Every file part is typed application/octet-stream, where OkGo guesses the type
                // from the file name; there is no upload progress either.
                multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            }
        }
        return multipart.build();
    }
}
