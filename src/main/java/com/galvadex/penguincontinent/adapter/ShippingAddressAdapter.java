/*
 * Lists a user's shipping addresses and gives each row three actions. The edit icon opens
 * AddAddressActivity with the tapped address. A long press asks for confirmation, sends a DELETE
 * request, then broadcasts "update_address" so a listening screen can reload. When productId is
 * non-empty, tapping a row opens a confirm dialog that posts the product and address ids; a
 * response code of 0 swaps that dialog for a success dialog. The dialog methods build their views
 * from layouts and wire the buttons themselves.
 */
package com.galvadex.penguincontinent.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.modle.BaseMode;
import com.galvadex.penguincontinent.modle.ShippingAddressMode;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.net.LoadingTypeRequest;
import com.galvadex.penguincontinent.ui.mine.activity.AddAddressActivity;
import com.galvadex.penguincontinent.util.DialogUtil;
import com.galvadex.penguincontinent.view.HResizableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.SAHolder> {
    public Context context;
    public List<ShippingAddressMode> addresses;
    /**
     * When this is null or empty, tapping a row does nothing; only long press and the edit icon
     * act.
     */
    public String productId;// 选择地址时需要该参数

    public ShippingAddressAdapter(Context context, List<ShippingAddressMode> addresses, String productId) {
        this.context = context;
        this.addresses = addresses;
        this.productId = productId;
    }

    @NonNull
    @Override
    public ShippingAddressAdapter.SAHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shippingaddress, null);
        return new SAHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShippingAddressAdapter.SAHolder holder, int position) {
        // address is final so the anonymous listeners below can capture it; each bind replaces the
        // listeners on a recycled holder, so they always refer to this row's address.
        final ShippingAddressMode address = addresses.get(position);
        holder.tvName.setText(address.name);
        holder.tvPhone.setText(address.phone);
        // The parts are joined with no separator, so "A", "B", "C" and "12 Road" display as "ABC12
        // Road"; location must not be null.
        holder.tvAddress.setText(address.location.province_name + address.location.city_name + address.location.area_name + address.address);
        // 编辑
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // The whole address object goes along with is_first given as the string "0".
                intent.putExtra("mode", address);
                intent.putExtra("is_first", "0");
                context.startActivity(intent);
            }
        });
        // 删除
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // context is cast to Activity, so the adapter must be built with an Activity
                // context or this throws ClassCastException. Returning true consumes the long press,
                // so the row's click listener does not also fire on release.
                confirmDelete((Activity) context, address.id);
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and "" as empty, so no selection dialog opens
                // for either.
                if (!TextUtils.isEmpty(productId))
                    showUpdateDialog((Activity) context, address, productId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class SAHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;

        public SAHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 确认删除弹窗
     */
    public void confirmDelete(final Activity activity, final String addressId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_address, null);
        final Dialog dialog = DialogUtil.createMenuDialog(activity, view, true);
        // The dialog is shown before its buttons are looked up; the listeners are attached
        // afterwards and work once the user taps.
        dialog.show();
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the request closes the dialog whatever the network outcome.
                dialog.dismiss();
                // The address id is sent as the address_id parameter of a DELETE request to the
                // address URL.
                OkGo.<String>delete(ApiUrls.USER_ADDRESS_ALT_URL)
                        .tag(this)
                        .params("address_id", addressId)
                        .execute(new LoadingRequest<String>(activity, String.class) {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                // The adapter's own list is left as it is; the row goes away only
                                // if whatever receives the "update_address" broadcast reloads the
                                // data.
                                ToastUtils.showShort(context.getText(R.string.delete_success));
                                Intent intent = new Intent("update_address");
                                context.sendBroadcast(intent);
                            }
                        });
            }
        });
        View tvLeft = view.findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling just closes the dialog with no request.
                dialog.dismiss();
            }
        });
    }

    /**
     * 确认选择地址弹窗
     */
    public void showUpdateDialog(final Activity activity, final ShippingAddressMode address, final String productId) {
        // Same pattern as confirmDelete: inflate, show, then wire the views of
        // dialog_update_address.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_address, null);
        final Dialog dialog = DialogUtil.createMenuDialog(activity, view, true);
        dialog.show();
        HResizableImageView ivCancel = (HResizableImageView) view.findViewById(R.id.iv_cancel);
        TextView tvName = (TextView) view.findViewById(R.id.name);
        TextView tvPhone = (TextView) view.findViewById(R.id.phone);
        TextView tvAddress = (TextView) view.findViewById(R.id.address);
        Button btnCertain = (Button) view.findViewById(R.id.btn_certain);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon closes the dialog without posting anything.
                dialog.dismiss();
            }
        });
        tvName.setText(address.name);
        tvPhone.setText(address.phone);
        // Builds the address line the same way as the row, so the dialog matches what was tapped.
        tvAddress.setText(address.location.province_name + address.location.city_name + address.location.area_name + address.address);
        btnCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the product id together with the tapped address id as form parameters.
                Map<String, String> map = new HashMap<>();
                map.put("product_id", productId);
                map.put("address_id", address.id);
                OkGo.<BaseMode>post(ApiUrls.AUCTION_AWARD_URL)
                        .tag(this)
                        .params(map)
                        .execute(new LoadingTypeRequest<BaseMode>((Activity) context, BaseMode.class) {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<BaseMode> response) {
                                // Only code 0 closes this dialog and opens the success dialog; any
                                // other code keeps it open with the server's message in a toast,
                                // so the user can retry or cancel.
                                if (response.body().code == 0) {
                                    dialog.dismiss();
                                    showUpdateSuccessDialog(activity);
                                } else {
                                    ToastUtils.showShort(response.body().message);
                                }
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<BaseMode> response) {
                                // Error handling is left entirely to LoadingTypeRequest.
                                super.onError(response);
                            }
                        });
            }
        });
    }

    /**
     * 弹出确认成功弹框
     */
    public void showUpdateSuccessDialog(final Activity activity) {
        // Shows a one-button confirmation; pressing it only closes the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_address_success, null);
        final Dialog dialog = DialogUtil.createMenuDialog(activity, view, true);
        dialog.show();
        Button btnCertain = (Button) view.findViewById(R.id.btn_certain);
        btnCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
