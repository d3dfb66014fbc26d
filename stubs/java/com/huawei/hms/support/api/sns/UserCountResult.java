package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.client.Result;

/**
 * Stand-in for the HMS result of a user-count call: the number of users.
 */
public class UserCountResult extends Result {

    private int userCount;

    public int getUserCount() {
        return this.userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
