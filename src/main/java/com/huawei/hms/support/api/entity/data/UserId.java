/*
 * Wraps one user id string, fixed at construction, with a content comparison through isEqualTo.
 */
package com.huawei.hms.support.api.entity.data;

import android.text.TextUtils;

import com.huawei.hms.core.aidl.MessageEntity;

public class UserId implements MessageEntity {

    private final String userId;

    public String getUserId() {
        return this.userId;
    }

    public UserId(String userId) {
        this.userId = userId;
    }

    public UserId() {
        this.userId = null;
    }

    /**
     * True for the same object, or for another UserId whose text matches under TextUtils.equals,
     * where two null ids also count as equal.
     */
    public boolean isEqualTo(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserId)) {
            return false;
        }
        return TextUtils.equals(this.userId, ((UserId) obj).userId);
    }
}
