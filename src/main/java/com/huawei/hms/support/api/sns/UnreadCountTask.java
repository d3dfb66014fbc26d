/*
 * Adapts an UnreadCountResponse into an UnreadCountResult. The onComplete override casts the
 * received entity and hands it to execute. Execute copies the unread count across and marks
 * success.
 */
package com.huawei.hms.support.api.sns;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.ApiCall;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.response.UnreadCountResponse;
import com.huawei.hms.support.log.Logger;

final class UnreadCountTask extends ApiCall {

    UnreadCountTask(ApiClient apiClient, String uri, MessageEntity messageEntity) {
        super(apiClient, uri, messageEntity);
    }

    @Override
    public Result onComplete(MessageEntity messageEntity) {
        return execute((UnreadCountResponse) messageEntity);
    }

    public UnreadCountResult execute(UnreadCountResponse response) {
        UnreadCountResult unreadCountResult = new UnreadCountResult();

        // Status is SUCCESS for every response; response must be non-null, and only its unread
        // count is copied.
        unreadCountResult.setStatus(Status.SUCCESS);
        unreadCountResult.setUnreadCount(response.getUnreadCount());

        Logger.info("HuaweiSnsApiImpl", "getUnreadMsgCount onCompete");
        return unreadCountResult;
    }
}
