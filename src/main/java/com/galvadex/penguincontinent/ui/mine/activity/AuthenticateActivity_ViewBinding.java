/*
 * Wires AuthenticateActivity's annotated fields and click handler to views in its layout, in
 * Butter Knife's generated style. The constructor looks up each required view and casts it to the
 * field type. For the five clickable ids it installs a debouncing listener that forwards the
 * clicked view to onViewClicked, whose switch on the id chooses the action. unbind reverses this:
 * it nulls the activity's fields, detaches the listeners and drops the stored views, and it may
 * run only once.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class AuthenticateActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value afterwards marks the bindings as released.
     */
    private AuthenticateActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set here.
     */
    private View ivFrontView;
    private View ivSideView;
    private View ivHooView;
    private View btEnterView;
    private View tvSeeView;

    @UiThread
    public AuthenticateActivity_ViewBinding(AuthenticateActivity authenticateActivity) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(authenticateActivity, authenticateActivity.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticateActivity_ViewBinding(final AuthenticateActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type.
        target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
        target.etInputId = Utils.findRequiredViewAsType(source, R.id.et_input_id, "field 'etInputId'", EditText.class);
        target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
        target.tvHint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tvHint3'", TextView.class);
        target.headBackBt = Utils.findRequiredViewAsType(source, R.id.head_back_bt, "field 'headBackBt'", ImageView.class);
        View view;
        // For clickable fields the view is found once, cast for the field and also kept for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onViewClicked'");
        target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
        ivFrontView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a rapid double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_side, "field 'ivSide' and method 'onViewClicked'");
        target.ivSide = Utils.castView(view, R.id.iv_side, "field 'ivSide'", ImageView.class);
        ivSideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hoo, "field 'ivHoo' and method 'onViewClicked'");
        target.ivHoo = Utils.castView(view, R.id.iv_hoo, "field 'ivHoo'", ImageView.class);
        ivHooView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_enter, "field 'btEnter' and method 'onViewClicked'");
        target.btEnter = Utils.castView(view, R.id.bt_enter, "field 'btEnter'", Button.class);
        btEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_see has no field in the activity, so only its listener is bound.
        view = Utils.findRequiredView(source, R.id.tv_see, "method 'onViewClicked'");
        tvSeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticateActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInputName = null;
        target.etInputId = null;
        target.tvHint1 = null;
        target.tvHint2 = null;
        target.tvHint3 = null;
        target.headBackBt = null;
        target.ivFront = null;
        target.ivSide = null;
        target.ivHoo = null;
        target.btEnter = null;

        // Removing the listeners ends the views' reference to the activity through the forwarding
        // callbacks.
        ivFrontView.setOnClickListener(null);
        ivFrontView = null;
        ivSideView.setOnClickListener(null);
        ivSideView = null;
        ivHooView.setOnClickListener(null);
        ivHooView = null;
        btEnterView.setOnClickListener(null);
        btEnterView = null;
        tvSeeView.setOnClickListener(null);
        tvSeeView = null;
    }
}
