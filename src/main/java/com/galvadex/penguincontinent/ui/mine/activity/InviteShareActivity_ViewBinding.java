/*
 * Connects InviteShareActivity's nine annotated fields and its click handler to views found in a
 * source view. ButterKnife.bind(this) in the activity's onCreate yields an instance of this class,
 * and onDestroy calls its unbind. The six option views are each looked up once, cast into their
 * fields and given listeners that forward to onViewClicked. llShare, rllRoot and ivShare are bound
 * without listeners. unbind clears the fields, detaches the six listeners and throws if called
 * again.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

/**
 * @describe InviteShareActivity的ButterKnife
 */
public class InviteShareActivity_ViewBinding implements Unbinder {
    private InviteShareActivity target;

    /**
     * The six clickable views are kept so unbind can detach their listeners.
     */
    private View llWechatView, llSinaView, llWeixinCircleView, llQqView, llQzoneView, tvCancelView;
    @UiThread
    public InviteShareActivity_ViewBinding(InviteShareActivity target) {
        // The window's decor view covers the whole layout, so every id in activity_invite_share
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteShareActivity_ViewBinding(final InviteShareActivity target, View source) {
        this.target = target;


        // The description string names the field and method in the error raised when ll_wechat is
        // missing or not a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
        target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        llWechatView = view;
        // Debouncing drops a second tap that arrives before the main thread re-enables clicks, so
        // one tap starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sina, "field 'llSina' and method 'onViewClicked'");
        target.llSina = Utils.castView(view, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
        llSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'llWeixinCircle' and method 'onViewClicked'");
        target.llWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'llWeixinCircle'", LinearLayout.class);
        llWeixinCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
        target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        llQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qzone, "field 'llQzone' and method 'onViewClicked'");
        target.llQzone = Utils.castView(view, R.id.ll_qzone, "field 'llQzone'", LinearLayout.class);
        llQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views have no click handler, so they are found and cast in a single call.
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.rllRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rllRoot'", LinearLayout.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteShareActivity target = this.target;
        // A second unbind fails here because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.llWechat = null;
        target.llSina = null;
        target.llWeixinCircle = null;
        target.llQq = null;
        target.llQzone = null;
        target.tvCancel = null;
        target.llShare = null;
        target.rllRoot = null;
        // Removing the listeners drops the views' references to the captured activity.
        target.ivShare = null;llWechatView.setOnClickListener(null);
        llWechatView = null;
        llSinaView.setOnClickListener(null);
        llSinaView = null;
        llWeixinCircleView.setOnClickListener(null);
        llWeixinCircleView = null;
        llQqView.setOnClickListener(null);
        llQqView = null;
        llQzoneView.setOnClickListener(null);
        llQzoneView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
