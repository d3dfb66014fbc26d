/*
 * Binds the views of a PetInfoActivity to its fields and sends clicks on the head image and the
 * nick row to the activity's onViewClicked. The constructor looks up every view once, and unbind
 * later clears the same fields and listeners. The constructor must run before unbind, and unbind
 * may run only once.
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

public class PetInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null means the bindings are already cleared.
   */
  private PetInfoActivity target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View viewIvUserHeadImage;

  private View viewRlNick;

  @UiThread
  public PetInfoActivity_ViewBinding(PetInfoActivity target) {
    // The window's decor view is the root of the whole activity window, so every id below is
    // searched in the full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetInfoActivity_ViewBinding(final PetInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPieStatus = Utils.findRequiredViewAsType(source, R.id.tv_pie_status, "field 'tvPieStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The head image is both a field and a click source, so it is found once as a plain View, then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_user_head_image, "field 'ivUserHeadImage' and method 'onViewClicked'");
    target.ivUserHeadImage = Utils.castView(view, R.id.iv_user_head_image, "field 'ivUserHeadImage'", ImageView.class);
    viewIvUserHeadImage = view;
    // The debouncing listener ignores a rapid second tap, so onViewClicked is not run twice for
    // one quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nick row is only a click source and has no matching field, so it is found but never
    // cast.
    view = Utils.findRequiredView(source, R.id.rl_nick, "method 'onViewClicked'");
    viewRlNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PetInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled before the fields are cleared, so a second unbind call hits the check
    // above and throws instead of clearing again.
    this.target = null;

    target.tvId = null;
    target.tvNick = null;
    target.tvPieStatus = null;
    target.tvTime = null;
    target.ivUserHeadImage = null;

    // Removing each listener drops the anonymous class, which holds the activity through the
    // captured target.
    viewIvUserHeadImage.setOnClickListener(null);
    viewIvUserHeadImage = null;
    viewRlNick.setOnClickListener(null);
    viewRlNick = null;
  }
}
