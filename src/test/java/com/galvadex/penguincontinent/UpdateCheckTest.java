/*
 * Tests the update check and both update dialogs against the shared server. offer() edits the
 * server's "version" entry in place so that the upgrade answer names a newer version code, and it
 * grants storage. The @After restores the installed version as the latest, and one test also calls
 * it partway through. MainActivityTest.start opens the screen whose upgrade request brings up
 * UpdateAppDialog, found by its tag. The AppUpdateManager test starts the screen first and fetches
 * the answer itself. Finished downloads are checked by the install intent and by comparing the
 * saved file with the bytes the server holds under "apk:16".
 */
package com.galvadex.penguincontinent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.modle.AppUpdateMode;
import com.galvadex.penguincontinent.net.PlainJsonCallback;
import com.galvadex.penguincontinent.util.ColorUtils;
import com.galvadex.penguincontinent.view.AppUpdateManager;
import com.galvadex.penguincontinent.view.UpdateAppDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** The server offers 1.2.3 (code 16) over the installed 1.2.2 (code 15). */
    @SuppressWarnings("unchecked")
    private static StubServer offer(boolean force) {
        // The "version" map is the server's own, so these puts change its next upgrade answers
        // until the @After undoes them.
        StubServer server = TestServer.get();
        Map<String, Object> version = (Map<String, Object>) server.data.get("version");
        version.put("version", "1.2.3");
        version.put("version_code", 16);
        version.put("content", "修复了若干问题");
        version.put("force", force);
        // With storage already granted, tapping update downloads at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it first read in a static; each Robolectric test has its own storage
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return server;
    }

    @After
    @SuppressWarnings("unchecked")
    public void installedVersionIsTheLatestAgain() {
        // Also called in the middle of a test, to check the offer once the installed version is
        // the latest again.
        Map<String, Object> version = (Map<String, Object>) TestServer.get().data.get("version");
        version.put("version", "1.2.2");
        version.put("version_code", 15);
        version.put("content", "企鹅大陆 1.2.2");
        version.put("force", false);
    }

    private static UpdateAppDialog offered(MainActivity main) {
        // Null once the dialog fragment has been removed.
        return (UpdateAppDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void assertInstallsThroughTheFileProvider(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.galvadex.penguincontinent.fileprovider/external/download/pengui.apk",
                install.getData().toString());
        // Exactly these two flags: the installer runs as a new task and may read the content URI.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "download/pengui.apk");
        StubServer server = TestServer.get();
        // "apk:16" names the server's upload for code 16, so the saved file must hold exactly its
        // bytes.
        assertArrayEquals(server.uploads.get(server.data.get("apk:16")).bytes, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void higherVersionIsOfferedAndUpdateDownloadsWithProgressAndInstalls() throws Exception {
        offer(false);
        MainActivity main = MainActivityTest.start(new Intent());
        UpdateAppDialog dialog = offered(main);
        View view = dialog.getView();
        assertEquals("是否升级到1.2.3版本？", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tv_update_info)).getText().toString().endsWith("修复了若干问题"));

        // Tapping update swaps the button for the progress bar before any data arrives.
        view.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.npb).getVisibility());
        // The install intent is started only after the download ends, so this waits for the whole
        // file.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(10000, (int) ReflectionHelpers.getField(view.findViewById(R.id.npb), "progress"));
        assertInstallsThroughTheFileProvider(shadowOf(main).getNextStartedActivity());
        // After starting the install the dialog is no longer added to the screen.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void closeAndIgnoreDismissAndAVersionThatIsNotNewerIsNotOffered() {
        StubServer server = offer(false);
        // Taken before the screen starts, so requestsSince covers every request of both screens.
        int before = server.log.size();
        MainActivity main = MainActivityTest.start(new Intent());
        // The close is processed through the main looper, hence the await below.
        offered(main).getView().findViewById(R.id.iv_close).performClick();
        TestServer.await(() -> offered(main) == null);

        MainActivity again = MainActivityTest.start(new Intent());
        // A second screen offers the same version again, so closing does not hold back the next
        // offer, and a non-forced offer shows ignore.
        assertEquals(View.VISIBLE, offered(again).getView().findViewById(R.id.tv_ignore).getVisibility());
        offered(again).getView().findViewById(R.id.tv_ignore).performClick();
        TestServer.await(() -> offered(again) == null);
        // Neither close nor ignore fetches the apk.
        assertFalse(TestServer.requestsSince(before).stream().anyMatch(line -> line.startsWith("GET /uploads/")));

        // Code 15 is not newer than the installed 15: the check is still sent but offers nothing.
        installedVersionIsTheLatestAgain();
        int asked = server.log.size();
        MainActivity latest = MainActivityTest.start(new Intent());
        assertTrue(TestServer.requestsSince(asked).contains("GET /api/app/upgrade"));
        assertNull(offered(latest));
    }

    @Test
    public void forcedUpdateHasNoCloseOrIgnoreAndBackOrAFailedDownloadKeepsIt() {
        StubServer server = offer(true);
        MainActivity main = MainActivityTest.start(new Intent());
        UpdateAppDialog dialog = offered(main);
        View view = dialog.getView();
        assertEquals(View.GONE, view.findViewById(R.id.ll_close).getVisibility());
        // isShown is false when either the view or one of its parents is hidden.
        assertFalse(view.findViewById(R.id.tv_ignore).isShown());

        // only back asks to exit; a volume key does not
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(ShadowToast.getLatestToast());
        // Both halves of a back press are sent, so the prompt appears whichever half the dialog
        // reacts to.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Back on a forced offer only prompts; the dialog stays.
        assertTrue(dialog.getDialog().isShowing());

        // Removing the upload and its key makes the download fail.
        server.uploads.remove(server.data.remove("apk:16"));
        view.findViewById(R.id.btn_ok).performClick();
        // More than one, because the back press already showed the exit prompt.
        TestServer.await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("下载出错", TestServer.toastText());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void aForcedUpdateRefusedOnceAsksForStorageAgainAndARefusalKeepsIt() {
        offer(true);
        MainActivity main = MainActivityTest.start(new Intent());
        // Denied with a rationale wanted, so tapping update shows the tip first and then asks
        // again.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        UpdateAppDialog dialog = offered(main);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(UpdateAppDialog.storagePermissionTip, ShadowToast.getTextOfLatestToast());
        // Refusing a forced update leaves it on screen.
        TestServer.answerPermissions(main, false);
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void aButtonTintShowsThePressedColourOnlyWhenPressed() {
        // The first colour is the normal state, the second the pressed state.
        ColorStateList tint = ColorUtils.createColorStateList(Color.RED, Color.BLUE);
        assertEquals(Color.BLUE, tint.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, 0));
        assertEquals(Color.RED, tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
    }

    @Test
    public void appUpdateManagersDialogDownloadsOnWifiAndAForcedOneCannotBeRefused() throws Exception {
        // Started before offer(), so the screen's own check sees the installed version as the
        // latest and shows no UpdateAppDialog over the dialogs below.
        MainActivity main = MainActivityTest.start(new Intent());
        offer(false);
        AppUpdateMode[] answer = {null};
        // PlainJsonCallback parses the body straight into AppUpdateMode.
        OkGo.<AppUpdateMode>get(ApiUrls.UPGRADE_URL).execute(new PlainJsonCallback<AppUpdateMode>(AppUpdateMode.class) {
            @Override
            public void onSuccess(Response<AppUpdateMode> response) {
                answer[0] = response.body();
            }
        });
        TestServer.await(() -> answer[0] != null);
        AppUpdateManager.setUpdateData(answer[0].data);
        // A value the server never sends, so reading 7 back proves the parcel carries the code.
        answer[0].code = 7;
        Parcel parcel = Parcel.obtain();
        answer[0].writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first value written.
        parcel.setDataPosition(0);
        AppUpdateMode read = AppUpdateMode.CREATOR.createFromParcel(parcel);
        assertEquals(7, read.code);
        assertEquals(answer[0].message, read.message);
        assertEquals(16, read.data.version_code);

        AppUpdateManager.getInstance().showUpdateDialog(main);
        Dialog later = ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", ((TextView) later.findViewById(R.id.update_msg)).getText().toString());
        // On a non-forced offer tv_left just closes the dialog.
        later.findViewById(R.id.tv_left).performClick();
        assertFalse(later.isShowing());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi connected, tv_right closes the prompt and opens the download dialog directly.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppUpdateManager.getInstance().showUpdateDialog(main);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_right).performClick();
        assertFalse(confirm.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The percent shows 100.00% and the dialog closes once the file is saved.
        assertEquals("100.00%", ((TextView) download.findViewById(R.id.tv_version_download_percent)).getText().toString());
        assertFalse(download.isShowing());
        assertInstallsThroughTheFileProvider(shadowOf(main).getNextStartedActivity());

        // Set on the shared static data that showUpdateDialog reads.
        AppUpdateManager.updateData.force = true;
        // With no active network, tv_right only shows check_network and finishes the screen.
        shadowOf(network).setActiveNetworkInfo(null);
        AppUpdateManager.getInstance().showUpdateDialog(main);
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced offer cannot be refused: tv_left shows must_update and the dialog stays.
        forced.findViewById(R.id.tv_left).performClick();
        assertEquals(main.getString(R.string.must_update), TestServer.toastText());
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.tv_right).performClick();
        assertEquals(main.getString(R.string.check_network), TestServer.toastText());
        assertTrue(main.isFinishing());
    }
}
