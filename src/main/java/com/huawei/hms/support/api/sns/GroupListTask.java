/*
 * Adapts a GroupListResponse into a GroupListResult. The onComplete override casts the received
 * entity and hands it to execute. Execute copies the group list across and marks success.
 */
package com.huawei.hms.support.api.sns;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.ApiCall;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.response.GroupListResponse;
import com.huawei.hms.support.log.Logger;

final class GroupListTask extends ApiCall {

    GroupListTask(ApiClient apiClient, String uri, MessageEntity messageEntity) {
        super(apiClient, uri, messageEntity);
    }

    @Override
    public Result onComplete(MessageEntity messageEntity) {
        return execute((GroupListResponse) messageEntity);
    }

    public GroupListResult execute(GroupListResponse response) {
        GroupListResult groupListResult = new GroupListResult();

        // Success is set without inspecting the response; response must be non-null, and only its
        // group list is copied.
        groupListResult.setStatus(Status.SUCCESS);
        groupListResult.setGroupList(response.getGroupList());

        Logger.info("HuaweiSnsApiImpl", "getGroupList onComplete");
        return groupListResult;
    }
}
