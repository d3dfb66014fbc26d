/*
 * Robolectric tests for CommonWebActivity, the web screen opened with a "url" extra, plus static
 * helpers that play the page's side of the jsbridge and are also used by BaseWebFragmentTest.
 * fromPage injects a handler call just as the page's bridge would, toPage reads back the last
 * message the native side sent by parsing the last javascript: URL loaded, and finish polls
 * through TestServer.await until the page's "finish" handler receives a given type and code.
 * callAndroid reflects on the "android" JavaScript interface. install, share and toastText drive
 * the shadow package manager, the share sheet with its confirmation dialog, and toasts. Every test
 * starts the stub (get or signIn) before opening the activity.
 */
package com.galvadex.penguincontinent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.ui.login.PhoneActivity;
import com.galvadex.penguincontinent.ui.mine.activity.CallActivity;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.ui.mine.activity.RealNameAuthenticationActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ResidencePermitActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ShippingAddressActivity;
import com.galvadex.penguincontinent.ui.mine.activity.uploadPicActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    // ---- the page's side, shared with the tab and TestActivity tests ----

    /** Sends a message to a native handler as the page's WebViewJavascriptBridge.callHandler does. */
    public static void fromPage(BridgeWebView webView, String handler, String data) {
        // handleMessageFromPage takes the JSON message that the page-side bridge would post. The
        // callbackId is fixed, so any direct reply comes back with responseId "cb_1_page".
        try {
            webView.handleMessageFromPage(new JSONObject().put("handlerName", handler).put("data", data)
                    .put("callbackId", "cb_1_page").toString());
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    /** The last message that the page got: {handlerName, data, callbackId} or {responseId, responseData}. */
    public static JSONObject toPage(WebView webView) throws JSONException {
        // The bridge delivers each native-to-page message by loading a javascript: URL, so the
        // last loaded URL is the last message, provided no page load came after it.
        String url = shadowOf(webView).getLastLoadedUrl();
        String call = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        // If the last load was an ordinary page, this fails with that URL as the message.
        assertTrue(url, url.startsWith(call));
        // Cuts off the call prefix and the trailing two characters ");", leaving the quoted
        // argument. Wrapping it in "[...]" lets JSONArray parse and unescape the string literal;
        // getString(0) yields the message's JSON text, which is then parsed as an object.
        return new JSONObject(new JSONArray("[" + url.substring(call.length(), url.length() - 2) + "]").getString(0));
    }

    /** What the page's "finish" handler got last: waits (for answers that come from the server) until it is of this type and code. */
    static JSONObject finish(WebView webView, String type, String code) {
        // A one-element array carries the last parsed data out of the polling lambda.
        JSONObject[] answer = {null};
        TestServer.await(() -> {
            try {
                JSONObject message = toPage(webView);
                // Only messages sent to the "finish" handler count. Their data field is itself a
                // JSON string, so it is parsed a second time.
                answer[0] = "finish".equals(message.optString("handlerName")) ? new JSONObject(message.getString("data")) : null;
            } catch (JSONException | AssertionError e) {
                answer[0] = null;
            }
            // type and code are compared as strings. Both must match, so a finish with another
            // code keeps the wait going.
            return answer[0] != null && type.equals(answer[0].optString("type")) && code.equals(answer[0].optString("code"));
        });
        // Returns the matched data object, so that callers can read its params, such as card or
        // imgId.
        return answer[0];
    }

    /** Calls a method of the page's "android" object, as window.android.method(args) does. */
    static void callAndroid(WebView webView, String name, Object... args) throws Exception {
        // The object that the activity registered as the "android" JavaScript interface.
        Object android = shadowOf(webView).getJavascriptInterface("android");
        for (Method method : android.getClass().getMethods()) {
            // Matches on the name and the argument count only. With overloads of equal arity the
            // first one found wins, and boxed arguments such as an Integer are unboxed by
            // Method.invoke.
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                // Exceptions thrown by the invoked method arrive wrapped in
                // InvocationTargetException, which is why the helper declares Exception.
                method.invoke(android, args);
                return;
            }
        }
        fail("no @JavascriptInterface " + name + " with " + args.length + " arguments");
    }

    static void install(String packageName) {
        // A PackageInfo with only the package name is enough for the shadow package manager to
        // report the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps a target in the share sheet, once it shows, then "分享" (BUTTON_POSITIVE) or "取消" in the platform's stand-in. */
    static void share(int target, int button) {
        // The sheet may only appear after a server round trip, such as fetching a poster, so the
        // helper waits until a dialog is showing.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        // Tapping a target opens an AlertDialog, and the given button (BUTTON_POSITIVE or
        // BUTTON_NEGATIVE) is clicked on the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Gives TestServer one more pass so that the outcome of the chosen button has time to
        // land.
        TestServer.await(() -> true);
    }

    static String toastText() {
        TestServer.await(() -> true);
        // Lets pending work finish, then reads the text from the message view inside the latest
        // toast's own view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static ActivityController<CommonWebActivity> open(String url) {
        // The url extra may be relative. The first test shows the activity prefixing ApiUrls.HOST
        // to it.
        return Robolectric.buildActivity(CommonWebActivity.class, new Intent().putExtra("url", url)).setup();
    }

    private static BridgeWebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    // ---- a page ----

    @Test
    public void aPageLoadsSignedInAndFollowsItsTitleProgressAndPullToRefresh() {
        TestServer.signIn("13800000001");
        String cookie = com.blankj.utilcode.util.SPUtils.getInstance().getString(ApiUrls.HOST);
        CommonWebActivity activity = open("/childQlandPage/index/detail").get();
        BridgeWebView webView = webView(activity);

        // "/childQlandPage/index/detail" becomes ApiUrls.HOST + that path in currentUrl.
        assertEquals(ApiUrls.HOST + "/childQlandPage/index/detail", activity.currentUrl);
        // the cookie is set before the page loads, so the page is the last load
        assertEquals(activity.currentUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(cookie.split(";")[0], CookieManager.getInstance().getCookie(activity.currentUrl));
        // Checks that the activity appended its own suffix to the WebView's user agent.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" pet_android v1.2.2"));

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "我的企鹅");
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "示例应用");
        // After two onReceivedTitle calls the header still shows the first title, so a later title
        // that differs does not replace it.
        assertEquals("我的企鹅", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        // Progress 40 (below 100) shows the progress bar, and 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // Pull-to-refresh completes asynchronously and must reload the page exactly once.
        TestServer.await(() -> shadowOf(webView).getReloadInvocations() == 1);
    }

    @Test
    public void theTitleButtonFollowsTheUrlAndBackGoesThroughThePageHistory() {
        TestServer.get();
        CommonWebActivity activity = open(ApiUrls.HOST + "/childQlandPage/reward/taskRecord").get();
        BridgeWebView webView = webView(activity);
        TextView right = activity.findViewById(R.id.head_right_tv);

        // onPageFinished picks the right title button by URL. taskRecord shows friends_rebate,
        // which opens FRIEND_REBATE_URL. gift_exchange, below, shows record_of_exchange, which
        // opens EXCHANGE_RECORD_URL in a new CommonWebActivity.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ApiUrls.HOST + "/childQlandPage/reward/taskRecord");
        assertEquals(activity.getString(R.string.friends_rebate), right.getText().toString());
        right.performClick();
        assertEquals(ApiUrls.FRIEND_REBATE_URL, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        shadowOf(webView).getWebViewClient().onPageFinished(webView, ApiUrls.HOST + "/childQlandPage/reward/gift_exchange");
        assertEquals(activity.getString(R.string.record_of_exchange), right.getText().toString());
        right.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiUrls.EXCHANGE_RECORD_URL, next.getStringExtra("url"));

        // a confirmed order: "完成" goes back two pages, and back is held until then
        shadowOf(webView).pushEntryToHistory(ApiUrls.HOST + "/childQlandPage/reward/taskRecord");
        shadowOf(webView).pushEntryToHistory(ApiUrls.HOST + "/childQlandPage/index/goods");
        shadowOf(webView).pushEntryToHistory(ApiUrls.HOST + "/childQlandPage/index/confirm");
        shadowOf(webView).pushEntryToHistory(ApiUrls.HOST + "/childQlandPage/index/confirm_sucess");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ApiUrls.HOST + "/childQlandPage/index/confirm_sucess");
        assertEquals(View.GONE, activity.getLeftButton().getVisibility());
        // true means the back key was consumed, yet goBack was not called.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        // Keys other than back are left unhandled (false).
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The right button steps back twice in one go, from confirm_sucess past confirm to goods,
        // and then hides itself.
        right.performClick();
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertEquals(View.GONE, right.getVisibility());

        // back steps through the page history, then closes the page
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ApiUrls.HOST + "/childQlandPage/index/goods");
        // Back from goods makes one goBack (3 in total), and the activity stays open. Only the
        // left button then closes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.getLeftButton().performClick();
        assertTrue(activity.isFinishing());
    }

    // ---- the "android" object ----

    @Test
    public void theAndroidObjectOpensItsScreensWithTheirExtras() throws Exception {
        TestServer.get();
        ActivityController<CommonWebActivity> controller = open("/childQlandPage/index/detail");
        CommonWebActivity activity = controller.get();
        BridgeWebView webView = webView(activity);

        // Each interface method starts its own screen; the tests check the target class and, where
        // one is passed, the extra.
        callAndroid(webView, "uploadPic", "17");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(uploadPicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("17", next.getStringExtra("id"));
        callAndroid(webView, "setLogin", 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("status", -1));
        // The no-argument overload of setLogin also opens PhoneActivity.
        callAndroid(webView, "setLogin");
        assertEquals(PhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        callAndroid(webView, "setName");
        assertEquals(ResidencePermitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        callAndroid(webView, "setLucky", "p9");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShippingAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p9", next.getStringExtra("product_id"));
        callAndroid(webView, "toInvitation");
        assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        callAndroid(webView, "callArms");
        assertEquals(CallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // after the real-name screen the page reloads, once
        callAndroid(webView, "getName");
        assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    // ---- the bridge handlers ----

    @Test
    public void goShareAllAndGoExangeShareTheServersPosterThenReportTheMissionOrAnswerWithTheCard() throws Exception {
        StubServer.User user = TestServer.signIn("13800000002");
        // the missions that the posters are asked for
        java.util.List<String> posters = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Reads the stub's private routes map by reflection and wraps the poster route, so that
        // each request's mission_id is recorded before the original handler answers. The original
        // is put back further down.
        java.util.Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(TestServer.get(), "routes");
        StubServer.Handler poster = routes.get("GET /api/mission/share_image");
        routes.put("GET /api/mission/share_image", call -> {
            // "" stands in for a request that carries no mission_id.
            posters.add(call.param("mission_id", ""));
            return poster.handle(call);
        });
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        CommonWebActivity activity = open("/childQlandPage/reward/share").get();
        BridgeWebView webView = webView(activity);

        // goShareAll fetches the poster for mission 56, shows the sheet, and after confirmation
        // shows share_success. The server marks the mission as shared, and the page's finish
        // handler receives code "0".
        fromPage(webView, "goShareAll", "{\"mission_id\":\"56\"}");
        share(R.id.ll_wechat, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.share_success), toastText());
        TestServer.await(() -> user.data.containsKey("shared"));
        assertTrue(((Set<?>) user.data.get("shared")).contains("56"));
        finish(webView, "goShareAll", "0");

        fromPage(webView, "goExange", "{\"mission_id\":\"r7\"}");
        share(R.id.ll_qq, AlertDialog.BUTTON_POSITIVE);
        // goExange answers the page with params.card, which must equal the card the server created
        // for mission r7.
        JSONObject answer = finish(webView, "goExange", "0");
        assertEquals(((java.util.Map<?, ?>) user.data.get("cards")).get("r7"), answer.getJSONObject("params").getString("card"));
        routes.put("GET /api/mission/share_image", poster);
        // Exactly one poster request per share, in order: 56 and then r7.
        assertEquals(java.util.Arrays.asList("56", "r7"), posters);

        // a cancelled share: the page hears code 10 and reloads, and no card is made
        fromPage(webView, "goExange", "{\"mission_id\":\"r8\"}");
        // Cancelling goExange for r8 shows share_cancel, reloads the page once, sends finish with
        // code "10", and leaves the server without a card for r8.
        share(R.id.ll_qzone, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.share_cancel), toastText());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        finish(webView, "goExange", "10");
        assertFalse(((java.util.Map<?, ?>) user.data.get("cards")).containsKey("r8"));
    }

    @Test
    public void goWechatAndGoFriendCircleShareTheImageAtImgUrl() throws Exception {
        StubServer server = TestServer.get();
        // Stores a generated PNG in the stub. The file is then served at ApiUrls.HOST +
        // "/uploads/" + id, which is the imgUrl the page passes.
        int id = server.store(new StubServer.Part("poster.png", poster()));
        CommonWebActivity activity = open("/childQlandPage/reward/share_wechat/56").get();
        BridgeWebView webView = webView(activity);
        String imgUrl = ApiUrls.HOST + "/uploads/" + id;

        // without WeChat the share stops at a message
        fromPage(webView, "goWechat", "{\"imgUrl\":\"" + imgUrl + "\",\"mission_id\":\"56\"}");
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先安装微信", toastText());

        install("com.tencent.mm");
        fromPage(webView, "goWechat", "{\"imgUrl\":\"" + imgUrl + "\",\"mission_id\":\"56\"}");
        // Once the package is installed, the image is downloaded and an AlertDialog titled with
        // the share platform's name appears. Confirming it makes the page receive finish with code
        // "0".
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog platform = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WEIXIN", shadowOf(platform).getTitle().toString());
        platform.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> true);
        finish(webView, "goWechat", "0");

        fromPage(webView, "goFriendCircle", "{\"imgUrl\":\"" + imgUrl + "\",\"mission_id\":\"56\"}");
        // Waits for a new dialog rather than the one from the previous share.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != platform);
        assertEquals("WEIXIN_CIRCLE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> true);
        finish(webView, "goFriendCircle", "0");
    }

    /** A small PNG, as the server's own poster is. */
    private static byte[] poster() throws IOException {
        // A 24×30 RGB image, encoded as PNG with ImageIO on the test JVM.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Asks for a picture as the page does, and picks the only one in the picker. */
    private static void uploadImg(CommonWebActivity activity, String data) {
        fromPage(webView(activity), "uploadImg", data);
        // uploadImg starts the picture picker for a result. Its intent is reused both to build the
        // picker and to return its result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // Under the picker's content root, the second child of the first view is the picture grid;
        // clicking position 0 picks the single device image, and the picker sets its result.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the activity, as onActivityResult
        // would receive them.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void uploadImgSendsTodaysScreenshotAndRefusesAnOlderOne() throws Exception {
        TestServer.signIn("13800000004");
        StubServer server = TestServer.get();
        // Places one 24×30 image on the device. The file is kept so its timestamp can be changed
        // later.
        File shot = TestServer.deviceImages(24, 30, 0x336699).get(0);
        CommonWebActivity activity = open("/childQlandPage/index/upload").get();
        BridgeWebView webView = webView(activity);

        uploadImg(activity, "{\"imgType\":\"screenshot\"}");
        // A successful upload answers finish with code "0", carrying imgId and an imgUrl of
        // HOST/uploads/imgId that the stub really holds.
        JSONObject answer = finish(webView, "uploadImg", "0");
        String imgId = answer.getJSONObject("params").getString("imgId");
        assertEquals(ApiUrls.HOST + "/uploads/" + imgId, answer.getJSONObject("params").getString("imgUrl"));
        assertTrue(server.uploads.containsKey(Integer.valueOf(imgId)));

        // yesterday's screenshot is refused, unless the page takes any picture
        assertTrue(shot.setLastModified(System.currentTimeMillis() - 26 * 3600 * 1000L));
        String before = shadowOf(webView).getLastLoadedUrl();
        uploadImg(activity, "{\"imgType\":\"screenshot\"}");
        assertEquals("上传失败，需上传今天的截图", toastText());
        // A refused screenshot sends nothing to the page: the last loaded URL is unchanged.
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());
        int uploads = server.uploads.size();
        // The "all" type skips the date check, so the same old picture uploads and the stub's
        // upload count grows by one.
        uploadImg(activity, "{\"imgType\":\"all\"}");
        TestServer.await(() -> server.uploads.size() == uploads + 1);
    }

    @Test
    public void theNavigationHandlersSetTheTitleStepBackCloseAndReload() throws Exception {
        TestServer.get();
        ActivityController<CommonWebActivity> controller = open("/childQlandPage/index/detail");
        CommonWebActivity activity = controller.get();
        BridgeWebView webView = webView(activity);

        fromPage(webView, "setTitle", "{\"title\":\"兑换详情\"}");
        assertEquals("兑换详情", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        fromPage(webView, "refresh", null);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // refresh reloads only this page and leaves reloadOnResume unset, while refreshAll also
        // sets it so that earlier pages reload when they show again.
        assertFalse(AppConstants.reloadOnResume);
        // refreshAll and back also have the pages behind reload when they show again
        fromPage(webView, "refreshAll", null);
        assertEquals(2, shadowOf(webView).getReloadInvocations());
        assertTrue(AppConstants.reloadOnResume);
        // Cleared so that the next assertions see only the flag set by back.
        AppConstants.reloadOnResume = false;

        // Four history entries: detail, goods, order and pay.
        for (String page : new String[]{"detail", "goods", "order", "pay"}) {
            shadowOf(webView).pushEntryToHistory(ApiUrls.HOST + "/childQlandPage/index/" + page);
        }
        fromPage(webView, "back", null);
        assertTrue(AppConstants.reloadOnResume);
        AppConstants.reloadOnResume = false;
        fromPage(webView, "backNoRefresh", null);
        fromPage(webView, "backRefreshCurrent", null);
        // back, backNoRefresh and backRefreshCurrent each step back once: 3 goBacks, leaving one
        // entry.
        assertEquals(3, shadowOf(webView).getGoBackInvocations());
        controller.pause().resume();
        // 3 = refresh + refreshAll + the reload on resume that backRefreshCurrent requested.
        assertEquals(3, shadowOf(webView).getReloadInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, backNoRefresh closes the activity instead of going back.
        fromPage(webView, "backNoRefresh", null);
        assertTrue(activity.isFinishing());

        CommonWebActivity root = open("/childQlandPage/index/detail").get();
        // backRootNoRefresh closes a root page without setting reloadOnResume; backRoot closes it
        // and sets the flag.
        fromPage(webView(root), "backRootNoRefresh", null);
        assertTrue(root.isFinishing());
        assertFalse(AppConstants.reloadOnResume);
        root = open("/childQlandPage/index/detail").get();
        fromPage(webView(root), "backRoot", null);
        assertTrue(root.isFinishing());
        assertTrue(AppConstants.reloadOnResume);
    }

    @Test
    public void copyCommandSharesTheInvitationTextAndCopiesIt() throws Exception {
        StubServer.User user = TestServer.signIn("13800000005");
        CommonWebActivity activity = open("/childQlandPage/reward/invite").get();

        fromPage(webView(activity), "copyCommand", null);
        // copyCommand fetches the invitation text before the sheet opens, so the test waits until
        // a sheet with the copy entry exists.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_copy).getVisibility());
        sheet.findViewById(R.id.ll_copy).performClick();
        assertEquals("复制成功，快去分享吧~", toastText());
        String text = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        // The copied text must contain the invite code the server holds for this user.
        assertTrue(text, text.contains("我的邀请码 " + user.data.get("invite_code")));

        // QQ takes the text in its own share screen
        install("com.tencent.mobileqq");
        fromPage(webView(activity), "copyCommand", null);
        // With com.tencent.mobileqq installed, a new sheet's ll_qq entry starts that package's
        // JumpActivity, with the same text as EXTRA_TEXT.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
        assertEquals(text, qq.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void checkAppExistStartAppAndOpenBrowserReachOtherApps() throws Exception {
        TestServer.get();
        CommonWebActivity activity = open("/childQlandPage/reward/wallet").get();
        BridgeWebView webView = webView(activity);

        // the page gets 0 when the app is missing, 1 when it is there
        fromPage(webView, "checkAppExist", "{\"packageName\":\"com.example.wallet\"}");
        JSONObject reply = toPage(webView);
        // checkAppExist answers through the bridge callback: the responseId echoes fromPage's
        // callbackId, and responseData carries code 0 when the app is missing and 1 when it is
        // installed.
        assertEquals("cb_1_page", reply.getString("responseId"));
        assertEquals(0, new JSONObject(reply.getString("responseData")).getInt("code"));
        install("com.example.wallet");
        fromPage(webView, "checkAppExist", "{\"packageName\":\"com.example.wallet\"}");
        assertEquals(1, new JSONObject(toPage(webView).getString("responseData")).getInt("code"));

        fromPage(webView, "startApp", "{\"packageName\":\"com.example.wallet\",\"className\":\"com.example.wallet.Home\"}");
        // startApp starts the exact component given by packageName and className.
        assertEquals("com.example.wallet/com.example.wallet.Home",
                shadowOf(activity).getNextStartedActivity().getComponent().flattenToString());
        // none of this app's own inner screens
        fromPage(webView, "startApp", "{\"packageName\":\"" + activity.getPackageName()
                + "\",\"className\":\"com.galvadex.penguincontinent.ui.mine.activity.SettingActivity\"}");
        // A target inside this app's own package is refused, and nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        fromPage(webView, "openBrowser", "{\"download_url\":\"" + ApiUrls.HOST + "/uploads/1\"}");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // openBrowser hands download_url to an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiUrls.HOST + "/uploads/1", browser.getDataString());
    }

    @Test
    public void shareShowsTheShareButtonWhoseSheetSharesTheLink() throws Exception {
        TestServer.get();
        CommonWebActivity activity = open("/childQlandPage/reward/invite").get();
        BridgeWebView webView = webView(activity);
        View button = activity.findViewById(R.id.iv_right);

        fromPage(webView, "share", "{\"url\":\"" + ApiUrls.HOST + "/childQlandPage/invite/5\",\"title\":\"企鹅大陆\","
                + "\"content\":\"一起来领养企鹅\",\"thumb_image\":\"\"}");
        // The share handler reveals the iv_right button, whose sheet shares the page's link.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sina).performClick();
        // Without the target package installed, the sheet's ll_sina entry only shows a toast.
        assertEquals("请先安装微博", toastText());

        install("com.sina.weibo");
        button.performClick();
        share(R.id.ll_sina, AlertDialog.BUTTON_POSITIVE);
        String shared = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The confirmation dialog's message contains both the shared URL and the content text.
        assertTrue(shared, shared.contains(ApiUrls.HOST + "/childQlandPage/invite/5") && shared.contains("一起来领养企鹅"));
        assertEquals(activity.getString(R.string.share_success), toastText());

        // the button belongs to the page that set it
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ApiUrls.HOST + "/childQlandPage/index/detail");
        // Navigating to another URL hides the button again, because it belongs only to the page
        // that set it.
        assertEquals(View.GONE, button.getVisibility());
    }
}
