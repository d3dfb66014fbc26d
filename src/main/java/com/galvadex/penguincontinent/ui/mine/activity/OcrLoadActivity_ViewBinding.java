/*
 * Binds OcrLoadActivity's four views by id and wires the commit button to onViewClicked through a
 * DebouncingOnClickListener. unbind reverses this by nulling the fields and the listener. A second
 * call to unbind throws IllegalStateException.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.view.LimitEditText;

public class OcrLoadActivity_ViewBinding implements Unbinder {
  private OcrLoadActivity target;

  private View btCommitView;

  @UiThread
  public OcrLoadActivity_ViewBinding(OcrLoadActivity target) {
    // Without an explicit root, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrLoadActivity_ViewBinding(final OcrLoadActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LimitEditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", LimitEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    // Kept so that unbind can detach the click listener.
    btCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewLoad = Utils.findRequiredView(source, R.id.view_load, "field 'viewLoad'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrLoadActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etNumber = null;
    target.btCommit = null;
    target.viewLoad = null;

    btCommitView.setOnClickListener(null);
    btCommitView = null;
  }
}
