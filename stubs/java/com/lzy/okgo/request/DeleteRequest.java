package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** Stand-in for OkGo 3.x's DELETE request (see com.lzy.okgo.OkGo). */
public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
