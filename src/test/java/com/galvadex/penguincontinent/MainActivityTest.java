/*
 * Drives MainActivity under Robolectric against the shared server from TestServer, covering
 * several areas: tab titles by stored language, the welcome and share guide that leads to
 * InviteActivity, web-tab reloads and tab choice on EventBus events, the back-key exit prompt, the
 * share keys kept in "Preference_Key", and the environment dialog that rewrites ApiUrls and
 * restarts the screen. Each test calls TestServer.get() first, so SPUtils and the default bus
 * start empty. It then uses start(), which returns only after every request the screen made at
 * creation has been answered. AppConstants.LANGUAGE and the ApiUrls host are statics, so a test
 * that changes them affects later screens.
 */
package com.galvadex.penguincontinent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.galvadex.penguincontinent.view.NoScrollViewPager;
import com.jpeng.jptabbar.JPTabBar;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the main screen and waits until its update check and share-key fetch are answered. */
    static MainActivity start(Intent intent) {
        // setup() runs create, start and resume, and visible() attaches the window, so the
        // returned activity is fully on screen before its requests are awaited.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // OkGo answers on OkHttp threads and posts the callbacks to the main looper, which await
        // idles between checks; zero running plus zero queued calls means every request started at
        // creation has finished.
        TestServer.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        return main;
    }

    private static String tabTitle(MainActivity main, int tab) {
        // Assumes each child of the tab bar is a tab item whose title TextView sits at index 1.
        ViewGroup tabView = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(tab);
        return ((TextView) tabView.getChildAt(1)).getText().toString();
    }

    private static WebView webTab(MainActivity main, int tab) {
        // Assumes the fragment manager lists the pager's fragments in tab order, with a web_view
        // in tabs 0 to 2.
        return (WebView) main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.web_view);
    }

    @Test
    public void theStoredLanguageNamesTheFourTabsAndTheGuideLeadsToTheInvitation() {
        TestServer.get();
        // LANGUAGE is read when the screen is created, so changing it right after start() leaves
        // the first screen English and makes the next one Chinese.
        AppConstants.LANGUAGE = "en";
        MainActivity english = start(new Intent());
        AppConstants.LANGUAGE = "zh";
        assertEquals("Penguin", tabTitle(english, 0));
        assertEquals("Me", tabTitle(english, 3));
        // The environment switch is hidden on the English screen but tapped on a default one in
        // the last test.
        assertEquals(View.GONE, english.findViewById(R.id.tv_checkout).getVisibility());

        // The isShowMask extra makes the screen open with the welcome mask over the tabs.
        MainActivity main = start(new Intent().putExtra("isShowMask", true));
        assertEquals("企鹅大陆", tabTitle(main, 0));
        assertEquals("我的", tabTitle(main, 3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_welcome).getVisibility());
        TestServer.tap(main.findViewById(R.id.v_next));
        assertEquals(View.GONE, main.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_toshare).getVisibility());
        TestServer.tap(main.findViewById(R.id.v_toshare));
        assertEquals(View.GONE, main.findViewById(R.id.rl_toshare).getVisibility());
        // The last guide step starts InviteActivity and passes isShowMask on, so the guide
        // continues there.
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getBooleanExtra("isShowMask", false));

        // Sent on the already-open screen: the test expects the mask and its next button to come
        // back.
        EventBusUtil.sendEvent(new EventMessage(65568));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_next).getVisibility());
    }

    @Test
    public void newIntentReopensTheWebTabsAndTheRefreshEventReloadsThemAndChoosesTheTabByTheStoredStatus() {
        TestServer.get();
        MainActivity main = start(new Intent());
        // A new intent makes tab 1 load REWARD_URL again, which the shadow reports as the last
        // loaded URL.
        main.onNewIntent(new Intent());
        assertEquals(ApiUrls.REWARD_URL, shadowOf(webTab(main, 1)).getLastLoadedUrl());
        JPTabBar tabbar = main.findViewById(R.id.tabbar);
        NoScrollViewPager pager = main.findViewById(R.id.view_pager);

        // With status 0 stored, the event reloads the three web tabs once each, selects tab 2 in
        // both the bar and the pager, and stores status 1; the second event, seeing 1, selects tab
        // 0 instead.
        SPUtils.getInstance().put("status", 0);
        EventBusUtil.sendEvent(new EventMessage(65552));
        for (int tab = 0; tab < 3; tab++) assertEquals(1, shadowOf(webTab(main, tab)).getReloadInvocations());
        assertEquals(2, tabbar.getSelectPosition());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, SPUtils.getInstance().getInt("status"));

        EventBusUtil.sendEvent(new EventMessage(65552));
        assertEquals(2, shadowOf(webTab(main, 1)).getReloadInvocations());
        assertEquals(0, tabbar.getSelectPosition());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aRecreatedMainScreenReachesTheTabsThatItShows() {
        TestServer.get();
        // recreate() destroys the screen and builds a new instance, and get() returns that new
        // one, so the asserts below check that it reaches its own fragments and not the destroyed
        // ones.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // The condition is already true, so this only idles the main looper once.
        TestServer.await(() -> true);
        main.onNewIntent(new Intent());
        assertEquals(ApiUrls.REWARD_URL, shadowOf(webTab(main, 1)).getLastLoadedUrl());
        EventBusUtil.sendEvent(new EventMessage(65552));
        for (int tab = 0; tab < 3; tab++) assertEquals(1, shadowOf(webTab(main, tab)).getReloadInvocations());
    }

    @Test
    public void backGoesBackInTheWebTabFirstThenAsksForASecondPressWithinTwoSeconds() throws InterruptedException {
        TestServer.get();
        MainActivity main = start(new Intent());
        WebView penguin = webTab(main, 0);
        // When the web tab can go back, the back key goes back in it and is consumed without a
        // toast.
        shadowOf(penguin).setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(penguin).getGoBackInvocations());
        assertEquals(null, ShadowToast.getLatestToast());

        shadowOf(penguin).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // a second press after the 2 s asks again rather than exiting (a press within them ends the process)
        Thread.sleep(2500);
        // Clears the toast of the first press, so the assertion below can only pass if the third
        // press shows the prompt again.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareKeysAreStoredAndAFailedFetchKeepsTheOldOnes() {
        StubServer server = TestServer.get();
        start(new Intent());
        // OkGo's context is the application, so this is the same preferences file the screen
        // wrote; every value, the version included, is stored as a string.
        SharedPreferences keys = OkGo.getInstance().getContext().getSharedPreferences("Preference_Key", 0);
        assertEquals("wx-stand-in", keys.getString("weixin_key", null));
        assertEquals("qq-stand-in-secret", keys.getString("QQ_secret", null));
        assertEquals("weibo-stand-in", keys.getString("sina_key", null));
        assertEquals("1", keys.getString("version", null));

        // Without "share_keys" the fetch fails; the finally puts it back because the server and
        // its data outlive this test.
        Object served = server.data.remove("share_keys");
        try {
            // commit() writes synchronously, so the old key is in place before the second screen
            // fetches.
            keys.edit().putString("weixin_key", "wx-old").commit();
            start(new Intent());
            assertEquals("wx-old", keys.getString("weixin_key", null));
            assertEquals("1", keys.getString("version", null));
        } finally {
            server.data.put("share_keys", served);
        }
    }

    @Test
    public void environmentDialogSetsTheHostAndClosingAfterAChangeRestartsTheMainScreen() {
        StubServer server = TestServer.get();
        String standIn = ApiUrls.HOST;
        MainActivity main = start(new Intent());
        TestServer.tap(main.findViewById(R.id.tv_checkout));
        // Closing the dialog with no host change leaves the screen running.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_close).performClick();
        assertFalse(main.isFinishing());
        TestServer.tap(main.findViewById(R.id.tv_checkout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前环境：" + standIn, ((TextView) dialog.findViewById(R.id.tv_hj)).getText().toString());

        // the named hosts: chosen, not called
        int served = server.log.size();
        dialog.findViewById(R.id.rb_1).performClick();
        // Choosing a host rewrites HOST and every URL derived from it at once, as UPGRADE_URL
        // shows.
        assertEquals("http://203.0.113.7:81", ApiUrls.HOST);
        assertEquals("http://203.0.113.7:81/api/app/upgrade", ApiUrls.UPGRADE_URL);
        dialog.findViewById(R.id.rb_2).performClick();
        assertEquals("https://m.shop.example/index/index", ApiUrls.PENGUIN_URL);

        // the typed host, here the stand-in under another name
        String typed = standIn.replace("127.0.0.1", "localhost");
        ((EditText) dialog.findViewById(R.id.et_address)).setText(typed);
        // rb_3 takes the host typed into et_address.
        dialog.findViewById(R.id.rb_3).performClick();
        assertEquals(typed + "/api/app/share_key", ApiUrls.SHARE_KEY_URL);
        assertEquals(served, server.log.size());
        dialog.findViewById(R.id.ll_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing after a change finishes this screen and starts a new MainActivity.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        start(restart);
        // The restarted screen's update check reaches the same server through the typed host,
        // since localhost resolves to 127.0.0.1.
        assertTrue(server.log.contains("GET /api/app/upgrade") && server.log.size() > served);
        // The chosen host is still in ApiUrls after the restart.
        assertEquals(typed, ApiUrls.HOST);
    }
}
