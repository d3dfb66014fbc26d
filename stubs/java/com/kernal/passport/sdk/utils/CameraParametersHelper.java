package com.kernal.passport.sdk.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import com.kernal.camera.CameraUtils;

import java.util.List;

/**
 * Stand-in for the document reader SDK's camera helper: the display size, the preview size chosen
 * for it, the size of the surface that shows the preview, and the camera's display orientation.
 */
public class CameraParametersHelper {
    public int displayWidth, displayHeight;
    /** The preview shown whole on the display, keeping its shape: smaller than the display on one side when the shapes differ. */
    public int surfaceWidth, surfaceHeight;
    /** 0 x 0 until a size is chosen. */
    public int previewWidth, previewHeight;

    public CameraParametersHelper(Activity activity) {
        updateScreenSize(activity);
    }

    /** The whole display, since the camera screen hides the system bars. */
    public void updateScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    public void hideNavigationBar(View decorView) {
        CameraUtils.hideSystemUi(decorView);
    }

    /**
     * Chooses the supported preview size (camera coordinates, long side first) whose shape is
     * closest to the display's as the camera shows it (orientation 90 or 270 turns it), preferring
     * sizes no longer than the display, then the largest; and the surface that shows it whole.
     */
    public void choosePreviewSize(Camera camera, int orientation, List<Camera.Size> sizes) {
        if (sizes == null && camera != null) {
            sizes = camera.getParameters().getSupportedPreviewSizes();
        }
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        boolean turned = orientation == 90 || orientation == 270;
        int alongWidth = turned ? displayHeight : displayWidth, alongHeight = turned ? displayWidth : displayHeight;
        Camera.Size best = CameraUtils.closestSize(sizes, alongWidth, alongHeight);
        previewWidth = best.width;
        previewHeight = best.height;
        float scale = Math.min((float) alongWidth / previewWidth, (float) alongHeight / previewHeight);
        surfaceWidth = Math.round((turned ? previewHeight : previewWidth) * scale);
        surfaceHeight = Math.round((turned ? previewWidth : previewHeight) * scale);
    }

    /**
     * The camera's display orientation (0, 90, 180 or 270) for a back camera mounted along the
     * device's natural long side, as phones (natural portrait) and tablets (natural landscape)
     * have it. The display size with its rotation tells which the device is; orientation is kept
     * for an unknown rotation.
     */
    public static int getDisplayOrientation(int displayWidth, int displayHeight, int rotation, int orientation) {
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: return orientation;
        }
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean naturalPortrait = (displayWidth < displayHeight) != turned;
        int sensor = naturalPortrait ? 90 : 0;
        return (sensor - degrees + 360) % 360;
    }
}
