/*
 * Opens a fixed page in a JS bridge web view. On every resume it reloads the page and registers a
 * "finish" handler, which answers the page with a fixed string and shows a toast.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.galvadex.penguincontinent.R;

public class TestActivity extends AppCompatActivity {

    BridgeWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        webView = findViewById(R.id.webView);
        webView.loadUrl("http://203.0.113.7:81/childQlandPage/reward/share_wechat/56");
        // Messages from the page that name no registered handler go to this default handler.
        webView.setDefaultHandler(new DefaultHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.reload();
        // Registered after the reload and again on every resume; calls from the page to "finish"
        // land here.
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                callback.onCallBack("111111111111122222222222222222");

                Toast.makeText(TestActivity.this, "sssssssss", Toast.LENGTH_LONG).show();
            }
        });

    }
}
