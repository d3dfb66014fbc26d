/*
 * Serializable token string paired with an integer type, which defaults to MODE_ZERO.
 */
package com.huawei.hms.support.api.entity.data;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

public class TokenInfo implements MessageEntity {

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    @Serialized
    private String token;
    /**
     * Defaults to MODE_ZERO (0); setTokenType accepts any int, not only MODE_ZERO or MODE_ONE.
     */
    @Serialized
    private int tokenType = MODE_ZERO;

    public int getTokenType() {
        return this.tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * The token string is null until setToken runs.
     */
    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
