/*
 * ButterKnife view binding. It finds R.id.recyclerView under the given root and assigns it to the
 * activity's recyclerView field; unbind clears that field and drops the target.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

/**
 * Binds the language list of MultilingualActivity.
 */
public class MultilingualActivity_ViewBinding implements Unbinder {
    private MultilingualActivity target;

    @UiThread
    public MultilingualActivity_ViewBinding(MultilingualActivity target) {
        // Using the decor view as the root searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultilingualActivity_ViewBinding(MultilingualActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException when the view is missing or has another type; the message
        // names the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultilingualActivity target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
