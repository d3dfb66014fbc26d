/*
 * Home tab showing PENGUIN_URL through the web page base class. ApiUrls is read on every getUrl
 * call, so it follows the current host.
 */
package com.galvadex.penguincontinent.ui.home;

import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseWebFragment;

public class PenguinFragment extends BaseWebFragment {

    public static PenguinFragment newInstance() {
        return new PenguinFragment();
    }

    @Override
    public String getUrl() {
        return ApiUrls.PENGUIN_URL;
    }
}
