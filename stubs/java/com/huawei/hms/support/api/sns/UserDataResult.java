package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.data.UserInfo;

/**
 * Stand-in for the HMS result of a user-data call: the user's id, nickname and avatar.
 */
public class UserDataResult extends Result {

    private UserInfo userData;

    public UserInfo getUserData() {
        return this.userData;
    }

    public void setUserData(UserInfo userData) {
        this.userData = userData;
    }
}
