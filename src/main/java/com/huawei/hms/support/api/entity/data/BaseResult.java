/*
 * Common base for result entities: a serialized numeric code and message that every subclass
 * inherits.
 */
package com.huawei.hms.support.api.entity.data;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.request.Codes;

public abstract class BaseResult implements MessageEntity {

    @Serialized
    private String message;
    /**
     * Starts at Codes.RESULT_OK, which is 0, so a result whose code is never set reads as success.
     */
    @Serialized
    private int code = Codes.RESULT_OK;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
