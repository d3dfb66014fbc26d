/*
 * Checks that UserCountTask turns a reply into a result: onComplete takes the count from the
 * reply's CountInfo and reports success.
 */
package com.huawei.hms.support.api.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.request.CountInfo;
import com.huawei.hms.support.api.entity.request.EmptyRequest;
import com.huawei.hms.support.api.entity.sns.response.UserCountResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Library code: it needs none of what the app initialises at its start.
@Config(application = Application.class)
public class UserCountTaskTest {

    @Test
    public void replyBecomesASuccessfulResultWithItsCount() {
        CountInfo countData = new CountInfo();
        countData.setCount(12);
        UserCountResponse response = new UserCountResponse();
        response.setCountData(countData);

        // The task gets a null first argument and onComplete is called straight away, so no client
        // or connection is involved.
        Result result = new UserCountTask(null, "getUserCount", new EmptyRequest()).onComplete(response);

        // assertSame: the status must be the shared SUCCESS instance, not merely an equal one.
        assertSame(Status.SUCCESS, result.getStatus());
        assertEquals(12, ((UserCountResult) result).getUserCount());
    }
}
