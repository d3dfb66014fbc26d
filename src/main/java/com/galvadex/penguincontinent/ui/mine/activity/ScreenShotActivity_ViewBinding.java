/*
 * Looks up the screenshot activity's twelve views under a root view and assigns them to its
 * fields, then clears those fields again on unbind. No listeners are attached, so unbinding only
 * nulls references. A second unbind throws IllegalStateException.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class ScreenShotActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private ScreenShotActivity target;

  @UiThread
  public ScreenShotActivity_ViewBinding(ScreenShotActivity target) {
    // Lookups run under the decor view, so the content view must already be set;
    // ScreenShotActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotActivity_ViewBinding(ScreenShotActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // current layout or the view is of another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.tvHost = Utils.findRequiredViewAsType(source, R.id.tv_host, "field 'tvHost'", TextView.class);
    target.rlScreenshot = Utils.findRequiredViewAsType(source, R.id.rl_screenshot, "field 'rlScreenshot'", RelativeLayout.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
    target.svScreenshot = Utils.findRequiredViewAsType(source, R.id.sv_screenshot, "field 'svScreenshot'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotActivity target = this.target;
    // A repeated unbind is rejected because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null and must not be touched.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvCode = null;
    target.llInfo = null;
    target.tvDay = null;
    target.tvCount = null;
    target.tvGift = null;
    target.tvHost = null;
    target.rlScreenshot = null;
    target.ivQr = null;
    target.tvUserTitle = null;
    target.svScreenshot = null;
  }
}
