package com.huawei.hms.support.api.entity.sns.response;

import com.huawei.hms.core.aidl.annotation.Serialized;
import com.huawei.hms.support.api.entity.request.CodeResult;
import com.huawei.hms.support.api.entity.request.CountInfo;

/**
 * Stand-in for the HMS reply to a user-count call: the count data.
 */
public class UserCountResponse extends CodeResult {

    @Serialized
    private CountInfo countData;

    public CountInfo getCountData() {
        return this.countData;
    }

    public void setCountData(CountInfo countData) {
        this.countData = countData;
    }
}
