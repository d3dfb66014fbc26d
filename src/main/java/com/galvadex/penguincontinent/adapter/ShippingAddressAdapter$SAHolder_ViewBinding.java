/*
 * Fills the four view fields of an SAHolder from an inflated address row by id, and sets them back
 * to null on unbind.
 */
package com.galvadex.penguincontinent.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvadex.penguincontinent.R;

public class ShippingAddressAdapter$SAHolder_ViewBinding implements Unbinder {
    private ShippingAddressAdapter.SAHolder target;

    @UiThread
    public ShippingAddressAdapter$SAHolder_ViewBinding(ShippingAddressAdapter.SAHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted field name is used in that error message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingAddressAdapter.SAHolder target = this.target;
        // Calling unbind twice on the same binding throws, because target was already nulled the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is first copied into a local, so the holder's fields can still be cleared
        // after the binding lets go of it.
        this.target = null;

        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.ivEdit = null;
    }
}
