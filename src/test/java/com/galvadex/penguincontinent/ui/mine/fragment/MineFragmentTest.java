/*
 * Tests the fourth tab of MainActivity, the Mine tab, signed out and then signed in. mineTab
 * builds the activity, taps the tab and waits until the server log shows the profile request made
 * after the tap; the controller is kept in a field so a test can sign in, pause and resume, and
 * see the tab load the new user's profile. Data put in the user's map before the resume decides
 * the nickname, counts and verification shown, and opens() reports which screen a tap starts, with
 * its url extra when it has one.
 */
package com.galvadex.penguincontinent.ui.mine.fragment;

import static com.galvadex.penguincontinent.TestServer.await;
import static com.galvadex.penguincontinent.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.CommonWebActivity;
import com.galvadex.penguincontinent.ui.login.PhoneActivity;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.ui.mine.activity.PetInfoActivity;
import com.galvadex.penguincontinent.ui.mine.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The Mine tab: the pet of the signed-in user, or the signed-out card; its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Kept so a test can pause and resume the same activity after signing in.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity with the Mine tab tapped, once the tab's profile answer is shown. */
    private MainActivity mineTab() {
        StubServer server = TestServer.get();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The log size before the tap, so requestsSince sees only the tab's own requests.
        int seen = server.log.size();
        tap(((ViewGroup) main.get().findViewById(R.id.tabbar)).getChildAt(3));
        await(() -> TestServer.requestsSince(seen).contains("GET /api/pet/profile"));
        await(() -> true);
        return main.get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Where a tap on the view leads, or null. */
    private static String opens(MainActivity main, int id) {
        // getNextStartedActivity removes the intent, so each call sees only what its own tap
        // started.
        tap(main.findViewById(id));
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) return null;
        String url = next.getStringExtra("url");
        // A web screen reads as its class name, a space, then the url; any other screen as its
        // class name alone.
        return next.getComponent().getClassName() + (url == null ? "" : " " + url);
    }

    @Test
    public void signedOutShowsTheSignInCardAndSignedInShowsThePet() {
        MainActivity tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_user_title).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_user_nick).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_set).getVisibility());
        // "--" stands in the counts until a user is signed in.
        assertEquals("--", text(tab, R.id.tv_assets));
        assertEquals("--", text(tab, R.id.tv_fishing_capacity));
        assertEquals(View.GONE, tab.findViewById(R.id.cv_1).getVisibility());
        for (int cell : new int[]{R.id.ll_my_fish, R.id.ll_fish_power, R.id.ll_qland_detail}) {
            assertTrue(tab.findViewById(cell).isShown());
        }

        StubServer.User user = TestServer.signIn("13700000001");
        // The data set after signing in is what the profile answer carries once the tab reloads on
        // resume.
        user.data.put("nickname", "Pip");
        user.data.put("fish", 30);
        user.data.put("fishing", 4);
        user.data.put("is_verify", 2);
        main.pause().resume();
        // The nickname appearing marks the reload as done; the other views are checked after it.
        await(() -> "Pip".equals(text(tab, R.id.tv_user_nick)));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_user_title).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_set).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cv_1).getVisibility());
        assertEquals("30", text(tab, R.id.tv_assets));
        assertEquals("4", text(tab, R.id.tv_fishing_capacity));
        // the medals, every other one on a round badge
        ViewGroup medals = tab.findViewById(R.id.flowLayout);
        assertEquals(2, medals.getChildCount());
        assertEquals("创世企鹅", ((TextView) medals.getChildAt(0)).getText().toString());
        assertEquals("实名居民", ((TextView) medals.getChildAt(1)).getText().toString());
        assertNotNull(medals.getChildAt(0).getBackground());
        // The first medal has a background and the second none.
        assertNull(medals.getChildAt(1).getBackground());
        // the server's avatar, loaded in place of the placeholder
        ImageView head = tab.findViewById(R.id.iv_user_head_image);
        await(() -> head.getDrawable() instanceof BitmapDrawable);

    }

    @Test
    public void itsRowsOpenTheirScreensAndThePetsOnlyWhenSignedIn() {
        MainActivity tab = mineTab();
        assertEquals(PhoneActivity.class.getName(), opens(tab, R.id.tv_user_title));
        // Signed out, the avatar, nickname and fish cells start nothing.
        assertNull(opens(tab, R.id.iv_user_head_image));
        assertNull(opens(tab, R.id.tv_user_nick));
        assertNull(opens(tab, R.id.ll_my_fish));
        assertNull(opens(tab, R.id.ll_fish_power));
        // The trailing space matches the format opens() returns.
        String web = CommonWebActivity.class.getName() + " ";
        assertEquals(web + ApiUrls.DAILY_TASK_URL, opens(tab, R.id.rl_day_to_day_tasks));
        assertEquals(web + ApiUrls.WIN_URL, opens(tab, R.id.rl_get_win));
        assertEquals(web + ApiUrls.PLAY_RULES_URL, opens(tab, R.id.rl_play));
        assertEquals(web + ApiUrls.QLAND_DETAIL_URL, opens(tab, R.id.ll_qland_detail));
        assertEquals(InviteActivity.class.getName(), opens(tab, R.id.rl_invite));

        TestServer.signIn("13700000003");
        main.pause().resume();
        // The title turning GONE marks the signed-in profile as shown.
        await(() -> tab.findViewById(R.id.tv_user_title).getVisibility() == View.GONE);
        assertNull(opens(tab, R.id.tv_user_title));
        assertEquals(PetInfoActivity.class.getName(), opens(tab, R.id.iv_user_head_image));
        assertEquals(PetInfoActivity.class.getName(), opens(tab, R.id.tv_user_nick));
        assertEquals(web + ApiUrls.MY_FISH_URL, opens(tab, R.id.ll_my_fish));
        assertEquals(web + ApiUrls.FISH_POWER_URL, opens(tab, R.id.ll_fish_power));
        assertEquals(SettingActivity.class.getName(), opens(tab, R.id.tv_set));
    }
}
