/*
 * Fills AuthenticateActivity's name and id fields, then supplies three camera photos by answering
 * each capture Intent with a JPEG written to the file ImagePicker chose. The submit button is
 * enabled only while the name, the number and all three photos are present. On submit, the screen
 * uploads the photos to POST /api/attachment and then sends the identity with the returned ids.
 * The test swaps that route through reflection to show that a short reply stops the submission,
 * restores the route, and reads the stored uploads back with ImageIO to check their scaled sizes.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The manual verification: three photos from the camera, compressed, uploaded with the name and number (job 5). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {

    /** Taps the photo, and answers as the camera app does: the photo written where the picker asked for it. */
    private static void photograph(AuthenticateActivity screen, ImageView slot, int requestCode, int width, int height) throws IOException {
        // Kept so the helper can tell when the slot shows the new photo, because the result is
        // handled asynchronously.
        Drawable placeholder = slot.getDrawable();
        TestServer.tap(slot);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = ImagePicker.getInstance().getTakeImageFile();
        // The capture's EXTRA_OUTPUT uri must name the picker's file, or the photo written below
        // would not be the one the screen reads.
        assertEquals(photo.getName(), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            // A blank bitmap of the requested size is saved as JPEG, so only its dimensions matter
            // to the later size checks.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with no data, as a camera writing to EXTRA_OUTPUT does; the screen
        // then loads the file itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestServer.await(() -> slot.getDrawable() != placeholder);
    }

    /** The size of an uploaded picture, as width x height. */
    private static String size(StubServer server, Object id) throws IOException {
        // The id is turned into text and parsed again so it matches the Integer keys of
        // server.uploads whether it arrived as a number or as a string.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(server.uploads.get(Integer.valueOf(String.valueOf(id))).bytes));
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void threePhotosAreCompressedAndUploadedWithTheNameAndNumberForReview() throws IOException {
        StubServer server = TestServer.get();
        // as on a device, the public folders (DCIM, where the picker has the photo taken) are on the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        StubServer.User user = TestServer.signIn("13900000301");
        AuthenticateActivity screen = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        TestServer.tap(screen.findViewById(R.id.tv_see));
        // Tapping tv_see only opens ImageActivity.
        assertEquals(ImageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.etInputName.setText("王五");
        screen.etInputId.setText("110101199001011234");
        photograph(screen, screen.ivFront, AuthenticateActivity.IV_FRONT, 1600, 1000);
        photograph(screen, screen.ivSide, AuthenticateActivity.IV_SIDE, 2000, 1200);
        // Two photos leave the button disabled; the third enables it, and emptying the name
        // disables it again.
        assertFalse(screen.btEnter.isEnabled());
        photograph(screen, screen.ivHoo, AuthenticateActivity.IV_HOO, 1000, 1600);
        assertTrue(screen.btEnter.isEnabled());
        screen.etInputName.setText("");
        assertFalse(screen.btEnter.isEnabled());
        screen.etInputName.setText("王五");

        // a reply with fewer than three attachments submits nothing and closes the loading dialog
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        StubServer.Handler upload = routes.get("POST /api/attachment");
        // Calls the real handler but keeps only the first two items of its list, so the screen
        // receives two ids for three photos.
        routes.put("POST /api/attachment", call -> ((List<?>) upload.handle(call)).subList(0, 2));
        try {
            TestServer.tap(screen.btEnter);
            TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restoring the handler in finally means the next submission sees normal uploads even
            // if the await fails.
            routes.put("POST /api/attachment", upload);
        }
        assertFalse(screen.isFinishing());
        assertNull(user.data.get("identity"));

        TestServer.tap(screen.btEnter);
        TestServer.await(screen::isFinishing);
        assertEquals(1, user.data.get("is_verify"));
        Map<?, ?> identity = (Map<?, ?>) user.data.get("identity");
        assertEquals("王五", identity.get("name"));
        assertEquals("110101199001011234", identity.get("id_number"));
        // each photo in its place, its longer side brought down to 1280
        assertEquals("1280x800", size(server, identity.get("card_main_id")));
        assertEquals("1280x768", size(server, identity.get("card_oppo_id")));
        assertEquals("800x1280", size(server, identity.get("card_hand_id")));

        // After a successful submission the screen starts AuthenticateFinishActivity, which shows
        // the commit text and the checkout view.
        Intent next = shadowOf(screen).getNextStartedActivity();
        AuthenticateFinishActivity finish = Robolectric.buildActivity(AuthenticateFinishActivity.class, next).setup().get();
        assertEquals(finish.getString(R.string.authenticate_commit), finish.tvSuccess.getText().toString());
        assertEquals(View.VISIBLE, finish.tvCheckout.getVisibility());
    }
}
