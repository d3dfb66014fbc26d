/*
 * Binds PhoneActivity's phone input, next-step button and area label to their layout views. Clicks
 * on the button and on the area label both go to the activity's single onViewClicked handler,
 * which gets the tapped view so it can tell them apart. unbind undoes this once: it clears the
 * target's fields and detaches both listeners, and a second call throws.
 */
package com.galvadex.penguincontinent.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.view.RongDivisionEditText;

public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity's btNextStep field is
   * nulled separately.
   */
  private View viewBtNextStep;

  private View viewTvArea;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // With no explicit root, the views are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", RongDivisionEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next_step, "field 'btNextStep' and method 'onViewClicked'");
    target.btNextStep = Utils.castView(view, R.id.bt_next_step, "field 'btNextStep'", TextView.class);
    viewBtNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewTvArea = view;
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
    PhoneActivity target = this.target;
    // target doubles as the bound flag. It is nulled first, so a repeated unbind fails here
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputPhone = null;
    target.btNextStep = null;
    target.tvArea = null;

    viewBtNextStep.setOnClickListener(null);
    viewBtNextStep = null;
    viewTvArea.setOnClickListener(null);
    viewTvArea = null;
  }
}
