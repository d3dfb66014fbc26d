/*
 * Serializable user profile holding an id, a nickname and an avatar URL. Values are set through
 * the constructor, the setters, or the chaining withAvatarUrl.
 */
package com.huawei.hms.support.api.entity.data;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

public class UserInfo implements MessageEntity {

    @Serialized
    private String userId;
    @Serialized
    private String nickname;
    @Serialized
    private String avatarUrl;

    /**
     * Stores all three values as given, with no null or format checks.
     */
    public UserInfo(String userId, String nickname, String avatarUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Leaves every field null until it is set.
     */
    public UserInfo() {

    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Changes this same object rather than a copy and returns it, so calls chain, e.g. new
     * UserInfo().withAvatarUrl(url).
     */
    public UserInfo withAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }
}
