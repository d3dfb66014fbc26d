/*
 * Binds a RealNameAuthenticationActivity's two document panels to its fields and routes clicks
 * from four views to its single onViewClicked method. The constructor looks up each view by id in
 * the given root, stores it, and attaches a debouncing listener. unbind then clears the activity's
 * fields and detaches those same listeners. Unbind may run only once per binding.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class RealNameAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null target marks the bindings as cleared.
   */
  private RealNameAuthenticationActivity target;

  /**
   * These four views are the click sources only. They are kept so unbind can remove their
   * listeners, since the activity holds no field for them.
   */
  private View viewBtIdCardOpen;

  private View viewTvUsePassport;

  private View viewBtPassportOpen;

  private View viewTvUseIdCard;

  @UiThread
  public RealNameAuthenticationActivity_ViewBinding(RealNameAuthenticationActivity target) {
    // Uses the window's decor view as the search root, so all ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameAuthenticationActivity_ViewBinding(final RealNameAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // The panels are required: a missing id or a view of another type makes the lookup fail during
    // construction, not later.
    target.idCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idCard'", RelativeLayout.class);
    target.passportCertification = Utils.findRequiredViewAsType(source, R.id.passport_certification, "field 'passportCertification'", RelativeLayout.class);
    // From here on, each click view gets its own listener instance, but every listener forwards
    // the tapped view to onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.bt_id_card_open, "method 'onViewClicked'");
    viewBtIdCardOpen = view;
    // Debouncing drops a rapid repeat tap, so one quick double press on an open button cannot
    // start the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_passport, "method 'onViewClicked'");
    viewTvUsePassport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_passport_open, "method 'onViewClicked'");
    viewBtPassportOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_id_card, "method 'onViewClicked'");
    viewTvUseIdCard = view;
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
    RealNameAuthenticationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the cleanup below, so calling unbind again throws rather than
    // touching the views.
    this.target = null;

    target.idCard = null;
    target.passportCertification = null;

    // Detaching the listeners removes their captured reference to the activity from views that may
    // outlive it.
    viewBtIdCardOpen.setOnClickListener(null);
    viewBtIdCardOpen = null;
    viewTvUsePassport.setOnClickListener(null);
    viewTvUsePassport = null;
    viewBtPassportOpen.setOnClickListener(null);
    viewBtPassportOpen = null;
    viewTvUseIdCard.setOnClickListener(null);
    viewTvUseIdCard = null;
  }
}
