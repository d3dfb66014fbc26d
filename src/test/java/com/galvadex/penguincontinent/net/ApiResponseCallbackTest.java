/*
 * Drives real HTTP requests through OkGo to the TestServer and checks how ApiResponseCallback and
 * PlainJsonCallback pass on or reject answers. The get helper resets the shared outcome field,
 * fires the request, and blocks in TestServer.await until onSuccess stores the body or onError
 * stores "error". Because outcome is reused, requests must run one after another. The first test
 * signs in so a PHPSESSID cookie is stored under ApiUrls.HOST in SPUtils, then checks that an
 * 80001 answer clears it while other codes and HTTP errors become toasts.
 */
package com.galvadex.penguincontinent.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseCallbackTest {

    /**
     * Shared by get and its callbacks; null means the request has not finished yet, so get must
     * reset it before every call.
     */
    private String outcome;

    /** GETs the path through the app's client and ApiResponseCallback; the envelope, or "error". */
    private String get(String path) {
        outcome = null;
        OkGo.<String>get(ApiUrls.HOST + path).execute(new ApiResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                outcome = response.body();
            }

            @Override
            public void onError(Response<String> response) {
                // super.onError runs first, so the callback's own handling (clearing the login or
                // showing a toast) is done before the test sees "error".
                super.onError(response);
                outcome = "error";
            }
        });
        // Waits until either callback writes outcome.
        TestServer.await(() -> outcome != null);
        return outcome;
    }

    /** The text of the last toast; utilcode's ToastUtils sets it on the toast's own view. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signedOutAnswerForgetsTheLoginAndOtherCodesShowTheServersMessage() {
        StubServer server = TestServer.get();
        server.on("GET", "/test/sign_in", call -> call.signIn("13800000000").phone);
        server.on("GET", "/test/me", call -> call.user().phone);
        server.on("GET", "/test/expired", call -> {
            throw new StubServer.ApiError(80001, "请先登录");
        });
        server.on("GET", "/test/refused", call -> {
            throw new StubServer.ApiError(10002, "余额不足");
        });

        get("/test/sign_in");
        // Signing in stores the session cookie under the host key, and the next request is then
        // answered as that user.
        assertTrue(SPUtils.getInstance().getString(ApiUrls.HOST).startsWith("PHPSESSID="));
        assertTrue(get("/test/me").contains("13800000000"));

        // 80001: the stored cookie and the cookie store are cleared, and no message is shown
        assertEquals("error", get("/test/expired"));
        assertEquals("", SPUtils.getInstance().getString(ApiUrls.HOST));
        // With the cookie cleared, /test/me no longer finds a user and fails.
        assertEquals("error", get("/test/me"));
        assertEquals(0, ShadowToast.shownToastCount());

        assertEquals("error", get("/test/refused"));
        assertEquals("余额不足", toastText());

        // an HTTP error shows its status
        assertEquals("error", get("/test/missing"));
        assertEquals("网络错误：404", toastText());
    }

    @Test
    public void aPlainCallbackMadeWithAGenericTypeHandsOnTheWholeAnswer() {
        TestServer.get().on("GET", "/test/plain", call -> "ok");
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        String[] answer = {null};
        OkGo.<Map<String, String>>get(ApiUrls.HOST + "/test/plain").execute(
                new PlainJsonCallback<Map<String, String>>(new TypeToken<Map<String, String>>() {}.getType()) {
            @Override
            public void onSuccess(Response<Map<String, String>> response) {
                answer[0] = String.valueOf(response.body());
            }
        });
        TestServer.await(() -> answer[0] != null);
        // The handler returns only "ok", yet the map holds a data entry, so PlainJsonCallback
        // hands on the whole envelope rather than its data field.
        assertTrue(answer[0], answer[0].contains("data=ok"));
    }
}
