package com.huawei.hms.support.api.entity.sns.response;

import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.data.UserInfo;
import com.huawei.hms.support.api.entity.request.CodeResult;

/**
 * Stand-in for the HMS reply to a user-data call: the user's id, nickname and avatar.
 */
public class UserDataResponse extends CodeResult {

    @Serialized
    private UserInfo userData;

    public UserInfo getUserData() {
        return this.userData;
    }

    public void setUserData(UserInfo userData) {
        this.userData = userData;
    }
}
