/*
 * Drives the shipping-address list, its add and edit form, the region picker dialog and the prize
 * confirmation through Robolectric, against the server returned by TestServer. The signed-in
 * user's addresses are seeded, cleared and read directly in that user's data map, so each test
 * controls what the server answers. Helpers open the list and wait for its rows, open the form
 * from the intent the list last started, find dialogs by a view they contain, send real touch
 * events for taps and long presses, and step through the picker's three levels. Assertions compare
 * the screens, the toasts, the stored maps and the server's request log.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.modle.ShippingAddressMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Shipping addresses: the list, the form with its region picker, delete, and a prize's address, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {
    /**
     * Its log is read by requests() to count calls before and after an action.
     */
    private final StubServer server = TestServer.get();

    /** The user's addresses on the server, as AddressApi keeps them. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> addresses(StubServer.User user) {
        // computeIfAbsent creates the list on first use, so seeding works before the app has made
        // any request; a CopyOnWriteArrayList iterator works on a snapshot, so a clear() or add()
        // here never throws in a reader already iterating it.
        return (List<Map<String, Object>>) user.data.computeIfAbsent("addresses", k -> new CopyOnWriteArrayList<>());
    }

    /**
     * Every seeded address shares the phone, street and area_id, which the tests expect the list
     * to render as "广东省广州市天河区科技园1号".
     */
    private static void seed(StubServer.User user, String id, String name) {
        addresses(user).add(StubServer.map("id", id, "name", name, "phone", "13900000000", "address", "科技园1号",
                "area_id", "440106"));
    }

    /**
     * The list loads its rows asynchronously, so this waits before returning; with rows 0 it only
     * waits for the empty view to exist, and callers check its visibility themselves.
     */
    private ShippingAddressActivity openList(Intent intent, int rows) {
        ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().visible().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        TestServer.await(() -> rows == 0 ? list.findViewById(R.id.tv_empty) != null : recycler.getChildCount() == rows);
        return list;
    }

    private static View row(Activity list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
        // position past the shown rows ends in a NullPointerException here.
        return ((RecyclerView) list.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static AddAddressActivity openForm(Activity from) {
        // getNextStartedActivity removes the intent it returns, so this can be called once per
        // start; tests that inspect the intent first use peekNextStartedActivity, which leaves it
        // in place.
        return Robolectric.buildActivity(AddAddressActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    /** The newest dialog showing the view id (a loading dialog may stand above it), or null. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from newest to oldest and skipping dismissed dialogs makes a dismissed dialog
        // read as null, which the assertNull checks after a cancel or a confirm rely on.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** A finger's tap at the middle of the row, a pause after the last one (no double tap), or a long press. */
    private static void touch(RecyclerView recycler, int position, boolean hold) {
        // Waiting past the double-tap timeout, plus a 100 ms margin, keeps two touches in a row
        // from being read as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        // The centre is in the recycler's coordinates because the events are dispatched to the
        // recycler, not to the row.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t; only the UP's event time moves forward.
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout lets the long-press callback fire before the UP
        // arrives.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestServer.await(() -> true);
    }

    /** Picks the nth province, city and area in the region dialog; the area pick confirms it. */
    private static void pickRegion(Dialog dialog, int province, int city, int area) {
        // Each level is tapped only once its tab reads the "select" string and the list has rows,
        // so a tap never lands on the previous level's items; for example (2, 1, 1) in the adding
        // test gives the city "深圳市" and the area_id "440305".
        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        TextView[] tabs = {dialog.findViewById(R.id.tv_province), dialog.findViewById(R.id.tv_city), dialog.findViewById(R.id.tv_area)};
        String select = dialog.getContext().getString(R.string.select);
        int[] picks = {province, city, area};
        for (int level = 0; level < 3; level++) {
            TextView tab = tabs[level];
            TestServer.await(() -> select.contentEquals(tab.getText()) && recycler.getChildCount() > 0);
            touch(recycler, picks[level], false);
        }
    }

    /**
     * Passing "" or whitespace for a field lets the validation test reach each message in turn.
     */
    private static void fill(Activity form, String address, String name, String phone) {
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
    }


    private static String toast() {
        // Reads the latest toast's message view; with no toast shown yet, getLatestToast is null
        // and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the TextView with the id in a screen, a dialog or a row. */
    private static String text(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View, so a row's itemView
        // or a child of the recycler can be passed.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the list as the web pages' setLucky does, with a product_id, and taps the user's one address. */
    private Dialog askForPrize(StubServer.User user) {
        // One seeded address "a1" and product_id "77" give exactly one row; the dialog with
        // iv_cancel is the prize confirmation the click opens.
        seed(user, "a1", "张三");
        row(openList(new Intent().putExtra("product_id", "77"), 1), 0).performClick();
        return dialogWith(R.id.iv_cancel);
    }

    private long requests(String request) {
        // Counts exact matches such as "DELETE /api/user/address"; tests compare a count taken
        // before with one taken after, so entries logged earlier do not matter.
        return server.log.stream().filter(request::equals).count();
    }

    @Test
    public void settingsOpensTheListWhoseEmptyPageGivesWayWhenUpdateAddressRefreshesIt() {
        StubServer.User user = TestServer.signIn("13555010001");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestServer.tap(settings.findViewById(R.id.ll_address));
        // With no address yet, the list opens on its empty view.
        ShippingAddressActivity list = openList(shadowOf(settings).getNextStartedActivity(), 0);
        View empty = list.findViewById(R.id.tv_empty);
        assertEquals(string(R.string.address_empty), text(list, R.id.tv_empty));
        assertTrue(empty.isShown());

        seed(user, "a1", "张三");
        // The "update_address" broadcast makes the list fetch again and pick up the address seeded
        // after it opened.
        list.sendBroadcast(new Intent("update_address"));
        TestServer.await(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getChildCount() == 1);
        assertFalse(empty.isShown());
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
        assertEquals("13900000000", text(row(list, 0), R.id.tv_phone));
        assertEquals("广东省广州市天河区科技园1号", text(row(list, 0), R.id.tv_address));
    }

    @Test
    public void addingPicksTheRegionAndSavesTheFormThenTheListShowsIt() {
        StubServer.User user = TestServer.signIn("13555010002");
        ShippingAddressActivity list = openList(new Intent(), 0);
        TestServer.tap(list.findViewById(R.id.btn_add));
        // Peeking leaves the intent for openForm; "is_first" is "1" when adding and "0" when
        // editing.
        assertEquals("1", shadowOf(list).peekNextStartedActivity().getStringExtra("is_first"));
        AddAddressActivity form = openForm(list);
        assertEquals(string(R.string.add_address), text(form, R.id.tv_title));

        TestServer.tap(form.findViewById(R.id.ll_city));
        Dialog dialog = dialogWith(R.id.tv_certain);
        // Picks are zero-based, so this is the third province, second city and second area.
        pickRegion(dialog, 2, 1, 1);
        // The area pick closes the dialog without a tap on tv_certain.
        assertFalse(dialog.isShowing());
        assertEquals("深圳市", text(form, R.id.tv_address_city));
        fill(form, "科技园2号", "李四", "13900000002");
        TestServer.tap(form.findViewById(R.id.btn_add));

        // The form finishes only after the server has answered, so the stored map can be read
        // right after.
        TestServer.await(form::isFinishing);
        assertEquals(string(R.string.add_address_success), toast());
        Map<String, Object> saved = addresses(user).get(0);
        assertEquals("440305", saved.get("area_id"));
        assertEquals("李四", saved.get("name"));
        // The list reloads once the form is saved and then shows the new row.
        TestServer.await(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getChildCount() == 1);
        assertEquals("广东省深圳市南山区科技园2号", text(row(list, 0), R.id.tv_address));
    }

    @Test
    public void theEditIconOpensTheFilledFormAndSavingPutsTheChange() {
        StubServer.User user = TestServer.signIn("13555010003");
        seed(user, "a1", "张三");
        ShippingAddressActivity list = openList(new Intent(), 1);
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(list).peekNextStartedActivity();
        assertEquals("0", edit.getStringExtra("is_first"));
        // The edit intent carries the whole address as a parcel under "mode"; its id names the
        // address to change.
        assertEquals("a1", ((ShippingAddressMode) edit.getParcelableExtra("mode")).id);
        AddAddressActivity form = openForm(list);
        assertEquals(string(R.string.edit_address), text(form, R.id.tv_title));
        assertEquals("天河区", text(form, R.id.tv_address_area));
        assertEquals("张三", text(form, R.id.et_name));

        ((EditText) form.findViewById(R.id.et_name)).setText("张三丰");
        TestServer.tap(form.findViewById(R.id.btn_add));
        TestServer.await(form::isFinishing);
        assertEquals(string(R.string.update_address_success), toast());
        assertEquals("张三丰", addresses(user).get(0).get("name"));
        TestServer.await(() -> "张三丰".equals(text(row(list, 0), R.id.tv_name)));
    }

    @Test
    public void aLongPressAsksAndOnlyDeleteRemovesTheAddress() {
        StubServer.User user = TestServer.signIn("13555010004");
        seed(user, "a1", "张三");
        seed(user, "a2", "李四");
        ShippingAddressActivity list = openList(new Intent(), 2);
        // Baseline for the DELETE count, compared after the cancel.
        long deletes = requests("DELETE /api/user/address");

        row(list, 1).performLongClick();
        // tv_left cancels: the dialog is dismissed and no DELETE is sent.
        dialogWith(R.id.tv_left).findViewById(R.id.tv_left).performClick();
        assertNull(dialogWith(R.id.tv_left));
        assertEquals(deletes, requests("DELETE /api/user/address"));

        row(list, 1).performLongClick();
        // tv_right confirms the deletion of the second address, leaving only the first.
        dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        TestServer.await(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getChildCount() == 1);
        assertEquals(string(R.string.delete_success), toast());
        assertEquals(1, addresses(user).size());
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void withAProductIdATapConfirmsTheAddressTheServerSendsThePrizeTo() {
        StubServer.User user = TestServer.signIn("13555010005");
        Dialog confirm = askForPrize(user);
        assertEquals("张三", text(confirm, R.id.name));
        assertEquals("广东省广州市天河区科技园1号", text(confirm, R.id.address));

        // Confirming makes the server record the prize as a map from product_id "77" to address id
        // "a1".
        confirm.findViewById(R.id.btn_certain).performClick();
        TestServer.await(() -> !confirm.isShowing());
        assertEquals(Map.of("77", "a1"), user.data.get("awards"));
        // After the confirmation closes, another dialog with btn_certain is shown.
        assertNotNull(dialogWith(R.id.btn_certain));
    }

    @Test
    public void aTapAsksForThePrizeOnlyWithAProductIdAndNeverAfterALongPress() {
        StubServer.User user = TestServer.signIn("13555010006");
        seed(user, "a1", "张三");
        ShippingAddressActivity manage = openList(new Intent(), 1);
        // With no product_id a plain click opens no prize dialog.
        row(manage, 0).performClick();
        assertNull(dialogWith(R.id.iv_cancel));

        ShippingAddressActivity pick = openList(new Intent().putExtra("product_id", "77"), 1);
        // touch with hold sends a long press then an UP; the delete dialog appears and the UP does
        // not also count as a click that opens the prize dialog.
        touch(pick.findViewById(R.id.recycler), 0, true);
        assertNotNull(dialogWith(R.id.tv_right));
        assertNull(dialogWith(R.id.iv_cancel));
    }

    @Test
    public void aPrizeForAnAddressGoneFromTheServerShowsItsMessageAndKeepsAsking() {
        StubServer.User user = TestServer.signIn("13555010007");
        Dialog confirm = askForPrize(user);
        // The address is removed on the server after the dialog is shown, so the confirmation
        // refers to an id the server no longer has.
        addresses(user).clear();
        confirm.findViewById(R.id.btn_certain).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("地址不存在", toast());
        // On that error the server's message is toasted, the dialog stays open and no prize is
        // recorded.
        assertTrue(confirm.isShowing());
        assertNull(user.data.get("awards"));
    }

    @Test
    public void theFormChecksRegionAddressNameAndPhoneInTurnAndSendsNothingUntilAllHold() {
        TestServer.signIn("13555010008");
        ShippingAddressActivity list = openList(new Intent(), 0);
        TestServer.tap(list.findViewById(R.id.btn_add));
        AddAddressActivity form = openForm(list);
        // Baseline for the POST count, which must not grow while any check fails.
        long posts = requests("POST /api/user/address");

        TestServer.tap(form.findViewById(R.id.btn_add));
        assertEquals(string(R.string.toast_setprovince), toast());
        TestServer.tap(form.findViewById(R.id.ll_city));
        pickRegion(dialogWith(R.id.tv_certain), 0, 0, 0);
        // Whitespace alone counts as no address.
        fill(form, "  ", "张三", "13900000000");
        TestServer.tap(form.findViewById(R.id.btn_add));
        assertEquals(string(R.string.toast_detail_address), toast());
        fill(form, "长安街1号", "", "13900000000");
        TestServer.tap(form.findViewById(R.id.btn_add));
        assertEquals(string(R.string.toast_setname), toast());
        // A seven-digit phone is rejected.
        fill(form, "长安街1号", "张三", "1390000");
        TestServer.tap(form.findViewById(R.id.btn_add));
        assertEquals(string(R.string.toast_setphone), toast());
        assertFalse(form.isFinishing());
        assertEquals(posts, requests("POST /api/user/address"));
    }

    @Test
    public void thePickerFetchesEachLevelOnceAndItsTabsStepBack() {
        StubServer.User user = TestServer.signIn("13555010009");
        ShippingAddressActivity list = openList(new Intent(), 0);
        TestServer.tap(list.findViewById(R.id.btn_add));
        AddAddressActivity form = openForm(list);
        TestServer.tap(form.findViewById(R.id.ll_city));
        Dialog dialog = dialogWith(R.id.tv_certain);
        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        TextView city = dialog.findViewById(R.id.tv_city);
        // Four rows means the province level has loaded.
        TestServer.await(() -> recycler.getChildCount() == 4);
        // The city tab has no text, so no width to tap, until a province is picked;
        // a click that reaches it anyway asks for the province.
        assertEquals(0, city.getWidth());
        city.performClick();
        assertEquals(string(R.string.toast_setprovince), toast());

        touch(recycler, 2, false);
        // Province index 2 loads a city level of two rows and gives the city tab text, hence a
        // width.
        TestServer.await(() -> city.getWidth() > 0 && recycler.getChildCount() == 2);
        dialog.findViewById(R.id.tv_certain).performClick();
        // tv_certain with only a province picked asks for the city.
        assertEquals(string(R.string.toast_setcity), toast());
        touch(recycler, 1, false);
        TestServer.await(() -> "福田区".equals(text(recycler.getChildAt(0), R.id.name)));
        // Baseline taken once all three levels have been fetched; later steps must not fetch
        // again.
        long fetches = requests("GET /api/region");

        // The city tab steps back to the city list and clears the area tab's text.
        city.performClick();
        TestServer.await(() -> true);
        assertEquals("深圳市", text(recycler.getChildAt(1), R.id.name));
        assertEquals("", text(dialog, R.id.tv_area));
        // The province tab steps back to the four provinces, and the picks below it are dropped,
        // since tv_certain then asks for the province.
        dialog.findViewById(R.id.tv_province).performClick();
        TestServer.await(() -> true);
        assertEquals(4, recycler.getChildCount());
        dialog.findViewById(R.id.tv_certain).performClick();
        assertEquals(string(R.string.toast_setprovince), toast());
        // The same picks show the same area list again, with "福田区" first.
        touch(recycler, 2, false);
        touch(recycler, 1, false);
        assertEquals("福田区", text(recycler.getChildAt(0), R.id.name));
        // Picking the area closes the dialog.
        touch(recycler, 1, false);
        assertFalse(dialog.isShowing());

        TestServer.tap(form.findViewById(R.id.ll_city));
        Dialog again = dialogWith(R.id.tv_certain);
        RecyclerView regions = again.findViewById(R.id.recycler);
        TestServer.await(() -> true);
        // Reopening shows the four provinces straight away, and the unchanged GET count proves the
        // levels already fetched were reused.
        assertEquals(4, regions.getChildCount());
        assertEquals(fetches, requests("GET /api/region"));
        // a new province drops the city and area picked before, and a new city the area
        touch(regions, 0, false);
        again.findViewById(R.id.tv_certain).performClick();
        assertEquals(string(R.string.toast_setcity), toast());
        TestServer.await(() -> "北京市".equals(text(regions.getChildAt(0), R.id.name)));
        touch(regions, 0, false);
        TestServer.await(() -> "东城区".equals(text(regions.getChildAt(0), R.id.name)));
        again.findViewById(R.id.tv_certain).performClick();
        assertEquals(string(R.string.toast_setarea), toast());
        assertTrue(addresses(user).isEmpty());
        touch(regions, 0, false);
        assertFalse(again.isShowing());
        fill(form, "东城1号", "王五", "13900000005");
        TestServer.tap(form.findViewById(R.id.btn_add));
        TestServer.await(form::isFinishing);
        // The area picked last, not the earlier one, is what the form saves.
        assertEquals("110101", addresses(user).get(0).get("area_id"));
    }

    @Test
    public void anEditOfAnAddressGoneFromTheServerShowsItsMessageAndKeepsTheForm() {
        StubServer.User user = TestServer.signIn("13555010010");
        seed(user, "a1", "张三");
        ShippingAddressActivity list = openList(new Intent(), 1);
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        AddAddressActivity form = openForm(list);
        addresses(user).clear();
        TestServer.tap(form.findViewById(R.id.btn_add));
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("地址不存在", toast());
        assertFalse(form.isFinishing());
    }
}
