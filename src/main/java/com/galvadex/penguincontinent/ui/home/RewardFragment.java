package com.galvadex.penguincontinent.ui.home;

import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseWebFragment;

public class RewardFragment extends BaseWebFragment {

    public static RewardFragment newInstance() {
        return new RewardFragment();
    }

    @Override
    public String getUrl() {
        return ApiUrls.REWARD_URL;
    }

    /**
     * MainActivity再次启动时回到首页，并同步登录cookie
     */
    public void onNewIntentReceived() {
        syncCookies(getActivity(), url);
        webView.loadUrl(url);
    }

    /**
     * 返回键先在网页历史中后退，已在首页时返回false
     */
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 同步登录cookie后刷新页面
     */
    public void refresh() {
        syncCookies(getActivity(), url);
        webView.reload();
    }
}
