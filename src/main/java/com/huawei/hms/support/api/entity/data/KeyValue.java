/*
 * Serializable pair of two strings, key and value, with no checks on either.
 */
package com.huawei.hms.support.api.entity.data;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

public class KeyValue implements MessageEntity {

    @Serialized
    private String key;
    @Serialized
    private String value;

    /**
     * Stores both strings as given; null is accepted.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The no-argument form leaves key and value null until the setters run.
     */
    public KeyValue() {

    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
