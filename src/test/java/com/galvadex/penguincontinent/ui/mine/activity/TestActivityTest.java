/*
 * Starts TestActivity, sends its web view a "finish" call as the page would, and checks the
 * bridge's reply to the page and the toast the handler shows.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static com.galvadex.penguincontinent.base.CommonWebActivityTest.fromPage;
import static com.galvadex.penguincontinent.base.CommonWebActivityTest.toPage;
import static org.junit.Assert.assertEquals;

import com.galvadex.penguincontinent.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void itsPageCallsFinishAndGetsTheAnswer() throws Exception {
        // Robolectric's WebView records the page's address and requests nothing from it
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        BridgeWebView webView = activity.findViewById(R.id.webView);

        // fromPage passes the handler name "finish" and the JSON data "{}" into the bridge.
        fromPage(webView, "finish", "{}");
        JSONObject answer = toPage(webView);
        // The reply's responseId ties it to the page's callback, and its data is a fixed string.
        assertEquals("cb_1_page", answer.getString("responseId"));
        assertEquals("111111111111122222222222222222", answer.getString("responseData"));
        assertEquals("sssssssss", ShadowToast.getTextOfLatestToast());
    }
}
