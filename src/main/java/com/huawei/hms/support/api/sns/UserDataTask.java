/*
 * Adapts a UserDataResponse into a UserDataResult. The onComplete override casts the received
 * entity and hands it to execute. Execute copies the user data across and marks success.
 */
package com.huawei.hms.support.api.sns;

import com.huawei.hms.core.aidl.MessageEntity;
import com.huawei.hms.support.api.ApiCall;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.response.UserDataResponse;
import com.huawei.hms.support.log.Logger;

final class UserDataTask extends ApiCall {

    UserDataTask(ApiClient apiClient, String uri, MessageEntity messageEntity) {
        super(apiClient, uri, messageEntity);
    }

    @Override
    public Result onComplete(MessageEntity messageEntity) {
        return execute((UserDataResponse) messageEntity);
    }

    public UserDataResult execute(UserDataResponse response) {
        UserDataResult userDataResult = new UserDataResult();

        // Success is set unconditionally; response must be non-null, and only its user data is
        // copied.
        userDataResult.setStatus(Status.SUCCESS);
        userDataResult.setUserData(response.getUserData());

        Logger.info("HuaweiSnsApiImpl", "getUserData onComplete");
        return userDataResult;
    }
}
