/*
 * Robolectric tests of the launch flow. LaunchActivity asks for storage and camera permission and
 * moves to MainActivity once both are granted. Otherwise it shows a dialog: its exit button
 * finishes the activity, and its setting button opens the app's details settings, after which
 * permission is checked again when the user returns.
 */
package com.galvadex.penguincontinent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherStartAsksBothPermissionsAndAllowingThemOpensTheFourTabs() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();

        // Idling the main looper for a second runs delayed work posted during setup, before the
        // test reads the permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] asked = shadowOf(launchActivity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.CAMERA, asked[1]);

        TestServer.answerPermissions(launchActivity, true, true);
        // Granting both permissions makes LaunchActivity finish itself and start MainActivity.
        assertTrue(launchActivity.isFinishing());
        Intent next = shadowOf(launchActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the started intent, so MainActivity is built here from the
        // recorded intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TestServer.await(() -> true);
        ViewGroup tabbar = main.get().findViewById(R.id.tabbar);
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        // Expects four tab views, four pages, and the first page selected.
        assertEquals(4, tabbar.getChildCount());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void denyingShowsTheDialogWhoseExitFinishesAndWhoseSettingChecksAgainOnReturn() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();

        LaunchActivity refused = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Storage granted with camera refused is enough to show the dialog, and the activity stays
        // open behind it.
        TestServer.answerPermissions(refused, true, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(refused.isFinishing());
        // Exit both finishes the activity and dismisses the dialog.
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(dialog.isShowing());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.answerPermissions(launch, false, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting).performClick();
        // The setting button starts the app's details page for a result, addressed with a package:
        // URI.
        ShadowActivity.IntentForResult settings = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.intent.getData());

        // back from the settings with nothing changed: asked again, and refused again
        shadowOf(launch).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestServer.answerPermissions(launch, true, false);
        assertFalse(launch.isFinishing());

        // the camera allowed in the settings: on to the main screen
        ShadowDialog.getLatestDialog().findViewById(R.id.setting).performClick();
        settings = shadowOf(launch).getNextStartedActivityForResult();
        // Camera is granted on the shadow application before the result comes back, so the check
        // on return passes and MainActivity starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(launch).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(launch.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
