/*
 * Serializable entity holding one integer code, 0 until setCode runs; IntentResult builds on it.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

public class CodeResult implements MessageEntity {

    @Serialized
    private int code;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
