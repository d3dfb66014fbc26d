/*
 * Home tab showing REWARD_URL through the web page base class. The URL is taken from ApiUrls each
 * time getUrl is called, so it follows setHost.
 */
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
}
