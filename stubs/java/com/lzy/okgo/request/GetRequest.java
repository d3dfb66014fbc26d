package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/** Stand-in for OkGo 3.x's GET request (see com.lzy.okgo.OkGo): the parameters go in the query. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder prepare() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) query.addQueryParameter(param.getKey(), value);
        }
        return new okhttp3.Request.Builder().url(query.build()).get();
    }
}
