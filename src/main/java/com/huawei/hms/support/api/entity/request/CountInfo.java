package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.annotation.Serialized;

/**
 * Adds a count to the inherited name, alias and summary.
 */
public class CountInfo extends ProfileDetails {

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    @Serialized
    private int count;

    /**
     * Boxing through identity and unboxing returns the field value unchanged.
     */
    public int getCount() {
        return identity(Integer.valueOf(this.count)).intValue();
    }

    private static <T> T identity(T t) {
        return t;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
