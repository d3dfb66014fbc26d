/*
 * Serialized label plus a list of integer versions that defaults to 1 and 2, with a printable
 * form.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.core.aidl.annotation.Serialized;

import java.util.Arrays;
import java.util.List;

public class ProtocolVersion implements MessageEntity {

    @Serialized
    public String label;
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on the default throws
     * UnsupportedOperationException; assign a new list instead.
     */
    @Serialized
    public List<Integer> versions = Arrays.asList(1, 2);

    @Override
    public String toString() {
        // A comma follows each version, so the default prints "protocol version:1,2," with a
        // trailing comma; versions must be non-null.
        StringBuilder stringBuilder = new StringBuilder("protocol version:");
        for (Integer version : this.versions) {
            stringBuilder.append(version);
            stringBuilder.append(',');
        }
        return stringBuilder.toString();
    }
}
