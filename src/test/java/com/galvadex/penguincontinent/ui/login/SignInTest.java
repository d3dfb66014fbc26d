/*
 * Walks the sign-in flow through Robolectric activities against the StubServer. MainActivity's
 * fourth tab and its title open PhoneActivity, which formats and checks the number for the chosen
 * country. PhoneActivity then starts InvitationCodeActivity with the phone and status extras, and
 * that screen registers the user on the server. Each step reads the next Intent from the previous
 * activity's shadow and builds that activity by hand, so started screens never run on their own.
 * The tests then check the user data the server stored, the profile saved in SPUtils and what
 * MainActivity shows once it is resumed.
 */
package com.galvadex.penguincontinent.ui.login;

import static com.galvadex.penguincontinent.TestServer.await;
import static com.galvadex.penguincontinent.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.ui.mine.activity.InvitationCodeActivity;
import com.jpeng.jptabbar.JPTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing in: PhoneActivity takes the number and the country, InvitationCodeActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Writes into child 1 of the verify-code view, the field that takes the whole code here.
     */
    private static void type(ViewGroup verifyCodeView, String text) {
        ((EditText) verifyCodeView.getChildAt(1)).setText(text);
    }

    @Test
    public void signingInFromTheMineTabRegistersThePhoneClosesTheSignInScreensAndShowsThePet() {
        StubServer server = TestServer.get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Remembers how many requests the server has logged, so the await below only looks at
        // requests caused by the tab tap.
        int seen = server.log.size();
        // Child 3 of the tab bar is the fourth tab; its page loads the pet profile, and the test
        // waits for that before tapping the title.
        tap(((ViewGroup) main.get().findViewById(R.id.tabbar)).getChildAt(3));
        await(() -> TestServer.requestsSince(seen).contains("GET /api/pet/profile"));
        tap(main.get().findViewById(R.id.tv_user_title));
        // Pausing and stopping main puts it in the background while the sign-in screens are on
        // top; restart and resume later make it refresh.
        main.pause().stop();

        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_input_phone)).setText("13800138001");
        // The field groups the digits 3-4-4 as they are typed, but the phone extra checked below
        // carries the plain 11 digits.
        assertEquals("138 0013 8001", ((EditText) phone.findViewById(R.id.et_input_phone)).getText().toString());
        tap(phone.findViewById(R.id.bt_next_step));
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(InvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138001", next.getStringExtra("phone"));

        InvitationCodeActivity code = Robolectric.buildActivity(InvitationCodeActivity.class, next).setup().get();
        tap(code.findViewById(R.id.tv_go));
        // Registration is asynchronous, so the test waits for the code screen to finish;
        // PhoneActivity finishing as well shows that both sign-in screens close while main stays
        // open.
        await(code::isFinishing);
        assertTrue(phone.isFinishing());
        assertFalse(main.get().isFinishing());
        StubServer.User user = server.users.get("13800138001");
        // No area was picked, so the default 86 is sent, and no invite code was typed, so no
        // inviter is stored.
        assertEquals("86", user.data.get("country_code"));
        assertNull(user.data.get("inviter"));
        assertTrue(SPUtils.getInstance().getString("profile").contains("13800138001"));
        // 65568 shows the guide over the tabs
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_welcome).getVisibility());

        // Changing the nickname on the server after sign-in lets the resumed Mine tab prove that
        // it reloads from the server rather than only from the saved profile.
        user.data.put("nickname", "Pip");
        main.restart().resume();
        await(() -> "Pip".contentEquals(((TextView) main.get().findViewById(R.id.tv_user_nick)).getText()));
        // Once the nickname has loaded, the title that opened sign-in is hidden and tv_assets
        // shows 0 for the new user.
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_user_title).getVisibility());
        assertEquals("0", ((TextView) main.get().findViewById(R.id.tv_assets)).getText().toString());
    }

    @Test
    public void aMalformedNumberStaysAndTheChosenCountryAndStatusGoOn() {
        StubServer server = TestServer.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a page's setLogin(0): after signing in the tabs move to the auction
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class,
                new Intent(main, PhoneActivity.class).putExtra("status", 0)).setup().get();
        EditText number = phone.findViewById(R.id.et_input_phone);
        // Each value must be rejected: the empty string, ten digits, and eleven digits starting
        // with 12. Each one adds exactly one toast with the toast_setphone text and starts no
        // activity.
        for (String malformed : new String[]{"", "1380013800", "12800138000"}) {
            int toasts = ShadowToast.shownToastCount();
            number.setText(malformed);
            tap(phone.findViewById(R.id.bt_next_step));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(phone.getString(R.string.toast_setphone), TestServer.toastText());
            assertNull(shadowOf(phone).getNextStartedActivity());
        }

        tap(phone.findViewById(R.id.tv_area));
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView list = countries.findViewById(R.id.recycler);
        // Child 1 of the country list is the second row, whose code is +852; tapping it closes the
        // dialog and updates tv_area.
        assertEquals("+852", ((TextView) list.getChildAt(1).findViewById(R.id.tv_code)).getText().toString());
        tap(list.getChildAt(1));
        assertFalse(countries.isShowing());
        assertEquals("+852", ((TextView) phone.findViewById(R.id.tv_area)).getText().toString());
        // The chosen code is kept in SPUtils, which is how it reaches the registration sent later
        // from InvitationCodeActivity.
        assertEquals("852", SPUtils.getInstance().getString("country_code"));
        number.setText("9123");
        tap(phone.findViewById(R.id.bt_next_step));
        // Under +852, four digits are still refused, while the eight digits typed next are
        // accepted.
        assertNull(shadowOf(phone).getNextStartedActivity());
        number.setText("91234567");
        tap(phone.findViewById(R.id.bt_next_step));
        Intent next = shadowOf(phone).getNextStartedActivity();
        // The status 0 given to PhoneActivity is carried on to InvitationCodeActivity; the default
        // of 1 would show that it was lost.
        assertEquals(0, next.getIntExtra("status", 1));

        InvitationCodeActivity code = Robolectric.buildActivity(InvitationCodeActivity.class, next).setup().get();
        tap(code.findViewById(R.id.tv_go));
        await(code::isFinishing);
        assertEquals("852", server.users.get("91234567").data.get("country_code"));
        // After registering with status 0, the tab bar has moved to position 2.
        assertEquals(2, ((JPTabBar) main.findViewById(R.id.tabbar)).getSelectPosition());
    }

    @Test
    public void anInviteCodeNeedsEveryCharacterAndAnExistingCode() {
        StubServer server = TestServer.get();
        // Registers an inviter first, so a real invite code exists to be typed.
        String invite = (String) TestServer.signIn("13800138010").data.get("invite_code");
        InvitationCodeActivity code = Robolectric.buildActivity(InvitationCodeActivity.class,
                new Intent().putExtra("phone", "13800138011").putExtra("status", 1)).setup().get();
        ViewGroup boxes = code.findViewById(R.id.verify_code_view);
        View confirm = code.findViewById(R.id.tv_confirm);
        // Confirm stays disabled until every box is filled: five characters of the code are not
        // enough, six are.
        assertFalse(confirm.isEnabled());
        type(boxes, invite.substring(0, 5));
        assertFalse(confirm.isEnabled());
        // Six characters that match no user's code: the server refuses them, the screen stays open
        // and no user is created.
        type(boxes, "ZZZZZZ");
        assertTrue(confirm.isEnabled());
        tap(confirm);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("邀请码不存在", TestServer.toastText());
        assertFalse(code.isFinishing());
        assertNull(server.users.get("13800138011"));

        type(boxes, invite);
        tap(confirm);
        await(code::isFinishing);
        // Retyping the real code registers the new user, with the inviter stored as the inviter's
        // phone number.
        assertEquals("13800138010", server.users.get("13800138011").data.get("inviter"));
    }
}
