/*
 * Each instance is exposed to page JavaScript as the global object named bridge; injected objects
 * appear from the next page load.
 */
package com.galvadex.penguincontinent.base;

import android.webkit.WebView;

/**
 * 持有WebView，并把自己注册为页面可调用的JS对象（子类用@JavascriptInterface声明方法）
 */
public class WebViewHolder {
    public static final String JS_INTERFACE_NAME = "bridge";
    protected WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
    }
}
