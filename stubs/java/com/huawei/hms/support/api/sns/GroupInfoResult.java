package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.request.ProfileDetails;

/**
 * Stand-in for the HMS result of a group-info call: the group's details.
 */
public class GroupInfoResult extends Result {

    private ProfileDetails groupInfo;

    public ProfileDetails getGroupInfo() {
        return this.groupInfo;
    }

    public void setGroupInfo(ProfileDetails groupInfo) {
        this.groupInfo = groupInfo;
    }
}
