/*
 * Binds AuthenticateFinishActivity's back button and two text views to its fields. No click
 * listeners are installed here, so unbind only nulls the fields, and it may run only once.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class AuthenticateFinishActivity_ViewBinding implements Unbinder {
    private AuthenticateFinishActivity target;



    @UiThread
    public AuthenticateFinishActivity_ViewBinding(AuthenticateFinishActivity authenticateFinishActivity) {
        // Takes views from the window's decor view, so lookups cover the whole layout.
        this(authenticateFinishActivity, authenticateFinishActivity.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticateFinishActivity_ViewBinding(final AuthenticateFinishActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if its id is absent or its type
        // differs.
        target.headBackBt = Utils.findRequiredViewAsType(source, R.id.head_back_bt, "field 'headBackBt'", ImageView.class);
        target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
        target.tvCheckout = Utils.findRequiredViewAsType(source, R.id.tv_checkout, "field 'tvCheckout'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticateFinishActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headBackBt = null;
        target.tvSuccess = null;
        target.tvCheckout = null;

    }
}
