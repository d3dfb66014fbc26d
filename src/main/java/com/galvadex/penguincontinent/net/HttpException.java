/*
 * Checked exception carrying the text meant for the user; getMsg returns the same string as
 * getMessage.
 */
package com.galvadex.penguincontinent.net;

/**
 * 请求失败时带给用户看的提示
 */
public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
