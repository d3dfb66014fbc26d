/*
 * Connects InviteActivity's annotated fields and click handlers to views in a source view. The
 * one-argument constructor uses the activity window's decor view as that source. Each view is
 * found by id and cast to its field type. tv_code, v_share and rl_code also get listeners that
 * forward taps to onViewClicked. unbind reverses all of this, and a second call throws.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

/**
 * @describe InviteActivity的ButterKnife
 */
public class InviteActivity_ViewBinding implements Unbinder {
    private InviteActivity target;

    /**
     * These are the only three views given click listeners, kept here so unbind can detach them.
     */
    private View tvCodeView, vShareView, rlCodeView;
    @UiThread
    public InviteActivity_ViewBinding(InviteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteActivity_ViewBinding(final InviteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is absent or has
        // another type, so every listed id must exist in activity_invite.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.tvPeopleLeft = Utils.findRequiredViewAsType(source, R.id.tv_people_left, "field 'tvPeopleLeft'", TextView.class);
        target.tvPeopleFriend = Utils.findRequiredViewAsType(source, R.id.tv_people_friend, "field 'tvPeopleFriend'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
        target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
        // tv_code is both a field and a click target, so it is looked up once as a plain View,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        tvCodeView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread after the previous click. This keeps a double tap from copying or opening
        // the share screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
        // v_share and rl_code have no field in the activity; they are looked up only to attach the
        // click handler.
        view = Utils.findRequiredView(source, R.id.v_share, "method 'onViewClicked'");
        vShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_code, "method 'onViewClicked'");
        rlCodeView = view;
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
        InviteActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvNumber = null;
        target.llInfo = null;
        target.tvPeopleLeft = null;
        target.tvPeopleFriend = null;
        target.tvDay = null;
        target.tvCount = null;
        target.tvGift = null;
        target.tvTip1 = null;
        target.tvCode = null;
        target.tvUserTitle = null;
        // The anonymous listeners capture target, so they are removed to stop the views from
        // holding the activity after unbind.
        target.rlShare = null;tvCodeView.setOnClickListener(null);
        tvCodeView = null;
        vShareView.setOnClickListener(null);
        vShareView = null;
        rlCodeView.setOnClickListener(null);
        rlCodeView = null;
    }
}
