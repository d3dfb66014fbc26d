/*
 * Serialized pair of lists, member UserIds and friend id strings, exposed through public fields
 * and getters, with no setters.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.data.UserId;

import java.util.List;

public class FriendListResult implements MessageEntity {

    @Serialized
    public List<UserId> members;
    @Serialized
    public List<String> friendIds;

    /**
     * Keeps the given list references without copying, so later changes to those lists show
     * through.
     */
    public FriendListResult(List<UserId> members, List<String> friendIds) {
        this.members = members;
        this.friendIds = friendIds;
    }

    /**
     * Leaves both lists null.
     */
    public FriendListResult() {

    }

    public List<String> getFriendIds() {
        return this.friendIds;
    }

    public List<UserId> getMembers() {
        return this.members;
    }
}
