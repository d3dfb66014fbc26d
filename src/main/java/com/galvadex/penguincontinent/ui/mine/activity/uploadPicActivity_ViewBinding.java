/*
 * Attaches the three view fields of uploadPicActivity and routes clicks on the finish button to
 * onViewClicked. unbind reverses both steps and may only be called once.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class uploadPicActivity_ViewBinding implements Unbinder {
  private uploadPicActivity target;

  private View viewBtFinish;

  @UiThread
  public uploadPicActivity_ViewBinding(uploadPicActivity target) {
    // Without an explicit root view, the window's decor view is searched, which covers the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public uploadPicActivity_ViewBinding(final uploadPicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the described field if the layout has no view
    // with that id or it has the wrong type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_finish, "method 'onViewClicked'");
    // Kept only so that unbind can detach the listener later.
    viewBtFinish = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from starting two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    uploadPicActivity target = this.target;
    // The target is cleared first, so a second call to unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.etInputContent = null;
    target.tvNumber = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    viewBtFinish.setOnClickListener(null);
    viewBtFinish = null;
  }
}
