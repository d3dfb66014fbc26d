/*
 * Binds the list, refresh layout, add button and container into ShippingAddressActivity fields,
 * and wires btn_add and back to the activity's methods through debouncing listeners. The back view
 * has no field in the activity, so it is kept here for unbind. unbind nulls the fields, then
 * detaches both listeners.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShippingAddressActivity_ViewBinding implements Unbinder {
    private ShippingAddressActivity target;

    private View btnAddView;
    private View backView;

    @UiThread
    public ShippingAddressActivity_ViewBinding(ShippingAddressActivity target) {
        // Searches the decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShippingAddressActivity_ViewBinding(final ShippingAddressActivity activity, View source) {
        target = activity;

        activity.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        View view;
        // One untyped lookup serves the field cast, the stored reference and the listener; a
        // missing view throws with the field and method named.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'btn_add'");
        activity.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // Debouncing drops a second rapid tap, so the add screen is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.btn_add();
            }
        });
        activity.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);

        // Found only to attach the listener, so a layout without a back view fails here.
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.back();
            }
        });
        
        
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingAddressActivity target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.refreshLayout = null;
        target.btnAdd = null;
        target.relayout = null;

        // Detaching the listeners drops their references to the activity.
        btnAddView.setOnClickListener(null);
        btnAddView = null;

        backView.setOnClickListener(null);
        backView = null;
        
        
    }
}
