package com.huawei.hms.support.api.entity.sns.response;

import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.request.CodeResult;
import com.huawei.hms.support.api.entity.request.ProfileDetails;

/**
 * Stand-in for the HMS reply to a group-info call: the group's details.
 */
public class GroupInfoResponse extends CodeResult {

    @Serialized
    private ProfileDetails groupInfo;

    public ProfileDetails getGroupInfo() {
        return this.groupInfo;
    }

    public void setGroupInfo(ProfileDetails groupInfo) {
        this.groupInfo = groupInfo;
    }
}
