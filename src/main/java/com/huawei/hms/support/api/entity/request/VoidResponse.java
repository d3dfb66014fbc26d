/*
 * Field-less message entity that carries no payload.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;

public class VoidResponse implements MessageEntity {

}
