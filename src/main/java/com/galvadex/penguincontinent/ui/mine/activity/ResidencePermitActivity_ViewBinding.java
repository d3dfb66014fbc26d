/*
 * Binds the residence-permit activity's views to its fields and connects seven tappable views to
 * the activity's single onViewClicked handler. The two-argument constructor looks up each id under
 * a root view and stores the result on the activity. For each clickable view it also keeps the
 * view in a private field here, so that unbind can later detach that view's listener. unbind
 * undoes both steps and may run only once per binding object, after which the activity's view
 * fields are null.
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

public class ResidencePermitActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null means the binding has already been
   * cleared.
   */
  private ResidencePermitActivity target;

  @UiThread
  public ResidencePermitActivity_ViewBinding(ResidencePermitActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must be set
    // before this runs, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidencePermitActivity_ViewBinding(ResidencePermitActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view is of another type. A layout change that drops or retypes one of these ids
    // therefore fails here, at bind time, rather than later in the activity.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.rlResidence = Utils.findRequiredViewAsType(source, R.id.rl_residence, "field 'rlResidence'", RelativeLayout.class);
    // One local is reused for every clickable view: fetched untyped, cast for the activity field,
    // kept in a private field for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    saveView = view;
    // All seven listeners call the same onViewClicked with the tapped view, so the activity must
    // tell them apart by view id. The debouncing base class ignores further taps until the first
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sina, "field 'llSina' and method 'onViewClicked'");
    target.llSina = Utils.castView(view, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'llWeixinCircle' and method 'onViewClicked'");
    target.llWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'llWeixinCircle'", LinearLayout.class);
    weixinCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qzone, "field 'llQzone' and method 'onViewClicked'");
    target.llQzone = Utils.castView(view, R.id.ll_qzone, "field 'llQzone'", LinearLayout.class);
    qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These remaining views are only looked up for the activity's own use; no listener is attached
    // to them here.
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidencePermitActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the activity holds, so its view fields must not be used after
    // unbind.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvNumber = null;
    target.tvCode = null;
    target.llInfo = null;
    target.tvDay = null;
    target.rlResidence = null;
    target.llSave = null;
    target.llWechat = null;
    target.llSina = null;
    target.llWeixinCircle = null;
    target.llQq = null;
    target.llQzone = null;
    target.tvCancel = null;
    target.llShare = null;
    target.rlRoot = null;
    target.tvGift = null;
    target.tvUserTitle = null;

    // Each listener captured the activity through target, so it is removed before the view is
    // dropped; otherwise the view would keep the activity reachable.
    saveView.setOnClickListener(null);
    saveView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    weixinCircleView.setOnClickListener(null);
    weixinCircleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }

  /**
   * Clickable views are kept only so unbind can remove their listeners; they are set in the
   * constructor and null after unbind.
   */
  private View saveView;

  private View wechatView;

  private View sinaView;

  private View weixinCircleView;

  private View qqView;

  private View qzoneView;

  private View cancelView;
}
