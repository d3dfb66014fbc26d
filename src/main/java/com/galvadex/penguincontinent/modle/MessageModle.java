/*
 * Serializable, so it can be carried in an Intent extra or a Bundle; only parsing sets its fields.
 */
package com.galvadex.penguincontinent.modle;

import java.io.Serializable;

/**
 * 接口返回的 code 和 message
 */
public class MessageModle implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
