package com.galvadex.penguincontinent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galvadex.penguincontinent.app.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The stand-in server for tests: started once, on a free port of 127.0.0.1, with ApiUrls pointed at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        try {
            if (server == null) server = new StubServer(0).start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ApiUrls.setHost(server.url());
        return server;
    }

    /** Registers (and so signs in) a user through the app's own client, as InvitationCodeActivity's skip does. */
    public static StubServer.User signIn(String phone) {
        StubServer server = get();
        boolean[] done = {false};
        OkGo.<String>post(ApiUrls.REGISTER_URL).params("phone", phone).params("vcode", "1234")
                .params("device", "test").params("country_code", "86").execute(new StringCallback() {
                    @Override
                    public void c(Response<String> response) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        return server.users.get(phone);
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), or fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view as a user does, some time after the last tap: ButterKnife's listeners take one tap until the
     * main looper runs again, and a looper reset between tests can drop that re-enabling.
     */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
