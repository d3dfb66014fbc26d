/*
 * Binds the settings views into SettingActivity fields and routes four clickable views to its
 * single onViewClicked handler through debouncing listeners. A reference to each clickable view is
 * kept here so unbind can detach its listener. ll_lang gets only a listener and no field. unbind
 * clears the fields first, then the listeners, after which taps no longer reach the activity.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Kept so unbind can reach every listener, including ll_lang, which the activity has no field
     * for.
     */
    private View llToAuthenticateView;
    private View llAddressView;
    private View btLoginOutView;
    private View llLangView;
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The activity's content must be set before this lookup in its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity activity, View source) {
        target = activity;

        activity.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        activity.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        View view;
        // The view is fetched untyped first so the same instance can be cast into the field,
        // stored here and given a listener; the message names both the field and the method for
        // the missing-view error.
        view = Utils.findRequiredView(source, R.id.ll_to_authenticate, "field 'llToAuthenticate' and method 'onViewClicked'");
        activity.llToAuthenticate = Utils.castView(view, R.id.ll_to_authenticate, "field 'llToAuthenticate'", LinearLayout.class);
        llToAuthenticateView = view;
        // ButterKnife's debouncing listener drops a click that follows another before the first is
        // re-enabled, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onViewClicked switches on its id.
                activity.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
        activity.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        llAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        activity.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        activity.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'btLoginOut' and method 'onViewClicked'");
        activity.btLoginOut = Utils.castView(view, R.id.bt_login_out, "field 'btLoginOut'", Button.class);
        btLoginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });

        // Bound only for the click, so the error text names just the method.
        view = Utils.findRequiredView(source, R.id.ll_lang, "method 'onViewClicked'");
        llLangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws rather than touching already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccount = null;
        target.tvName = null;
        target.tvId = null;
        target.llToAuthenticate = null;
        target.llAddress = null;
        target.tvVersion = null;
        target.tvStatus = null;
        target.btLoginOut = null;

        // Removing the listeners drops their references to the activity once it is unbound.
        llToAuthenticateView.setOnClickListener(null);
        llToAuthenticateView = null;
        llAddressView.setOnClickListener(null);
        llAddressView = null;
        btLoginOutView.setOnClickListener(null);
        btLoginOutView = null;

        llLangView.setOnClickListener(null);
        llLangView = null;
        
    }
}
