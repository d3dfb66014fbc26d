/*
 * Binds AuthenticateErrorActivity's header button and tip text, and routes clicks on tv_auth to
 * its argument-less onViewClicked through a debouncing listener. unbind clears the fields and that
 * listener, and it may run only once.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class AuthenticateErrorActivity_ViewBinding implements Unbinder {
    private AuthenticateErrorActivity target;

    /**
     * Kept so that unbind can detach the listener; tv_auth has no field in the activity.
     */
    private View tvAuthView;

    @UiThread
    public AuthenticateErrorActivity_ViewBinding(AuthenticateErrorActivity authenticateErrorActivity) {
        // Uses the window's decor view as the root for every lookup.
        this(authenticateErrorActivity, authenticateErrorActivity.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticateErrorActivity_ViewBinding(final AuthenticateErrorActivity target, View source) {
        this.target = target;

        target.headBackBt = Utils.findRequiredViewAsType(source, R.id.head_back_bt, "field 'headBackBt'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_auth, "method 'onViewClicked'");
        tvAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because the activity's handler takes no
                // argument.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticateErrorActivity target = this.target;
        // target becomes null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headBackBt = null;
        target.tvTip = null;

        tvAuthView.setOnClickListener(null);
        tvAuthView = null;
    }
}
