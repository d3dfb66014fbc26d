package com.huawei.hms.support.api.entity.sns.response;

import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.request.CodeResult;

/**
 * Stand-in for the HMS reply to an unread-count call: the number of unread messages.
 */
public class UnreadCountResponse extends CodeResult {

    @Serialized
    private int unreadCount;

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
