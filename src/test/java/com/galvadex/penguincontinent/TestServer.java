/*
 * Holds the test-wide server and the helpers that drive the app the way a user and the device
 * would. get() starts the server once on a free local port, points ApiUrls at it on every call,
 * and on the first call of each Robolectric test clears SPUtils and drops the default EventBus.
 * Other helpers go through it: signIn registers through OkGo, and await, tap and answerPermissions
 * run the main looper so callbacks posted there execute. requestsSince reads the server's log and
 * needs get() to have run. deviceImages writes PNGs and serves their paths from a "media"
 * provider.
 */
package com.galvadex.penguincontinent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowContentResolver;

import stubserver.StubServer;

/**
 * The stand-in server for tests: started once, on a free port of 127.0.0.1, with ApiUrls pointed at it.
 * A test's first get() also empties SPUtils' preferences and gives EventBus a new default bus: both stay
 * in statics from one Robolectric test to the next (the old bus would still carry events to earlier
 * tests' screens).
 */
public final class TestServer {
    /**
     * One server for the whole JVM run, shared by every test class, so a test that changes its
     * data puts it back.
     */
    private static StubServer server;
    /**
     * Each Robolectric test gets a new Application, so comparing with it tells the first get() of
     * a test from later calls.
     */
    private static Application app;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        try {
            // Port 0 lets the system choose a free port; the server is built and started only on
            // the first call.
            if (server == null) server = new StubServer(0).start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Set on every call because a test, such as the environment dialog, may have moved ApiUrls
        // to another host.
        ApiUrls.setHost(server.url());
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            SPUtils.getInstance().clear();
            // With the default instance gone, EventBus.getDefault() builds a new bus, so events no
            // longer reach earlier tests' screens.
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
        return server;
    }

    /** Registers (and so signs in) a user through the app's own client, as InvitationCodeActivity's skip does. */
    public static StubServer.User signIn(String phone) {
        StubServer server = get();
        // An array, so the callback can set the flag; only onSuccess sets it, so a failed
        // registration ends in await's timeout.
        boolean[] done = {false};
        OkGo.<String>post(ApiUrls.REGISTER_URL).params("phone", phone).params("vcode", "1234")
                .params("device", "test").params("country_code", "86").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        // The server's record for that phone, or whatever its map holds when it recorded none.
        return server.users.get(phone);
    }

    /** The requests the server has seen since the first `seen` of them (a copy: the server adds to its log meanwhile). */
    public static List<String> requestsSince(int seen) {
        List<String> log = new ArrayList<>(server.log);
        // A view of the copy from seen to its end; seen beyond the log's size throws.
        return log.subList(seen, log.size());
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), or fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // Ten seconds from now, checked before each round, so a condition that never holds fails
        // instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs the callbacks the network threads have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives those threads time to answer before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view as a user does, some time after the last tap: ButterKnife's listeners take one tap until the
     * main looper runs again, and a looper reset between tests can drop that re-enabling.
     */
    public static void tap(View view) {
        // Turns the shared enabled flag back on, so this tap is taken even when the last tap's
        // re-enabling was lost.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Runs whatever the click posted, including the re-enabling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes one w x h PNG a colour (0xRRGGBB) into the app's pictures folder and lists them as the
     * device's images (the MediaStore provider that the pickers read), in this order.
     */
    public static List<File> deviceImages(int w, int h, int... colors) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures");
        List<File> files = new ArrayList<>();
        for (int color : colors) {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(color));
            g.fillRect(0, 0, w, h);
            // The file name comes from the colour, so a repeated colour overwrites one file but is
            // listed twice.
            File file = new File(dir, "photo_" + Integer.toHexString(color) + ".png");
            ImageIO.write(image, "png", file);
            files.add(file);
        }
        // Registered under the "media" authority, replacing any provider a previous call put
        // there; query ignores the uri, projection, selection and order and always returns every
        // file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the DATA column, one row per file path in the order the colours were given.
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File file : files) rows.addRow(new Object[]{file.getPath()});
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return files;
    }

    /** The text of the last toast; utilcode's ToastUtils sets it on the toast's own view. */
    public static String toastText() {
        // Reads the message view of the latest toast; with no toast shown this throws a
        // NullPointerException.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Answers the activity's pending permission request as a user does in the system's dialog (true: allow),
     * each permission in the order asked; the answer comes back through the permission controller's result.
     */
    public static void answerPermissions(Activity activity, boolean... allow) {
        // The permission request reaches the shadow as an activity started for a result, carrying
        // the names asked for.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // allow needs at least one entry per requested name; an entry past the end of names is
            // never read.
            results[i] = allow[i] ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // Granted at the application level, so later permission checks see it; denied names
            // are left as they were.
            if (allow[i]) shadowOf(activity.getApplication()).grantPermissions(names[i]);
        }
        // The answer comes back as RESULT_OK with the names and their results, the shape the
        // permission controller reads.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }
}
