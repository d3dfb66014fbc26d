/*
 * Connects AddAddressActivity's header, region row, address, name and phone inputs and add button
 * to their layout views. Each view is looked up by id, and a missing one fails with the field name
 * in the message. Three of them also get click listeners: the back icon calls back(), the region
 * row calls ll_city() and the add button calls btn_add(). Those three views are kept in fields
 * here so unbind can detach their listeners after nulling every bound field on the activity, and
 * unbind may run only once.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * Held only so unbind can clear the listener; the same view is also stored as target.back.
   */
  private View viewBack;

  private View viewLlCity;

  private View viewBtnAdd;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener wraps each handler so rapid repeated taps do not each fire it.
    // This matters for btn_add, where a call can start a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.curlineTitle = Utils.findRequiredView(source, R.id.curline_title, "field 'curlineTitle'");
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_address_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_address_city, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_address_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'll_city'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    viewLlCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_city();
      }
    });
    target.curlineCity = Utils.findRequiredView(source, R.id.curline_city, "field 'curlineCity'");
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.curlineAddress = Utils.findRequiredView(source, R.id.curline_address, "field 'curlineAddress'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.curlineName = Utils.findRequiredView(source, R.id.curline_name, "field 'curlineName'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.curlinePhone = Utils.findRequiredView(source, R.id.curline_phone, "field 'curlinePhone'");
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'btn_add'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A null target means unbind already ran. The check comes before any clearing, so a second
    // call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvTitle = null;
    target.curlineTitle = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.llCity = null;
    target.curlineCity = null;
    target.etAddress = null;
    target.curlineAddress = null;
    target.etName = null;
    target.curlineName = null;
    target.etPhone = null;
    target.curlinePhone = null;
    target.btnAdd = null;

    // Listeners are removed through the saved views, not the target fields, because those were
    // nulled just above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLlCity.setOnClickListener(null);
    viewLlCity = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
