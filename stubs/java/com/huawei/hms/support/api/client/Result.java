package com.huawei.hms.support.api.client;

/**
 * Stand-in for the HMS result base: the status that a call ended with.
 */
public class Result {

    private Status status;

    public Status getStatus() {
        return this.status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
