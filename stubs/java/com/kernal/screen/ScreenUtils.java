package com.kernal.screen;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.kernal.camera.CameraUtils;
import com.kernal.common.ScreenInfo;

/**
 * Stand-in for the liveness SDK's screen helper: the screen size in pixels, and full-screen mode.
 */
public class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;

    /** Reads the screen size into screenWidth and screenHeight, and into ScreenInfo. */
    public static void measure(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = ScreenInfo.width = metrics.widthPixels;
        screenHeight = ScreenInfo.height = metrics.heightPixels;
    }

    /** Hides the status and navigation bars until the user swipes them in. */
    public static void hideSystemBars(View decorView) {
        CameraUtils.hideSystemUi(decorView);
    }
}
