/*
 * Robolectric tests for MainActivity's three web tabs (PenguinFragment, RewardFragment and
 * ExploreFragment, all BaseWebFragment), run against the TestServer stub. Each test first calls
 * TestServer.get or signIn, which must come before start() so that the stub, and any stored
 * sign-in cookie, is ready when the tabs load. The tests then act as the page through the shadow
 * WebView: they fire WebViewClient callbacks, send bridge messages and call the "android"
 * JavaScript interface, using helpers borrowed from CommonWebActivityTest. They then check loaded
 * URLs, reload and goBack counts, started intents, dialogs and toasts.
 */
package com.galvadex.penguincontinent.base;

import static com.galvadex.penguincontinent.base.CommonWebActivityTest.callAndroid;
import static com.galvadex.penguincontinent.base.CommonWebActivityTest.finish;
import static com.galvadex.penguincontinent.base.CommonWebActivityTest.fromPage;
import static com.galvadex.penguincontinent.base.CommonWebActivityTest.install;
import static com.galvadex.penguincontinent.base.CommonWebActivityTest.share;
import static com.galvadex.penguincontinent.base.CommonWebActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.ui.home.ExploreFragment;
import com.galvadex.penguincontinent.ui.home.PenguinFragment;
import com.galvadex.penguincontinent.ui.home.RewardFragment;
import com.galvadex.penguincontinent.ui.login.PhoneActivity;
import com.galvadex.penguincontinent.ui.mine.activity.ShippingAddressActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseWebFragmentTest {

    /**
     * Searches the fragments held by the activity's support FragmentManager and returns the first
     * one of the given type. A missing tab fails the test with an AssertionError that names the
     * type, rather than returning null.
     */
    private static <T extends BaseWebFragment> T tab(MainActivity main, Class<T> type) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BridgeWebView webView(BaseWebFragment tab) {
        // Looks up the web view in the tab's inflated root, so it only works once the fragment has
        // a view, which setup() in start() ensures.
        return tab.getConvertView().findViewById(R.id.web_view);
    }

    private static MainActivity main() {
        return start().get();
    }

    /** MainActivity, with no reload due from an earlier page (AppConstants.reloadOnResume). */
    private static ActivityController<MainActivity> start() {
        // reloadOnResume is a static flag that bridge handlers such as refreshAll, back and
        // backRoot set (see the other test class). It is cleared here so that the new activity
        // does not inherit it.
        AppConstants.reloadOnResume = false;
        // setup() drives the activity through create, start and resume, so the tabs are attached
        // and their first loads have been requested.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Awaiting a condition that already holds gives TestServer one pass to settle before the
        // controller is returned.
        TestServer.await(() -> true);
        return controller;
    }

    @Test
    public void theTabsLoadTheirPagesSignedInAndOpenInnerPagesInTheirOwnScreen() {
        // The cookie that signIn stores under ApiUrls.HOST is read back so it can be compared with
        // what the WebView's cookie store received.
        TestServer.signIn("13800000011");
        String cookie = SPUtils.getInstance().getString(ApiUrls.HOST);
        MainActivity main = main();
        PenguinFragment penguin = tab(main, PenguinFragment.class);
        BridgeWebView webView = webView(penguin);

        assertEquals(ApiUrls.PENGUIN_URL, penguin.url);
        assertEquals(ApiUrls.REWARD_URL, tab(main, RewardFragment.class).url);
        assertEquals(ApiUrls.EXPLORE_URL, tab(main, ExploreFragment.class).url);
        // the cookie is set before the page loads, so the page is the last load
        assertEquals(ApiUrls.PENGUIN_URL, shadowOf(webView).getLastLoadedUrl());
        // CookieManager.getCookie returns only name=value pairs, so only the stored string's part
        // before the first ";" is expected; attributes such as the path are dropped.
        assertEquals(cookie.split(";")[0], CookieManager.getInstance().getCookie(ApiUrls.PENGUIN_URL));
        assertEquals(View.GONE, penguin.getConvertView().findViewById(R.id.title_bar).getVisibility());

        // the loading dialog shows while a page loads
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ApiUrls.PENGUIN_URL, null);
        // onPageStarted opened the loading dialog. Its tv_load text only has to start with the
        // loading string, so anything appended after it is allowed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(((TextView) loading.findViewById(R.id.tv_load)).getText().toString().startsWith(main.getString(R.string.loading)));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ApiUrls.PENGUIN_URL);
        assertFalse(loading.isShowing());

        // an inner page opens in CommonWebActivity; others load in the tab
        String inner = ApiUrls.QLAND_DETAIL_URL + "/7";
        // true means the tab declines to load the detail URL itself and starts CommonWebActivity
        // with the URL in its "url" extra instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, inner));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(inner, next.getStringExtra("url"));
        // false for any other address means the tab's own WebView loads it.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ApiUrls.HOST + "/index/rank"));
    }

    @Test
    public void aMainScreenStartedAfterAnEndedOneShowsTheLoadingDialogInItsOwnWindow() {
        // get() starts the stub without signing in, so these tabs load without a session cookie.
        TestServer.get();
        ActivityController<MainActivity> ended = start();
        BridgeWebView webView = webView(tab(ended.get(), PenguinFragment.class));
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ApiUrls.PENGUIN_URL, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ApiUrls.PENGUIN_URL);
        // The first activity is fully destroyed before the second is built, so the loading dialog
        // must not still be bound to it.
        ended.pause().stop().destroy();

        MainActivity main = main();
        webView = webView(tab(main, PenguinFragment.class));
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ApiUrls.PENGUIN_URL, null);
        // The dialog's context is a ContextWrapper. Its base must be the live MainActivity, not
        // the destroyed one.
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void theTabsReloadOnRefreshANewIntentAndThePagesRefreshEventAndBackStepsThroughTheirHistory() {
        TestServer.get();
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        PenguinFragment penguin = tab(main, PenguinFragment.class);
        BridgeWebView webView = webView(penguin);
        BridgeWebView explore = webView(tab(main, ExploreFragment.class));

        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) penguin.getConvertView().findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh layout calls back later, so the test waits for the reload count to reach
        // exactly 1 instead of checking it at once.
        TestServer.await(() -> shadowOf(webView).getReloadInvocations() == 1);

        // Loading some other page first means the check below proves that newIntent loads the
        // tab's own URL again.
        webView.loadUrl(ApiUrls.HOST + "/index/rank");
        // newIntent delivers onNewIntent to the running activity, and every tab, including
        // explore, loads its root URL again.
        controller.newIntent(new Intent(main, MainActivity.class));
        assertEquals(ApiUrls.PENGUIN_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(ApiUrls.EXPLORE_URL, shadowOf(explore).getLastLoadedUrl());

        // a page that closes with backRootRefreshCurrent refreshes the tabs and shows the first one
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // A CommonWebActivity built on its own, while the MainActivity is still alive. Its handler
        // has to reach the tabs of that live activity.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("url", ApiUrls.QLAND_DETAIL_URL + "/7")).setup().get();
        fromPage(page.webView, "backRootRefreshCurrent", null);
        assertTrue(page.isFinishing());
        // 2 = 1 from the earlier pull-to-refresh + 1 from backRootRefreshCurrent. The explore tab
        // had no earlier reload, so its count is 1.
        assertEquals(2, shadowOf(webView).getReloadInvocations());
        assertEquals(1, shadowOf(explore).getReloadInvocations());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // back goes through the tab's page history before it asks to exit
        shadowOf(webView).pushEntryToHistory(ApiUrls.PENGUIN_URL);
        shadowOf(webView).pushEntryToHistory(ApiUrls.HOST + "/index/rank");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back steps the tab's WebView back and shows no exit toast.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(null, ShadowToast.getLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the history down to one entry, the second back makes no further goBack and shows
        // the press-again-to-exit toast instead.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(main.getString(R.string.one_more_exit_program), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTabsAndroidObjectOpensScreensAndPlaysTheShakeSound() throws Exception {
        TestServer.get();
        MainActivity main = main();
        RewardFragment reward = tab(main, RewardFragment.class);
        BridgeWebView webView = webView(reward);

        // callAndroid invokes the @JavascriptInterface method by reflection. The -1 default in
        // getIntExtra shows whether the status extra was actually passed.
        callAndroid(webView, "setLogin", 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("status", -1));
        callAndroid(webView, "setLucky", "p3");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShippingAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p3", next.getStringExtra("product_id"));

        // A one-element array lets the create listener lambda hand the player back to the test.
        MediaPlayer[] created = {null};
        // Every data source reports a 100 ms duration and a 0 ms preparation delay, so the shadow
        // player can prepare and start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        callAndroid(webView, "setPlay");
        // The sound is played from the raw resource yaoyiyao, and the player is left playing.
        assertEquals(R.raw.yaoyiyao, shadowOf(created[0]).getSourceResId());
        assertTrue(created[0].isPlaying());
    }

    @Test
    public void theTabsGoShareAllReportsTheMissionThenShares() throws Exception {
        // The returned User's data map records what the stub server did for this account, for
        // example the missions marked "shared".
        StubServer.User user = TestServer.signIn("13800000012");
        // Registers the share target's package so the share sheet offers it, instead of showing a
        // not-installed message.
        install("com.tencent.mm");
        MainActivity main = main();
        BridgeWebView webView = webView(tab(main, ExploreFragment.class));

        // The mission is reported to the server before the share sheet opens, so the test waits
        // for the server to record it before it taps anything.
        fromPage(webView, "goShareAll", "{\"mission_id\":\"88\"}");
        TestServer.await(() -> user.data.containsKey("shared"));
        assertTrue(((Set<?>) user.data.get("shared")).contains("88"));
        share(R.id.ll_weixin_circle, AlertDialog.BUTTON_NEGATIVE);
        // Cancelling at the confirmation button yields the share_cancel toast.
        assertEquals(main.getString(R.string.share_cancel), toastText());

        fromPage(webView, "goShareAll", "{\"mission_id\":\"89\"}");
        share(R.id.ll_weixin_circle, AlertDialog.BUTTON_POSITIVE);
        // The confirmed share for mission 89 ends with the page's finish handler receiving type
        // goShareAll and code "0".
        finish(webView, "goShareAll", "0");
    }
}
