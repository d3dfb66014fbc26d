/*
 * Result entity with nothing beyond the inherited code and message.
 */
package com.huawei.hms.support.api.entity.data;

public class ServiceResult extends BaseResult {

    @Override
    public int getCode() {
        return super.getCode();
    }
}
