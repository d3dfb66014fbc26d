/*
 * Runs the app's start path once and saves what it shows. It starts the server, builds
 * LaunchActivity from the package's launch intent and lets a second of main-looper time pass. It
 * then allows both requested permissions and builds MainActivity from the intent LaunchActivity
 * started. It waits until the share keys are stored (a "version" entry exists) and writes a PNG of
 * the launch screen and of the main screen. NATIVE graphics mode lets the views draw real pixels,
 * and the fixed qualifiers give the window a nonzero size.
 */
package com.galvadex.penguincontinent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galvadex.penguincontinent.app.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start (README): the stand-in server, then LaunchActivity as the launcher starts it, "allow" on the
 * permission request, and MainActivity; a PNG of each screen under target/screens. Not a test of the suite
 * (Surefire's default includes leave it out): run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws IOException {
        TestServer.get();
        System.out.println("Start: stand-in server at " + ApiUrls.HOST);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().visible().get();
        shot(launchActivity, "launch");

        // Lets the main looper run work posted with a delay of up to one second, before the
        // permission request is answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two answers because answerPermissions indexes allow by the requested names, so a request
        // for more than two permissions would throw.
        TestServer.answerPermissions(launchActivity, true, true);
        // The intent LaunchActivity started after the answer, used as is to build MainActivity.
        Intent next = shadowOf(launchActivity).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        TestServer.await(() -> app.getSharedPreferences("Preference_Key", 0).contains("version"));
        shot(main, "main");
    }

    private static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the qualifiers: 360dp by 640dp at xhdpi (2 px per dp)
        // gives a 720 by 1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run; the result is ignored when it already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
