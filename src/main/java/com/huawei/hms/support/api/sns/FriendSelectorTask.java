/*
 * Adapts a FriendSelectorResponse into a FriendSelectorResult. The onComplete override casts the
 * received entity and passes it to execute. Execute copies the intent across and marks success.
 */
package com.huawei.hms.support.api.sns;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.ApiCall;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.response.FriendSelectorResponse;
import com.huawei.hms.support.log.Logger;

final class FriendSelectorTask extends ApiCall {

    FriendSelectorTask(ApiClient apiClient, String uri, MessageEntity messageEntity) {
        super(apiClient, uri, messageEntity);
    }

    @Override
    public Result onComplete(MessageEntity messageEntity) {
        return execute((FriendSelectorResponse) messageEntity);
    }

    public FriendSelectorResult execute(FriendSelectorResponse response) {
        FriendSelectorResult friendSelectorResult = new FriendSelectorResult();

        // Status is SUCCESS whatever the response holds; response must be non-null, and only its
        // intent is copied.
        friendSelectorResult.setStatus(Status.SUCCESS);
        friendSelectorResult.setIntent(response.getIntent());

        Logger.info("HuaweiSnsApiImpl", "getFriendSelectorIntent onComplete");
        return friendSelectorResult;
    }
}
