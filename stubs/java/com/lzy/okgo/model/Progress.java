package com.lzy.okgo.model;

/** Stand-in for OkGo 3.x's Progress (see com.lzy.okgo.OkGo): how far a download is, from 0 to 1. */
public class Progress {
    /**
     * OkGo's Progress also carries sizes, speed and status.
     */
    public float fraction;
}
