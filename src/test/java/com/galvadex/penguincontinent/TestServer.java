package com.galvadex.penguincontinent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvadex.penguincontinent.app.ApiUrls;

import java.util.function.BooleanSupplier;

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
}
