package com.huawei.hms.support.api.client;

/**
 * Stand-in for the client connected to HMS Core; the calls only hand it on.
 */
public interface ApiClient {
}
