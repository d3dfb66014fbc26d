/*
 * Profile details with an added serialized count; name, alias and summary come from
 * ProfileDetails.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.annotation.Serialized;

public class CountInfo extends ProfileDetails {

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    /**
     * An int field, so it is 0 until setCount runs.
     */
    @Serialized
    private int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
