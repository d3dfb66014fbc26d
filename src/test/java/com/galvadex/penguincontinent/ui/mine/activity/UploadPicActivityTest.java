/*
 * Drives uploadPicActivity through photo picking, preview deletion and the final upload. addPhotos
 * taps the grid's add tile, starts the library's ImageGridActivity from the intent the activity
 * asked for, clicks grid cells and finishes the pick, then hands the picker's result back with
 * receiveResult, as the system would. The tests check the adapter's item count and images, the
 * counter for the memo, and what the server stores for the lucky entry and each upload.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.adapter.ImageGridAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadPicActivityTest {

    /**
     * The "id" extra is sent as the entry's lucky_id, as the first test checks with "L7".
     */
    private static uploadPicActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        return Robolectric.buildActivity(uploadPicActivity.class, intent).setup().visible().get();
    }

    /** Taps the grid's cell at position (the add tile is the last while there is one). */
    private static void tapCell(uploadPicActivity activity, int position) {
        // Waiting until every adapter item has a laid-out child makes getChildAt(position) match
        // the adapter position.
        TestServer.await(() -> activity.recyclerview.getChildCount() == activity.recyclerview.getAdapter().getItemCount());
        activity.recyclerview.getChildAt(position).performClick();
    }

    /** Adds the device's images at these picker positions through the add tile and the picker. */
    private static void addPhotos(uploadPicActivity activity, int... positions) {
        // The add tile is the last child while fewer than six photos are shown.
        tapCell(activity, activity.recyclerview.getChildCount() - 1);
        // Removes the record of the started-for-result intent, so it is read once per pick.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        // The picker's views are reached by child index: the content root's second child is the
        // grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (int position : positions) {
            grid.performItemClick(null, position + 1, position + 1); // after the camera cell
        }
        // The test relies on a click on the root's first child ending the pick and setting the
        // picker's result.
        root.getChildAt(0).performClick();
        // The original request intent is passed back so the activity can match the result to its
        // request.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestServer.await(() -> true);
    }

    @Test
    public void threePhotosAreUploadedWithAMemo() throws Exception {
        StubServer.User user = TestServer.signIn("13800000611");
        // Three device images of 200 by 150 pixels, one per colour argument.
        List<File> photos = TestServer.deviceImages(200, 150, 0x3366CC, 0x33CC66, 0xCC6633);
        uploadPicActivity activity = open("L7");
        addPhotos(activity, 0, 1, 2);
        // Three photos plus the add tile.
        assertEquals(4, activity.recyclerview.getAdapter().getItemCount());
        activity.etInputContent.setText("三只企鹅");
        // The memo "三只企鹅" is four characters, hence "4/20".
        assertEquals("4/20", activity.tvNumber.getText().toString());

        TestServer.tap(activity.findViewById(R.id.bt_finish));
        // The server adds "lucky" once the entry arrives, so waiting on it avoids reading a
        // partial result.
        TestServer.await(() -> user.data.containsKey("lucky"));
        @SuppressWarnings("unchecked")
        Map<String, Object> entry = ((List<Map<String, Object>>) user.data.get("lucky")).get(0);
        assertEquals("L7", entry.get("lucky_id"));
        assertEquals("三只企鹅", entry.get("memo"));
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) entry.get("image_ids");
        assertEquals(3, ids.size());
        StubServer server = TestServer.get();
        for (int i = 0; i < 3; i++) {
            // Image ids come back as strings and key the server's uploads by integer; each
            // upload's size matches the photo picked at the same position, so order is kept.
            assertEquals(photos.get(i).length(), server.uploads.get(Integer.valueOf(ids.get(i))).bytes.length);
        }
        TestServer.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.upload_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void finishWithNoPhotoDoesNothing() {
        TestServer.signIn("13800000612");
        StubServer server = TestServer.get();
        uploadPicActivity activity = open("L8");
        activity.etInputContent.setText("没有照片");
        // Baseline for the log size; with no photo the tap must send nothing at all.
        int calls = server.log.size();
        TestServer.tap(activity.findViewById(R.id.bt_finish));
        // No request means no loading dialog either.
        assertNull(ShadowDialog.getLatestDialog()); // no request's loading dialog
        TestServer.await(() -> true);
        assertEquals(calls, server.log.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPreviewDeletesAndTheAddTileStaysUntilSixPhotos() throws Exception {
        TestServer.signIn("13800000613");
        List<File> photos = TestServer.deviceImages(120, 120, 0x111111, 0x222222, 0x333333, 0x444444, 0x555555, 0x666666);
        uploadPicActivity activity = open("L9");
        addPhotos(activity, 0, 1, 2, 3, 4, 5);
        ImageGridAdapter adapter = (ImageGridAdapter) activity.recyclerview.getAdapter();
        // At six photos there is no add tile, so the count is six.
        assertEquals(6, adapter.getItemCount());

        // Tapping the third photo opens the preview instead of the picker.
        tapCell(activity, 2);
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.intent.getComponent().getClassName());
        ImagePreviewDelActivity viewer = Robolectric.buildActivity(ImagePreviewDelActivity.class, preview.intent).setup().get();
        // The preview's bar holds the position text first and the delete button second.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("3/6", ((TextView) bar.getChildAt(0)).getText().toString());
        bar.getChildAt(1).performClick(); // delete the third photo
        // Going back sets the result with the remaining images.
        viewer.onBackPressed();
        shadowOf(activity).receiveResult(preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());

        assertEquals(6, adapter.getItemCount()); // five photos and the add tile again
        assertEquals(5, adapter.getImages().size());
        // The check relies on ImageItem matching by path, since item() sets nothing else.
        assertFalse(adapter.getImages().contains(item(photos.get(2))));
        assertTrue(adapter.getImages().contains(item(photos.get(3))));
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        return item;
    }
}
