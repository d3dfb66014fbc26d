package com.huawei.hms.support.api.entity.sns.response;

import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.request.CodeResult;
import com.huawei.hms.support.api.entity.request.ProfileDetails;

import java.util.List;

/**
 * Stand-in for the HMS reply to a group-list call: the details of each group.
 */
public class GroupListResponse extends CodeResult {

    @Serialized
    private List<ProfileDetails> groupList;

    public List<ProfileDetails> getGroupList() {
        return this.groupList;
    }

    public void setGroupList(List<ProfileDetails> groupList) {
        this.groupList = groupList;
    }
}
