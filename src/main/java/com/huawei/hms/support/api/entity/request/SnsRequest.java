/*
 * Serializable request body holding friend ids, member UserIds, a group name and a group id. It is
 * filled either by the four-argument constructor or by the setters.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.data.UserId;

import java.util.List;

public class SnsRequest implements MessageEntity {

    @Serialized
    private List<String> friendIds;
    @Serialized
    private List<UserId> members;
    @Serialized
    private String groupName;
    @Serialized
    private String groupId;

    /**
     * Argument order is friendIds, members, groupName, groupId; the lists are kept by reference,
     * not copied.
     */
    public SnsRequest(List<String> friendIds, List<UserId> members, String groupName, String groupId) {
        this.friendIds = friendIds;
        this.members = members;
        this.groupName = groupName;
        this.groupId = groupId;
    }

    /**
     * Leaves all four fields null until the setters run.
     */
    public SnsRequest() {

    }

    public List<String> getFriendIds() {
        return this.friendIds;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change this request.
     */
    public void setFriendIds(List<String> friendIds) {
        this.friendIds = friendIds;
    }

    public List<UserId> getMembers() {
        return this.members;
    }

    public void setMembers(List<UserId> members) {
        this.members = members;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
