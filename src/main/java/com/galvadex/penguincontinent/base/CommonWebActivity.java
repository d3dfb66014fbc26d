/*
 * Web page activity whose JavaScript bridge is a CanBackBridge on the inherited webView.
 */
package com.galvadex.penguincontinent.base;

/**
 * 通用网页，页面地址由extra "url"传入
 */
public class CommonWebActivity extends BaseWebActivity {

    @Override
    public Object createPresenter() {
        return new CanBackBridge(webView);
    }
}
