/*
 * Static shortcuts to the default EventBus, so every caller registers, unregisters and posts
 * EventMessage objects on the same shared bus instance.
 */
package com.galvadex.penguincontinent.util.eventbus;

import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送事件
     */
    public static void sendEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
