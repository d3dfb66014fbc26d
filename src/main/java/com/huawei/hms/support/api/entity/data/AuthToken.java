/*
 * Serializable record of an issued token and the account details returned with it. It adds two
 * checks: whether the app id is blank, and whether the expiry time has passed. Every field is
 * marked @Serialized, and the expiry is compared with the device clock in epoch milliseconds.
 */
package com.huawei.hms.support.api.entity.data;

import android.text.TextUtils;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

import java.util.List;

public class AuthToken implements MessageEntity {

    @Serialized
    private String appId;
    @Serialized
    private String accessToken;
    @Serialized
    private String refreshToken;
    @Serialized
    private long expiredTime;
    @Serialized
    private String openId;
    @Serialized
    private String unionId;
    @Serialized
    private String countryCode;
    @Serialized
    private List<String> permissions;

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty.
     */
    public boolean isAppIdEmpty() {
        return TextUtils.isEmpty(appId);
    }

    /**
     * Only a clock strictly later than expiredTime counts as expired: with expiredTime 5000, a
     * clock of 5000 gives false and 5001 gives true.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > this.expiredTime;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiredTime() {
        return this.expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return this.unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // Prints only appId and expiredTime, e.g. appID:a1, expiredTime:5000, so the tokens and
        // account ids never appear in the text.
        return "appID:" + this.appId + ", expiredTime:" + this.expiredTime;
    }
}
