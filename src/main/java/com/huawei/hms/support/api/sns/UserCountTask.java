/*
 * Adapts a UserCountResponse into a UserCountResult. The onComplete override casts the received
 * entity and hands it to execute. Execute pulls the count out of the nested count data and marks
 * success.
 */
package com.huawei.hms.support.api.sns;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.ApiCall;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.response.UserCountResponse;
import com.huawei.hms.support.log.Logger;

final class UserCountTask extends ApiCall {

    UserCountTask(ApiClient apiClient, String uri, MessageEntity messageEntity) {
        super(apiClient, uri, messageEntity);
    }

    @Override
    public Result onComplete(MessageEntity messageEntity) {
        return execute((UserCountResponse) messageEntity);
    }

    public UserCountResult execute(UserCountResponse response) {
        UserCountResult userCountResult = new UserCountResult();

        userCountResult.setStatus(Status.SUCCESS);
        // Two-step read: getCountData() must return non-null, and its getCount() value becomes the
        // user count.
        userCountResult.setUserCount(response.getCountData().getCount());

        Logger.info("HuaweiSnsApiImpl", "getUserCount onComplete");
        return userCountResult;
    }
}
