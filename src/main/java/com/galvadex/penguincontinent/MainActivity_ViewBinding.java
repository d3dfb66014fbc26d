/*
 * Binds MainActivity to its layout: the constructor looks up its views in the given root, assigns
 * them to the activity's fields and puts debounced click listeners on three views, each calling
 * onViewClicked. unbind clears those fields and listeners, and a second call throws
 * IllegalStateException. The one-argument constructor binds against the window's decor view.
 */
package com.galvadex.penguincontinent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jpeng.jptabbar.JPTabBar;
import com.galvadex.penguincontinent.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Views that carry click listeners are kept so unbind can detach them.
   */
  private View checkoutView;
  private View nextView;
  private View shareView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", JPTabBar.class);
    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_checkout, "field 'tvCheckout' and method 'onViewClicked'");
    target.tvCheckout = Utils.castView(view, R.id.tv_checkout, "field 'tvCheckout'", TextView.class);
    checkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.iv_welcome, "field 'ivWelcome'", ImageView.class);
    target.rl_toshare = Utils.findRequiredViewAsType(source, R.id.rl_toshare, "field 'rl_toshare'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.v_next, "field 'v_next' and method 'onViewClicked'");
    target.v_next = view;
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // v_toshare has no field in the activity; only its listener is bound, and the view is kept in
    // shareView.
    view = Utils.findRequiredView(source, R.id.v_toshare, "method 'onViewClicked'");
    shareView = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a repeated unbind fail at the check above.
    this.target = null;

    target.viewPager = null;
    target.tabbar = null;
    target.tvCheckout = null;
    target.ivWelcome = null;
    target.rl_toshare = null;
    target.v_next = null;

    checkoutView.setOnClickListener(null);
    checkoutView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
