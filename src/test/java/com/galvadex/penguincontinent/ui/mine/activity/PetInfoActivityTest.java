/*
 * Tests the pet profile screen against the stub server. open() builds the screen and waits for the
 * pet's id, which marks the profile as loaded, before any check. The tests read what the server
 * holds for a new user, change the nickname through its dialog, check the dialog's length limit,
 * and pick, crop and upload an avatar through the picture selector. The last test runs DateUtil's
 * three parsers on a date before 2001 and formats the seconds back.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.util.DateUtil;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PetInfoActivityTest {

    /**
     * tvId is filled only from the server's answer, so non-empty text there means the other fields
     * have been filled too.
     */
    private static PetInfoActivity open() {
        PetInfoActivity activity = Robolectric.buildActivity(PetInfoActivity.class).setup().get();
        TestServer.await(() -> activity.tvId.getText().length() > 0);
        return activity;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the nickname dialog and types text into it. */
    private static Dialog nicknameDialog(PetInfoActivity activity, String text) {
        TestServer.tap(activity.findViewById(R.id.rl_nick));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edittext)).setText(text);
        return dialog;
    }

    @Test
    public void profileShowsTheNewUsersPet() {
        StubServer.User user = TestServer.signIn("13800000601");
        PetInfoActivity activity = open();
        assertEquals(String.valueOf(user.data.get("serial")), activity.tvId.getText().toString());
        assertEquals("请输入昵称", activity.tvNick.getText().toString());
        assertEquals("蛋", activity.tvPieStatus.getText().toString());
        // The expected hatch time is one day after the account was created, formatted in the
        // device's time zone with the screen's pattern.
        Instant hatch = Instant.ofEpochSecond((Long) user.data.get("created") + 24 * 3600);
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault()).format(hatch),
                activity.tvTime.getText().toString());
    }

    @Test
    public void aNamedPetShowsItsNameAndGrowthState() {
        StubServer.User user = TestServer.signIn("13800000605");
        user.data.put("nickname", "Pip");
        // boost is counted in hours: 24 is enough to show the hatched stage, and 72 the grown one.
        user.data.put("boost", 24); // hatched now
        PetInfoActivity chick = open();
        assertEquals("Pip", chick.tvNick.getText().toString());
        assertEquals("幼企鹅", chick.tvPieStatus.getText().toString());
        user.data.put("boost", 72); // grown now
        // A second open() loads the profile again, so the new boost is read fresh.
        assertEquals("成年企鹅", open().tvPieStatus.getText().toString());
    }

    @Test
    public void aNewNicknameIsSaved() {
        StubServer.User user = TestServer.signIn("13800000602");
        PetInfoActivity activity = open();
        Dialog dialog = nicknameDialog(activity, "波波Pip");
        // Confirming closes the dialog at once; the name appears only after the server has saved
        // it.
        dialog.findViewById(R.id.tv_enter).performClick();
        assertFalse(dialog.isShowing());
        TestServer.await(() -> "波波Pip".equals(activity.tvNick.getText().toString()));
        assertEquals("波波Pip", user.data.get("nickname"));
        assertEquals("保存成功", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        StubServer.User user = TestServer.signIn("13800000603");
        PetInfoActivity activity = open();
        // Blanks count as empty, so nothing is sent and the placeholder stays.
        Dialog dialog = nicknameDialog(activity, "   ");
        dialog.findViewById(R.id.tv_enter).performClick();
        // A wait with a condition already true lets any request the tap may have started run
        // before the checks.
        TestServer.await(() -> true);
        assertEquals("请输入企鹅昵称", toast());
        assertFalse(user.data.containsKey("nickname"));
        assertEquals("请输入昵称", activity.tvNick.getText().toString());
    }

    @Test
    public void aNicknameWeighsChineseCharactersTwiceUpToSixteen() {
        TestServer.signIn("13800000606");
        PetInfoActivity activity = open();
        // A Chinese character weighs 2 and a Latin letter 1, with 16 at most: nine Chinese
        // characters weigh 18, so eight remain, weighing 16.
        EditText field = nicknameDialog(activity, "企鹅企鹅企鹅企鹅企").findViewById(R.id.et_edittext);
        assertEquals("企鹅企鹅企鹅企鹅", field.getText().toString());
        // 17 letters weigh 17, so the last letter is cut.
        field.setText("abcdefghijklmnopq");
        assertEquals("abcdefghijklmnop", field.getText().toString());
        // 3 + 7 × 2 = 17; dropping the last character leaves 3 + 12 = 15, since adding it back
        // would pass 16.
        field.setText("Pip企鹅企鹅企鹅企");
        assertEquals("Pip企鹅企鹅企鹅", field.getText().toString());
    }

    @Test
    public void aPickedAvatarIsShownRoundAndSaved() throws Exception {
        StubServer.User user = TestServer.signIn("13800000604");
        // The device's image is 300 by 400, so a width of 300 on screen means the square cut was
        // applied.
        TestServer.deviceImages(300, 400, 0xCC3333);
        PetInfoActivity activity = open();
        TestServer.tap(activity.ivUserHeadImage);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The result comes back under this request code, and receiveResult hands the picker's
        // result to the profile screen.
        assertEquals(188, pick.requestCode);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The picker cuts the photo square; the screen shows it and offers "save".
        TestServer.await(() -> activity.ivUserHeadImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) activity.ivUserHeadImage.getDrawable()).getBitmap().getWidth() == 300);
        TextView save = activity.findViewById(R.id.head_right_tv);
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        // Saving uploads the avatar and then closes the screen.
        TestServer.await(activity::isFinishing);
        assertEquals("保存成功", toast());
        byte[] avatar = TestServer.get().uploads.get((Integer) user.data.get("avatar")).bytes;
        // Bytes 1 to 3 of a PNG file spell "PNG", which is how the stored file is recognised as a
        // PNG.
        assertEquals("PNG", new String(avatar, 1, 3, "US-ASCII")); // the server's cut of an avatar upload (t=1)
        BufferedImage saved = ImageIO.read(new ByteArrayInputStream(avatar));
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void datesBefore2001TurnIntoSecondsThatReadBackAsTheSameDate() {
        String date = "1995-06-15 08:30:00";
        // Each parser must give seconds that timestampToDateTime turns back into the same text.
        assertEquals(date, DateUtil.timestampToDateTime(DateUtil.parseToTimestamp(date, "yyyy-MM-dd HH:mm:ss")));
        assertEquals(date, DateUtil.timestampToDateTime(DateUtil.dashedDateToTimestamp("1995-06-15-08-30-00")));
        assertEquals(date, DateUtil.timestampToDateTime(new DateUtil().chineseDateToTimestamp("1995年06月15日08时30分00秒")));
    }
}
