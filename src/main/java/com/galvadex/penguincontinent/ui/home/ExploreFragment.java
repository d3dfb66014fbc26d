/*
 * Home tab showing EXPLORE_URL through the web page base class. The field is read on each getUrl
 * call, so a later setHost changes it.
 */
package com.galvadex.penguincontinent.ui.home;

import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseWebFragment;

public class ExploreFragment extends BaseWebFragment {

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public String getUrl() {
        return ApiUrls.EXPLORE_URL;
    }
}
