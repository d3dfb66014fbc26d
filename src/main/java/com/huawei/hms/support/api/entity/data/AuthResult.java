/*
 * Result entity that pairs an AuthToken with the inherited code and message; the token stays null
 * until setAuthToken runs.
 */
package com.huawei.hms.support.api.entity.data;

import com.huawei.hms.core.aidl.annotation.Serialized;

public class AuthResult extends BaseResult {

    @Serialized
    private AuthToken authToken;

    @Override
    public int getCode() {
        return super.getCode();
    }

    public AuthToken getAuthToken() {
        return this.authToken;
    }

    public void setAuthToken(AuthToken authToken) {
        this.authToken = authToken;
    }
}
