package com.huawei.hms.support.api;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;

/**
 * Stand-in for an HMS Core call: a request entity sent under a URI, whose reply entity is turned
 * into a Result by onComplete. HMS Core itself, which would carry the request, is not rebuilt.
 */
public abstract class ApiCall {

    protected ApiCall(ApiClient apiClient, String uri, MessageEntity request) {
    }

    public abstract Result onComplete(MessageEntity response);
}
