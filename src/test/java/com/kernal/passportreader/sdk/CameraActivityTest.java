/*
 * Runs the landscape document camera CameraActivity for an ID card front, with a faked camera and
 * the recognition service bound for real. setUp builds the screen, reports a 470 by 320 surface
 * and keeps the opened camera in a field. frame feeds that camera with blank preview buffers. One
 * test follows a manual shot through to the engine's refusal, the saved image and the camera's
 * release. The others check that a redone layout restores the eject handle and that the flash and
 * light-spot buttons toggle.
 */
package com.kernal.passportreader.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galvadex.penguincontinent.TestServer;
import com.kernal.passport.sdk.utils.RecogData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The document camera (landscape, as the manifest holds it) up to the recognition engine's licence refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CameraActivityTest {

    /**
     * setUp rebuilds these before each test, so no test sees another's screen or camera.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private Camera camera;

    @Before
    public void setUp() {
        System.setProperty("robolectric.bindRealServices", "true");    // the host binds RecogService as Android does
        // The static flag outlives a single test, so it is reset before the screen starts;
        // torchAndLightSpotToggle changes it.
        CameraActivity.spotDetectionEnabled = false;
        // the extras that RealNameAuthenticationActivity sends for the ID card front
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("nMainId", 2).putExtra("devcode", RecogData.devcode).putExtra("flag", 1).putExtra("nCropType", 0);
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = controller.get();
        SurfaceView surface = activity.findViewById(R.id.surfaceViwe);
        // The fake holder does not report a surface by itself, so a size is sent by hand. The
        // camera field is read only after this and the await.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 470, 320);
        TestServer.await(() -> true);
        camera = ReflectionHelpers.getField(activity, "camera");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps real service binding out of later test classes.
        System.clearProperty("robolectric.bindRealServices");
    }

    private void frame() {
        // NV21 size: width times height times 3/2 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    @Test
    public void manualCaptureReachesTheEngineWhichRefusesForWantOfALicence() {
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(activity.getString(R.string.ID_card), ((TextView) activity.findViewById(R.id.tv_camera_doctype)).getText().toString());
        // Frames are fed until the activity holds its binder to the recognition service.
        TestServer.await(() -> { frame(); return activity.recogBinder != null; });

        // The eject handle brings out the take-picture button.
        activity.findViewById(R.id.imbtn_eject).performClick();
        View takePicture = activity.findViewById(R.id.imbtn_takepic);
        assertEquals(View.VISIBLE, takePicture.getVisibility());
        takePicture.performClick();
        // The expected toast is the exception1 string followed directly by the code.
        String refusal = activity.getString(R.string.exception1) + "-10613";
        // the refusal is shown, and the screen lets the engine go
        TestServer.await(() -> { frame(); return refusal.equals(ShadowToast.getTextOfLatestToast()) && activity.recogBinder == null; });
        // The shot was written to the file at fullImagePath before the engine refused it.
        assertTrue(new File((String) ReflectionHelpers.getField(activity, "fullImagePath")).exists());
        // the failed shot leaves the preview taking frames again
        TestServer.await(() -> !activity.busy && (int) ReflectionHelpers.getField(activity, "pendingFrames") == 0);

        // Back finishes the screen; the camera is found released once the activity is destroyed.
        activity.findViewById(R.id.imbtn_camera_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void theEjectHandleComesBackWhenTheLayoutIsRedone() {
        View eject = activity.findViewById(R.id.imbtn_eject);
        eject.performClick();
        // Clicked, the handle hides itself. A new surface change lays the screen out again,
        // showing the handle and hiding the take-picture button.
        assertEquals(View.GONE, eject.getVisibility());
        SurfaceView surface = activity.findViewById(R.id.surfaceViwe);
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 470, 320);
        TestServer.await(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.imbtn_takepic).getVisibility());
        assertEquals(View.VISIBLE, eject.getVisibility());
    }

    @Test
    public void torchAndLightSpotToggle() {
        View flash = activity.findViewById(R.id.imbtn_flash);
        flash.performClick();
        // With no torch among the supported modes, the click only shows the unsupported toast and
        // leaves the mode alone.
        assertEquals(activity.getString(R.string.unsupportflash), ShadowToast.getTextOfLatestToast());
        assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));

        // Once off and torch are listed, each click switches between them.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        View spot = activity.findViewById(R.id.imbtn_spot_dection);
        // Each click flips the static flag and shows a toast naming the new state.
        spot.performClick();
        TestServer.await(() -> true);
        assertTrue(CameraActivity.spotDetectionEnabled);
        assertEquals(activity.getString(R.string.opendetectLightspot), ShadowToast.getTextOfLatestToast());
        spot.performClick();
        TestServer.await(() -> true);
        assertFalse(CameraActivity.spotDetectionEnabled);
        assertEquals(activity.getString(R.string.closeddetectLightspot), ShadowToast.getTextOfLatestToast());
    }
}
