/*
 * Field-less message entity; serializing it carries no content.
 */
package com.huawei.hms.support.api.entity.request;

import com.huawei.hms.core.aidl.MessageEntity;

public class EmptyResponse implements MessageEntity {

}
