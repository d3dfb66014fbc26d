package com.huawei.hms.support.api.client;

/**
 * Stand-in for the HMS call status; SUCCESS is the only one the calls give.
 */
public class Status {

    /**
     * Unlike the HMS Status, this one carries no status code.
     */
    public static final Status SUCCESS = new Status();
}
