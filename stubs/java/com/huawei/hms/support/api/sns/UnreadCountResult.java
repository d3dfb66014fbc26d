package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.client.Result;

/**
 * Stand-in for the HMS result of an unread-count call: the number of unread messages.
 */
public class UnreadCountResult extends Result {

    private int unreadCount;

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
