/*
 * Binds seven views from the screenshot layout into fields of ScreenShotTwoActivity and later
 * clears them. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches any root view it is given. unbind nulls the same fields so the
 * activity stops holding the views.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class ScreenShotTwoActivity_ViewBinding implements Unbinder {
    private ScreenShotTwoActivity target;

    @UiThread
    public ScreenShotTwoActivity_ViewBinding(ScreenShotTwoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScreenShotTwoActivity_ViewBinding(ScreenShotTwoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the stated class, and the
        // quoted text names the field in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.rlScreenshot = Utils.findRequiredViewAsType(source, R.id.rl_screenshot, "field 'rlScreenshot'", RelativeLayout.class);
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
        
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenShotTwoActivity target = this.target;
        // A second unbind fails loudly here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvNumber = null;
        target.tvCode = null;
        target.rlScreenshot = null;
        target.ivQr = null;
        target.tvUserTitle = null;
        
        
    }
}
