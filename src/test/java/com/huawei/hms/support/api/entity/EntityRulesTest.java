/*
 * Checks the small rules of three HMS entities. It covers when an AuthToken counts as expired or
 * as lacking an app id, and what its text shows. It also covers when two UserId objects count as
 * equal and how ProtocolVersion prints its versions.
 */
package com.huawei.hms.support.api.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.support.api.entity.data.AuthToken;
import com.huawei.hms.support.api.entity.data.UserId;
import com.huawei.hms.support.api.entity.request.ProtocolVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Library code: it needs none of what the app initialises at its start.
@Config(application = Application.class)
public class EntityRulesTest {

    @Test
    public void authTokenExpiresAtItsTimeAndNeedsAnAppId() {
        AuthToken token = new AuthToken();
        // A new token, with no expiry or app id set, counts as both expired and lacking an app id.
        assertTrue(token.isExpired());
        assertTrue(token.isAppIdEmpty());
        // An empty string counts the same as no app id.
        token.setAppId("");
        assertTrue(token.isAppIdEmpty());

        token.setAppId("app-1");
        token.setAccessToken("secret");
        // One minute ahead, so the token stays valid while the test runs.
        token.setExpiredTime(System.currentTimeMillis() + 60_000);
        assertFalse(token.isExpired());
        assertFalse(token.isAppIdEmpty());
        // The exact match shows that the text leaves out the access token set above.
        assertEquals("appID:app-1, expiredTime:" + token.getExpiredTime(), token.toString());
    }

    @Test
    public void userIdsAreEqualByTheirWrappedIds() {
        assertTrue(new UserId("u1").isEqualTo(new UserId("u1")));
        assertFalse(new UserId("u1").isEqualTo(new UserId("u2")));
        // A plain string holding the same id is not a UserId, so it does not match.
        assertFalse(new UserId("u1").isEqualTo("u1"));
        assertFalse(new UserId().isEqualTo(new UserId("u1")));
    }

    @Test
    public void protocolVersionListsEachVersionWithAComma() {
        assertEquals("protocol version:1,2,", new ProtocolVersion().toString());
    }
}
