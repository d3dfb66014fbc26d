/*
 * Tests the document choice screen and the failure screen that leads back to it. settingsRowFor()
 * opens settings for the signed-in user, waits until the verification status shows, taps the
 * real-name row and returns the intent that started, and each test builds the next screen from it.
 * assertCameraExtras() checks the intent the reader camera receives: its document type (2 for the
 * ID card, 13 for the passport) and fixed flag and crop values. When a permission is missing, the
 * user first goes through PermissionActivity, which opens the camera once the permissions are
 * granted.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.base.CommonWebActivity;
import com.kernal.passport.sdk.utils.PermissionActivity;
import com.kernal.passportreader.sdk.CameraActivity;
import com.kernal.passportreader.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Choosing the document (job 1) and the failure screen that leads back to it. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings of the signed-in user once the profile is shown, and its screen after a tap on the real-name row. */
    private Intent settingsRowFor(String status) {
        // Settings is destroyed after the tap, so only the intent it started is kept.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        TestServer.await(() -> status.equals(settings.get().tvStatus.getText().toString()));
        TestServer.tap(settings.get().llToAuthenticate);
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        settings.pause().stop().destroy();
        return next;
    }

    private static void assertCameraExtras(Intent camera, int type) {
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Each extra is read with a default that differs from the expected value, so a missing
        // extra fails the check.
        assertEquals(type, camera.getIntExtra("nMainId", 0));
        assertEquals(1, camera.getIntExtra("flag", 0));
        assertEquals(0, camera.getIntExtra("nCropType", -1));
        assertEquals("", camera.getStringExtra("devcode"));    // no licence's developer code
    }

    @Test
    public void unverifiedUserChoosesTheDocumentAndItsCameraOpens() {
        TestServer.signIn("13900000101");
        Intent choice = settingsRowFor("未认证");
        assertEquals(RealNameAuthenticationActivity.class.getName(), choice.getComponent().getClassName());
        // Granted before the screen is built, so a tap opens the camera directly instead of
        // asking.
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        RealNameAuthenticationActivity screen = Robolectric.buildActivity(RealNameAuthenticationActivity.class, choice).setup().get();
        assertEquals(screen.getString(R.string.real_name_authentication), ((TextView) screen.findViewById(R.id.head_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.idCard.getVisibility());

        TestServer.tap(screen.findViewById(R.id.bt_id_card_open));
        assertCameraExtras(shadowOf(screen).getNextStartedActivity(), 2);

        // The two links swap which panel shows; the passport button asks for type 13.
        TestServer.tap(screen.findViewById(R.id.tv_use_passport));
        assertEquals(View.GONE, screen.idCard.getVisibility());
        assertEquals(View.VISIBLE, screen.passportCertification.getVisibility());
        TestServer.tap(screen.findViewById(R.id.bt_passport_open));
        assertCameraExtras(shadowOf(screen).getNextStartedActivity(), 13);
        TestServer.tap(screen.findViewById(R.id.tv_use_id_card));
        assertEquals(View.VISIBLE, screen.idCard.getVisibility());
        assertEquals(View.GONE, screen.passportCertification.getVisibility());

        // a page's getName opens the same choice
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, new Intent().putExtra("url", "/")).setup().get();
        page.getName();
        assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingPermissionIsAskedFirstAndTheCameraOpensOnceAllowed() {
        // No permissions are granted here, so the tap asks for them through PermissionActivity,
        // for a result, instead of opening the camera.
        RealNameAuthenticationActivity screen = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        TestServer.tap(screen.findViewById(R.id.bt_id_card_open));
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), ask.intent.getComponent().getClassName());

        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, ask.intent).setup().get();
        // The permission screen asks for as many permissions as MainActivity.PERMISSIONS lists.
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertEquals(MainActivity.PERMISSIONS.length, asked.length);
        shadowOf(app).grantPermissions(asked);
        // The grant is applied to the application first and then reported to the screen, which
        // then starts the camera with the ID card type.
        permissions.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertCameraExtras(shadowOf(permissions).getNextStartedActivity(), 2);
    }

    @Test
    public void refusedUserSeesTheReasonAndStartsAgain() {
        StubServer.User user = TestServer.signIn("13900000102");
        // is_verify 3 is the refused state, shown as "认证失败"; the row then leads to the error
        // screen carrying the server's reason.
        user.data.put("is_verify", 3);
        user.data.put("reason", "证件照片不清晰");
        Intent error = settingsRowFor("认证失败");
        assertEquals(AuthenticateErrorActivity.class.getName(), error.getComponent().getClassName());
        AuthenticateErrorActivity screen = Robolectric.buildActivity(AuthenticateErrorActivity.class, error).setup().get();
        assertEquals("证件照片不清晰", screen.tvTip.getText().toString());

        // Starting again opens the document choice and closes the error screen so that it is not
        // on the way back.
        TestServer.tap(screen.findViewById(R.id.tv_auth));
        assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // with no reason the screen's own tip stays; its back button closes it
        AuthenticateErrorActivity plain = Robolectric.buildActivity(AuthenticateErrorActivity.class,
                new Intent(app, AuthenticateErrorActivity.class).putExtra("reason", "")).setup().get();
        assertEquals(plain.getString(R.string.authenticate_fail_tip), plain.tvTip.getText().toString());
        // Tapping headBackBt only finishes this screen.
        TestServer.tap(plain.headBackBt);
        assertTrue(plain.isFinishing());
    }
}
