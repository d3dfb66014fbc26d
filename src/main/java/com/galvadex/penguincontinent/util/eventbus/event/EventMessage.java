/*
 * Event value for EventBusUtil with no setters; data stays null when the code-only constructor is
 * used, so receivers must check it before use.
 */
package com.galvadex.penguincontinent.util.eventbus.event;

/**
 * EventBus消息：code区分事件，data携带可选数据
 */
public class EventMessage {
    private int code;
    private Object data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
