package com.kernal.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the liveness SDK's camera helper: full-screen mode, the preview size, and releasing
 * the camera.
 */
public class CameraUtils {

    /** Hides the status and navigation bars until the user swipes them in. */
    public static void hideSystemUi(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The supported preview size (x = width, y = height, in camera coordinates, long side first)
     * whose shape is closest to the screen's, preferring sizes no longer than the screen, then the
     * largest.
     */
    public static Point findPreviewSize(Camera camera, Boolean portrait, Point screenSize) {
        Camera.Size best = closestSize(camera.getParameters().getSupportedPreviewSizes(),
                portrait ? screenSize.y : screenSize.x, portrait ? screenSize.x : screenSize.y);
        return new Point(best.width, best.height);
    }

    /**
     * Of the sizes, the one closest in shape to width x height, preferring those no wider than
     * width, then the largest.
     */
    public static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        float target = (float) width / height;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            boolean fits = size.width <= width, bestFits = best.width <= width;
            float diff = Math.abs((float) size.width / size.height - target);
            float bestDiff = Math.abs((float) best.width / best.height - target);
            if (fits != bestFits ? fits : Math.abs(diff - bestDiff) > 0.01f ? diff < bestDiff
                    : size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }

    /** Stops the frames and the preview and frees the camera; returns null for the caller's field. */
    public static Camera releaseCamera(Camera camera) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        return null;
    }
}
