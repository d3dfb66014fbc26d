/*
 * Holds a back-navigation flag on top of WebViewHolder. Page scripts set it through setIsCanBack,
 * and native code reads it with isCanBack. The flag is false until a script sets it.
 */
package com.galvadex.penguincontinent.base;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class CanBackBridge extends WebViewHolder {

    private boolean canBack;

    public CanBackBridge(WebView webView) {
        super(webView);
    }

    public boolean isCanBack() {
        return canBack;
    }

    @JavascriptInterface
    public void setIsCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    @JavascriptInterface
    public void call(String msg) {

    }
}
