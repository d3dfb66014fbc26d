package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.request.ProfileDetails;

import java.util.List;

/**
 * Stand-in for the HMS result of a group-list call: the details of each group.
 */
public class GroupListResult extends Result {

    private List<ProfileDetails> groupList;

    public List<ProfileDetails> getGroupList() {
        return this.groupList;
    }

    public void setGroupList(List<ProfileDetails> groupList) {
        this.groupList = groupList;
    }
}
