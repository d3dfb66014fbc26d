/*
 * Opens the invitation, invite-share, residence-permit and call screens for a signed-in user and
 * checks the text they load, the clipboard, and how each card is rendered and shared. A screen
 * that shares starts an off-screen renderer activity. render builds that renderer from the next
 * started Intent, waits for its QR image, and advances the main looper 500 ms so it captures the
 * card and finishes. Before sharing, each row checks that a package is installed: if it is missing
 * a toast is shown, and otherwise an alert dialog appears whose buttons report success or cancel.
 * Every opened controller is collected and destroyed after each test.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.modle.ResidenceModle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The invitation screen and the three share cards, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * Holds every controller opened through open, so closeScreens can take each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The share screens register on the app-wide event bus: let none of them hear the next test's cards. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * Builds and sets up the activity, records its controller for cleanup and returns the
     * instance.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The screens fill these views after an asynchronous request, so non-empty text means the data
     * has arrived.
     */
    private static void await(TextView view) {
        TestServer.await(() -> view.getText().length() > 0);
    }

    /** Runs the off-screen renderer that the screen started: the card is drawn, captured after 500 ms, and it finishes. */
    private static Activity render(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The renderer's class comes from the Intent's component name, so the same helper handles
        // ScreenShotActivity and ScreenShotTwoActivity.
        Activity renderer = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
        ImageView qr = renderer.findViewById(R.id.iv_qr);
        TestServer.await(() -> qr.getDrawable() != null);
        // Advancing the main looper's clock by 500 ms runs the capture the renderer schedules;
        // only then does the renderer finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(renderer.isFinishing());
        return renderer;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming no loadable class fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** A tap, and what it posts to the main looper (butterknife takes the next tap once its own post has run). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // idle runs everything already posted to the main looper, so the click's effects are in
        // place when tap returns and the next tap is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow PackageManager, where the share rows look before
        // sharing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static AlertDialog shareSheet() {
        // Null until an alert dialog has been shown, which the tests use to prove that a refused
        // share opened no sheet.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The server's card rewards; the invitation lists two of them, the residence card one. */
    private static Map<String, String> rewards() {
        // LinkedHashMap keeps insertion order, so the gift text lists the first card before the
        // second; each key and value is the same name.
        Map<String, String> cards = new LinkedHashMap<>();
        for (String card : new String[]{"金卡", "银卡", "铜卡"}) cards.put(card, card);
        return cards;
    }

    @Test
    public void invitationShowsTheUsersCardCopiesTheCodeAndOpensTheShareCard() {
        StubServer.User user = TestServer.signIn("13900000001");
        user.data.put("nickname", "Pingu");
        user.data.put("cards", rewards());
        InviteActivity invite = open(InviteActivity.class, new Intent().putExtra("isShowMask", true));
        TextView code = invite.findViewById(R.id.tv_code);
        await(code);
        assertEquals(user.data.get("invite_code"), code.getText().toString());
        assertEquals("Pingu", ((TextView) invite.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(String.valueOf(user.data.get("serial")), ((TextView) invite.findViewById(R.id.tv_number)).getText().toString());
        // Two counters of 0 joined by \r\n, then the first two card names joined by \n, with "..."
        // for the rest.
        assertEquals("累计捕获鱼0\r\n累计获得硬盘0块\r\n金卡\n银卡\n...", ((TextView) invite.findViewById(R.id.tv_gift)).getText().toString());
        assertTrue(((TextView) invite.findViewById(R.id.tv_tip1)).getText().toString().contains("获得10鱼，并加速成长2小时"));

        tap(invite, R.id.tv_code);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.data.get("invite_code"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(invite.getString(R.string.replicating_success), toastText());

        // the overlay's share, then the title bar's "invitation": both open the card with the loaded data
        View overlay = invite.findViewById(R.id.rl_share);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tap(invite, R.id.v_share);
        assertEquals(View.GONE, overlay.getVisibility());
        tap(invite, R.id.head_right_tv);
        // Both taps started an InviteShareActivity, and each Intent carries the loaded
        // ResidenceModle with the user's invite code.
        for (int i = 0; i < 2; i++) {
            Intent next = shadowOf(invite).getNextStartedActivity();
            assertEquals(InviteShareActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(user.data.get("invite_code"), ((ResidenceModle) next.getSerializableExtra("data")).getPet().getInvite_code());
        }
    }

    @Test
    public void inviteCardIsRenderedAndSharedOnlyToAnInstalledApp() {
        TestServer.signIn("13900000002");
        InviteActivity invite = open(InviteActivity.class, new Intent());
        await(invite.findViewById(R.id.tv_code));
        tap(invite, R.id.head_right_tv);
        InviteShareActivity share = open(InviteShareActivity.class, shadowOf(invite).getNextStartedActivity());

        Activity renderer = render(share);
        assertEquals(ScreenShotActivity.class, renderer.getClass());
        Bitmap card = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share)).getDrawable()).getBitmap();
        // The bitmap on the share screen is as wide as the renderer's sv_screenshot, which shows
        // that the captured view became the card.
        assertEquals(renderer.findViewById(R.id.sv_screenshot).getWidth(), card.getWidth());

        tap(share, R.id.ll_sina);
        // With no matching package installed, the row only shows a toast and no sheet.
        assertEquals("没有安装微博", toastText());
        assertNull(shareSheet());

        install("com.tencent.mm");
        tap(share, R.id.ll_weixin_circle);
        // The sheet's title names the share target and its message gives the size of the rendered
        // card, so the shared image is that card.
        assertEquals("WEIXIN_CIRCLE", shadowOf(shareSheet()).getTitle().toString());
        assertEquals("image " + card.getWidth() + "x" + card.getHeight(), shadowOf(shareSheet()).getMessage().toString());
        // The positive button reports success with a toast once the main looper has run the post.
        shareSheet().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成功了", toastText());

        tap(share, R.id.tv_cancel);
        assertTrue(share.isFinishing());
    }

    @Test
    public void residenceCardIsSavedToStorageAndReadBack() {
        StubServer.User user = TestServer.signIn("13900000003");
        user.data.put("cards", rewards());
        ResidencePermitActivity residence = open(ResidencePermitActivity.class, new Intent());
        String[] asked = shadowOf(residence).getLastRequestedPermission().requestedPermissions;
        // The screen asks for permissions when it opens; the second is WRITE_EXTERNAL_STORAGE, and
        // granting them all lets the save write its file.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Discards the activity started on opening, so the next getNextStartedActivity in render
        // sees the renderer.
        shadowOf(residence).getNextStartedActivity();
        TextView code = residence.findViewById(R.id.tv_code);
        await(code);
        assertEquals(user.data.get("invite_code"), code.getText().toString());

        tap(residence, R.id.ll_save);
        assertEquals("正在保存截图", toastText());
        Activity renderer = render(residence);
        assertEquals("保存图片成功", toastText());
        assertNull(shareSheet());
        // The first broadcast is the media scan of the saved file; decoding its path shows that
        // the saved image has the renderer's width.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Bitmap saved = BitmapFactory.decodeFile(scan.getData().getPath());
        assertEquals(renderer.findViewById(R.id.sv_screenshot).getWidth(), saved.getWidth());

        // a share row renders the card again and shares it
        tap(residence, R.id.ll_qq);
        assertEquals("没有安装QQ", toastText());
        // Without the package, the row starts no renderer.
        assertNull(shadowOf(residence).getNextStartedActivity());
        install("com.tencent.mobileqq");
        tap(residence, R.id.ll_qzone);
        // With the package installed, the row renders the card again before it shows the sheet.
        render(residence);
        assertEquals("QZONE", shadowOf(shareSheet()).getTitle().toString());
    }

    @Test
    public void callToArmsCardIsRenderedWithTheDownloadQrAndShared() throws Exception {
        StubServer.User user = TestServer.signIn("13900000004");
        CallActivity call = open(CallActivity.class, new Intent());
        // Grants whatever the call screen requested when it opened, so it can go on to render.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(call).getLastRequestedPermission().requestedPermissions);
        TextView number = call.findViewById(R.id.tv_number);
        await(number);
        assertEquals("企鹅大陆第" + user.data.get("serial") + "号居民", number.getText().toString());

        Activity renderer = render(call);
        assertEquals(ScreenShotTwoActivity.class, renderer.getClass());
        Bitmap qr = ((BitmapDrawable) ((ImageView) renderer.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // The QR pixels are copied out for ZXing's RGBLuminanceSource, which reads a plain ARGB
        // array.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) if (pixels[i] == 0) pixels[i] = 0xffffffff; // the card's white under its clear modules
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must be a link to an upload on the local test server, with any port and
        // id.
        assertTrue(scanned, scanned.matches("http://127\\.0\\.0\\.1:\\d+/uploads/\\d+"));

        install("com.sina.weibo");
        tap(call, R.id.ll_sina);
        assertEquals("SINA", shadowOf(shareSheet()).getTitle().toString());
        // The negative button reports a cancel with its own toast once the main looper has run.
        shareSheet().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消了", toastText());
    }
}
