// Stand-in for StatusBarUtil (com.jaeger.library): colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /** The status bar takes color, darkened by statusBarAlpha (0 keeps it, 255 is black). */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Unlike StatusBarUtil, this stub does not set the content root to fit system windows.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5)));
    }
}
