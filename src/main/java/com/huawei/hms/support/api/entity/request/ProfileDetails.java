/*
 * Serializable set of three profile strings, name, alias and summary, each null until set;
 * CountInfo extends it with a count.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

public class ProfileDetails implements MessageEntity {

    @Serialized
    private String name;
    @Serialized
    private String alias;
    @Serialized
    private String summary;

    public String getName() {
        return this.name;
    }

    /**
     * Setters accept null and empty strings; no field is checked.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
