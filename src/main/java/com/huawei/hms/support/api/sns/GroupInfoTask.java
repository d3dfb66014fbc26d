/*
 * Adapts a GroupInfoResponse into a GroupInfoResult. The onComplete override casts the received
 * entity and hands it to execute. Execute copies the group info across and marks success.
 */
package com.huawei.hms.support.api.sns;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.ApiCall;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.response.GroupInfoResponse;
import com.huawei.hms.support.log.Logger;

final class GroupInfoTask extends ApiCall {

    GroupInfoTask(ApiClient apiClient, String uri, MessageEntity messageEntity) {
        super(apiClient, uri, messageEntity);
    }

    @Override
    public Result onComplete(MessageEntity messageEntity) {
        return execute((GroupInfoResponse) messageEntity);
    }

    public GroupInfoResult execute(GroupInfoResponse response) {
        GroupInfoResult groupInfoResult = new GroupInfoResult();

        // Success is set unconditionally; response must be non-null, and only its group info is
        // copied.
        groupInfoResult.setStatus(Status.SUCCESS);
        groupInfoResult.setGroupInfo(response.getGroupInfo());

        Logger.info("HuaweiSnsApiImpl", "getGroupInfo onComplete");
        return groupInfoResult;
    }
}
