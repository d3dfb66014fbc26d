/*
 * Connects CallActivity's annotated fields to the views of its layout and sends clicks on the five
 * platform buttons and tv_cancel to CallActivity.onViewClicked. ButterKnife.bind in CallActivity
 * builds this object and returns it as the Unbinder that onDestroy later calls. The constructor
 * looks up every view under one root and fails at once when an id is missing or has the wrong
 * type. unbind clears the same fields and detaches the listeners, and it may run only once.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.view.CircularImageView;

public class CallActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CallActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View wechatView;
  private View sinaView;
  private View weixinCircleView;
  private View qqView;
  private View qzoneView;
  private View cancelView;

  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    // The activity's decor view is the search root, so any id in the window's view tree can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    View wechat = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    // castView throws if the view found is not a LinearLayout, again citing the description.
    target.llWechat = Utils.castView(wechat, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    wechatView = wechat;
    // DebouncingOnClickListener collapses rapid repeated clicks before calling doClick. doClick
    // passes the view on so onViewClicked can switch on its id.
    wechat.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View sina = Utils.findRequiredView(source, R.id.ll_sina, "field 'llSina' and method 'onViewClicked'");
    target.llSina = Utils.castView(sina, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
    sinaView = sina;
    sina.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View weixinCircle = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'llWeixinCircle' and method 'onViewClicked'");
    target.llWeixinCircle = Utils.castView(weixinCircle, R.id.ll_weixin_circle, "field 'llWeixinCircle'", LinearLayout.class);
    weixinCircleView = weixinCircle;
    weixinCircle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View qq = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(qq, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    qqView = qq;
    qq.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View qzone = Utils.findRequiredView(source, R.id.ll_qzone, "field 'llQzone' and method 'onViewClicked'");
    target.llQzone = Utils.castView(qzone, R.id.ll_qzone, "field 'llQzone'", LinearLayout.class);
    qzoneView = qzone;
    qzone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View cancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(cancel, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = cancel;
    cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and type-checked in one call.
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.rllRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rllRoot'", LinearLayout.class);
    target.circularImageView = Utils.findRequiredViewAsType(source, R.id.circularImageView, "field 'circularImageView'", CircularImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvCreationalPenguins = Utils.findRequiredViewAsType(source, R.id.tv_creational_penguins, "field 'tvCreationalPenguins'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeat call throws above instead of working on
    // cleared fields.
    this.target = null;

    // Nulling the fields drops CallActivity's references to the views.
    target.llWechat = null;
    target.llSina = null;
    target.llWeixinCircle = null;
    target.llQq = null;
    target.llQzone = null;
    target.tvCancel = null;
    target.llShare = null;
    target.rllRoot = null;
    target.circularImageView = null;
    target.tvNick = null;
    target.tvCreationalPenguins = null;
    target.tvNumber = null;
    target.tvCode = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // listener.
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
}
