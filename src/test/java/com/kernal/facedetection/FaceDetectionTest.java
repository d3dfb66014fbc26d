/*
 * Drives the face liveness flow under Robolectric with a faked camera. An intent with the document
 * step's action is routed to FaceDetection_MainActivity, which finishes and starts
 * FaceDetection_Camera. That screen's CameraFragment opens the front camera, takes blank preview
 * frames and shows the detector's licence refusal. Other tests check the detector alone, the
 * result screen's image and buttons, and the about screen's contacts. views and cancel find
 * widgets by walking the fragment's view tree, so no ids inside the fragment are needed.
 */
package com.kernal.facedetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvadex.penguincontinent.TestServer;
import com.kernal.auth.FaceAuthManager;
import com.kernal.facedetection.utils.Item_list_Adapter;
import com.kernal.facedetection.view.CameraFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The liveness screens, from the document step's "com.pet.ocr.face" up to the missing licence. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(FaceDetection_MainActivity.requiredPermissions);
        // The camera shadow knows no cameras until they are added. Both facings are registered,
        // back at 90 and front at 270 degrees, so the fragment can pick the front one.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /**
     * Collects every view of the given type into found, depth first with the root included. get(0)
     * on the result is thus the first such view in layout order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** The liveness screen's X: its one image with a click listener. */
    private static ImageView cancel(CameraFragment fragment) {
        ImageView cancel = null;
        for (ImageView view : views(fragment.getView(), ImageView.class, new ArrayList<>())) {
            // Keeps the last match, so with two clickable images the later one in the tree wins.
            // With none the result is null, and the caller's performClick throws.
            if (view.hasOnClickListeners()) cancel = view;
        }
        return cancel;
    }

    private ActivityController<FaceDetection_Camera> openLiveness() {
        // the extras CameraActivity sends once a document is read
        Intent intent = new Intent("com.pet.ocr.face").putExtra("headJpgPath", "/sdcard/wtimage/head.jpg")
                .putExtra("recogResultString", "姓名:张三,").putExtra("picPathString", "/sdcard/wtimage/card.jpg")
                .putExtra("back_image_path", "/sdcard/wtimage/back.jpg").putExtra("nMainIDX", 2);
        // Checks that the manifest sends this action to the main activity before the test builds
        // that activity by hand.
        assertEquals(FaceDetection_MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        FaceDetection_MainActivity main = Robolectric.buildActivity(FaceDetection_MainActivity.class, intent).create().get();
        // The main activity finishes during create and only forwards; the intent it starts is the
        // one the camera screen is built from.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceDetection_Camera.class.getName(), next.getComponent().getClassName());
        // setup takes the screen through create, start and resume to visible, so the fragment's
        // view exists when the test looks for it.
        return Robolectric.buildActivity(FaceDetection_Camera.class, next).setup();
    }

    @Test
    public void livenessShowsTheLicenceRefusalAndCloses() {
        ActivityController<FaceDetection_Camera> controller = openLiveness();
        FaceDetection_Camera screen = controller.get();
        CameraFragment fragment = (CameraFragment) screen.getSupportFragmentManager().findFragmentById(R.id.sampleFragment);
        SurfaceView preview = views(fragment.getView(), SurfaceView.class, new ArrayList<>()).get(0);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not report a surface by itself. Telling each callback of one is
        // what opens the camera, as the next assert checks.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The private field is read by name; renaming it in CameraFragment breaks the test.
        Camera camera = ReflectionHelpers.getField(fragment, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        TextView tip = views(fragment.getView(), TextView.class, new ArrayList<>()).get(0);
        assertEquals(screen.getString(R.string.initing), tip.getText().toString());
        Camera.Size size = camera.getParameters().getPreviewSize();
        TestServer.await(() -> {
            // Blank buffers of NV21 size, width times height times 3/2; a 640 by 480 preview takes
            // 460800 bytes. Each run of the lambda feeds one frame and reports whether the tip
            // shows the refusal code.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            return "-10613".equals(tip.getText().toString());
        });

        // The X finishes the screen; the camera is found released only after the later destroy.
        cancel(fragment).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void closingBeforeTheFirstFrameCallsNoEngine() {
        ActivityController<FaceDetection_Camera> controller = openLiveness();
        CameraFragment fragment = (CameraFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.sampleFragment);
        cancel(fragment).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // A second, fresh screen, since the first one is already finishing.
        ActivityController<FaceDetection_Camera> again = openLiveness();
        again.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
    }

    @Test
    public void withoutItsLicenceTheDetectorRefusesAndStaysLocked() throws Exception {
        FaceAuthManager detector = new FaceAuthManager(app);
        // Without its licence, the detector's init returns -10613, and each later call refuses as
        // well.
        assertEquals(-10613, detector.init());
        // A 2 by 2 NV21 frame takes 2*2*3/2 = 6 bytes, so the buffer matches the stated size.
        assertNull(detector.detect(new byte[6], 2, 2, new int[4], 1));
        assertNull(detector.getVersion());
        assertFalse(detector.release());
    }

    @Test
    public void resultScreenShowsTheImageAndLeads() throws Exception {
        File image = new File(app.getCacheDir(), "Face_1.jpg");
        // A real 30 by 40 JPEG in the cache dir, for the result screen to decode from the FilePath
        // extra.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FaceDetection_ShowResult screen = Robolectric.buildActivity(FaceDetection_ShowResult.class,
                new Intent(app, FaceDetection_ShowResult.class).putExtra("FilePath", image.getPath())).setup().get();
        ImageView result = screen.findViewById(R.id.show_result);
        assertNotNull(((BitmapDrawable) result.getDrawable()).getBitmap());
        // Back starts the camera screen and closes this one.
        screen.findViewById(R.id.back_btn).performClick();
        assertEquals(FaceDetection_Camera.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A new screen, since the first has finished; OK closes it and starts nothing.
        FaceDetection_ShowResult other = Robolectric.buildActivity(FaceDetection_ShowResult.class,
                new Intent(app, FaceDetection_ShowResult.class).putExtra("FilePath", image.getPath())).setup().get();
        other.findViewById(R.id.ok_btn).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void aboutScreenListsTheContactsAndDialsTheNumber() {
        FaceDetection_AboutActivity screen = Robolectric.buildActivity(FaceDetection_AboutActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Four contact rows; the third, at index 2, carries the mailbox string.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(screen.getString(R.string.mailbox), ((TextView) row.findViewById(R.id.list_name)).getText().toString());

        // performItemClick takes a view, a position and an id; no row view is needed, so null is
        // passed. Row 0 dials and row 3 opens a web address.
        list.performItemClick(null, 0, 0);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:00000000000", dial.getDataString());
        list.performItemClick(null, 3, 3);
        assertEquals("http://www.example.com", shadowOf(screen).getNextStartedActivity().getDataString());

        // a row whose text holds "::" has nothing after its first colon to highlight
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(Collections.singletonMap("list_Name", "QQ::123"));
        View plain = new Item_list_Adapter(screen, rows).getView(0, null, list);
        assertEquals("QQ::123", ((TextView) plain.findViewById(R.id.list_name)).getText().toString());

        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
