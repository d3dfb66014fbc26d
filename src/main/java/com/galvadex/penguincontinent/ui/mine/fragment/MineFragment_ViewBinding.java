/*
 * Attaches twelve view fields of MineFragment and routes clicks on eleven views to its
 * onViewClicked(View), which switches on the view id. Each clickable view is also kept in its own
 * field here so that unbind can remove its listener. Views that are both a field and a click
 * target are looked up once and then cast, while the rest are either bound as fields only or kept
 * here only for their listener. unbind nulls the fragment's fields and listeners and throws if it
 * is called twice.
 */
package com.galvadex.penguincontinent.ui.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.view.flowLayout.TagFlowLayout;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each of these eleven fields keeps one clickable view. For rl_invite, rl_day_to_day_tasks,
   * rl_get_win, ll_qland_detail, ll_my_fish, ll_fish_power and rl_play the fragment keeps no field
   * of its own, so these are the only references to them.
   */
  private View viewTvUserNick;

  private View viewTvUserTitle;

  private View viewTvSet;

  private View viewIvUserHeadImage;

  private View viewRlInvite;

  private View viewRlDayToDayTasks;

  private View viewRlGetWin;

  private View viewLlQlandDetail;

  private View viewLlMyFish;

  private View viewLlFishPower;

  private View viewRlPlay;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast to the field's type; the description names both the
    // field and the method for the exception raised when the id is missing or the type does not
    // match.
    view = Utils.findRequiredView(source, R.id.tv_user_nick, "field 'tvUserNick' and method 'onViewClicked'");
    target.tvUserNick = Utils.castView(view, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    viewTvUserNick = view;
    // Every listener passes the tapped view, so one onViewClicked handles all eleven ids through
    // its switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_title, "field 'tvUserTitle' and method 'onViewClicked'");
    target.tvUserTitle = Utils.castView(view, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
    viewTvUserTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'onViewClicked'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", ImageView.class);
    viewTvSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cvUser, iv1, iv2, cv1 and iv3 are bound as fields only, so tapping them does nothing here.
    target.cvUser = Utils.findRequiredViewAsType(source, R.id.cv_user, "field 'cvUser'", CardView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.cv1 = Utils.findRequiredViewAsType(source, R.id.cv_1, "field 'cv1'", CardView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_head_image, "field 'ivUserHeadImage' and method 'onViewClicked'");
    target.ivUserHeadImage = Utils.castView(view, R.id.iv_user_head_image, "field 'ivUserHeadImage'", ImageView.class);
    viewIvUserHeadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAssets = Utils.findRequiredViewAsType(source, R.id.tv_assets, "field 'tvAssets'", TextView.class);
    target.tvFishingCapacity = Utils.findRequiredViewAsType(source, R.id.tv_fishing_capacity, "field 'tvFishingCapacity'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    // This view is needed only for its click, so it is looked up without a cast and without a
    // fragment field.
    view = Utils.findRequiredView(source, R.id.rl_invite, "method 'onViewClicked'");
    viewRlInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_day_to_day_tasks, "method 'onViewClicked'");
    viewRlDayToDayTasks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_get_win, "method 'onViewClicked'");
    viewRlGetWin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qland_detail, "method 'onViewClicked'");
    viewLlQlandDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_fish, "method 'onViewClicked'");
    viewLlMyFish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fish_power, "method 'onViewClicked'");
    viewLlFishPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play, "method 'onViewClicked'");
    viewRlPlay = view;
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
    MineFragment target = this.target;
    // The target is cleared first, so any later call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that touches them, such as
    // switchLoginStatus, must only run while the views are bound.
    target.tvUserNick = null;
    target.tvUserTitle = null;
    target.tvSet = null;
    target.cvUser = null;
    target.iv1 = null;
    target.iv2 = null;
    target.cv1 = null;
    target.iv3 = null;
    target.ivUserHeadImage = null;
    target.tvAssets = null;
    target.tvFishingCapacity = null;
    target.flowLayout = null;

    // Each listener is detached before its reference is dropped, so none of the eleven views keeps
    // the fragment alive.
    viewTvUserNick.setOnClickListener(null);
    viewTvUserNick = null;
    viewTvUserTitle.setOnClickListener(null);
    viewTvUserTitle = null;
    viewTvSet.setOnClickListener(null);
    viewTvSet = null;
    viewIvUserHeadImage.setOnClickListener(null);
    viewIvUserHeadImage = null;
    viewRlInvite.setOnClickListener(null);
    viewRlInvite = null;
    viewRlDayToDayTasks.setOnClickListener(null);
    viewRlDayToDayTasks = null;
    viewRlGetWin.setOnClickListener(null);
    viewRlGetWin = null;
    viewLlQlandDetail.setOnClickListener(null);
    viewLlQlandDetail = null;
    viewLlMyFish.setOnClickListener(null);
    viewLlMyFish = null;
    viewLlFishPower.setOnClickListener(null);
    viewLlFishPower = null;
    viewRlPlay.setOnClickListener(null);
    viewRlPlay = null;
  }
}
