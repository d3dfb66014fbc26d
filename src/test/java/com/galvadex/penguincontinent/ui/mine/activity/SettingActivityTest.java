/*
 * Tests the settings screen. The account fields and verification state come from the signed-in
 * user's profile on the stub server, each row opens its screen, and signing out clears the
 * session. opens() taps a row and returns the class of the screen it started, or null when nothing
 * starts. The status text follows is_verify: with no value it shows "未认证", with 1 it shows "待审核",
 * and after verification the id number shows and the row is hidden. Signing out is run from
 * MainActivity's mine tab so the test can check how the tabs react when settings closes.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static com.galvadex.penguincontinent.TestServer.await;
import static com.galvadex.penguincontinent.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.jpeng.jptabbar.JPTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Settings: the account and its verification state, its rows, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the tap started no activity, which is how a row that does nothing is
     * checked.
     */
    private static String opens(SettingActivity settings, int id) {
        tap(settings.findViewById(id));
        android.content.Intent next = shadowOf(settings).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheAccountAndItsRowsOpenTheirScreens() {
        StubServer.User user = TestServer.signIn("13600000001");
        user.data.put("name", "李四");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The status appears only after the profile has loaded, so every field check waits for it
        // first.
        await(() -> "未认证".equals(text(settings, R.id.tv_status)));
        assertEquals(settings.getString(R.string.permissions_settings), text(settings, R.id.head_title));
        assertEquals("13600000001", text(settings, R.id.tv_account));
        assertEquals("李四", text(settings, R.id.tv_name));
        // The user has no id number yet, so that field stays empty.
        assertEquals("", text(settings, R.id.tv_id));
        assertEquals("v1.2.2", text(settings, R.id.tv_version));
        assertEquals(ShippingAddressActivity.class.getName(), opens(settings, R.id.ll_address));
        assertEquals(MultilingualActivity.class.getName(), opens(settings, R.id.ll_lang));
    }

    @Test
    public void pendingWaitsAndTheReloadAfterVerificationShowsTheIdNumber() {
        StubServer.User user = TestServer.signIn("13600000002");
        user.data.put("is_verify", 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        await(() -> "待审核".equals(text(settings, R.id.tv_status)));
        // While the check is pending, the verification row starts nothing.
        assertNull(opens(settings, R.id.ll_to_authenticate));

        // the verification is passed: its finish screen's button makes settings load the profile again
        user.data.put("is_verify", 2);
        user.data.put("id_number", "110101199001011234");
        // A finish screen built on its own is enough: its right-hand button makes the live
        // settings screen load the profile again, now with is_verify 2.
        AuthenticateFinishActivity finish = Robolectric.buildActivity(AuthenticateFinishActivity.class).setup().get();
        tap(finish.findViewById(R.id.head_right_tv));
        await(() -> "110101199001011234".equals(text(settings, R.id.tv_id)));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_to_authenticate).getVisibility());
    }

    @Test
    public void signingOutEndsTheSessionAndTheMineTabShowsSignedOut() {
        StubServer server = TestServer.get();
        TestServer.signIn("13600000003");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab 3 is the mine tab, whose settings entry shows only for a signed-in user.
        tap(((ViewGroup) main.get().findViewById(R.id.tabbar)).getChildAt(3));
        await(() -> main.get().findViewById(R.id.tv_set).getVisibility() == View.VISIBLE);
        tap(main.get().findViewById(R.id.tv_set));
        // MainActivity is paused and stopped, as it would be behind settings, and restarted after
        // settings has closed.
        main.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        await(() -> "13600000003".equals(text(settings, R.id.tv_account)));

        tap(settings.findViewById(R.id.bt_login_out));
        await(settings::isFinishing);
        assertEquals("退出成功", TestServer.toastText());
        assertTrue(server.log.contains("POST /api/user/logout"));
        // Signing out clears the stored host and every saved cookie.
        assertEquals("", SPUtils.getInstance().getString(ApiUrls.HOST));
        assertTrue(settings.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE).getAll().isEmpty());
        // 65552: the tabs reload and the first is shown
        assertEquals(0, ((JPTabBar) main.get().findViewById(R.id.tabbar)).getSelectPosition());

        // Back on the main screen, the mine tab shows the signed-out state: no assets and no
        // settings entry.
        main.restart().resume();
        await(() -> main.get().findViewById(R.id.tv_user_title).getVisibility() == View.VISIBLE);
        assertEquals("--", ((TextView) main.get().findViewById(R.id.tv_assets)).getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_set).getVisibility());
    }
}
