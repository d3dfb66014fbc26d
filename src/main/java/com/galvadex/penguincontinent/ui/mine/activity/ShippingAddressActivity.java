/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets the user add one.
 * initView reads product_id, registers a receiver for "update_address" broadcasts, sets up the
 * list and adapter over one shared list, then starts the first refresh. Every refresh, whether
 * from a pull, a broadcast or startup, goes through onRefresh, which reloads the whole list from
 * the server and switches between content and empty state. The receiver is unregistered in
 * onDestroy.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.adapter.ShippingAddressAdapter;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.AddressDataMode;
import com.galvadex.penguincontinent.modle.ShippingAddressMode;
import com.galvadex.penguincontinent.net.PlainJsonCallback;
import com.galvadex.penguincontinent.view.DividerDecoration;
import com.galvadex.penguincontinent.view.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 收货地址管理
 */
public class ShippingAddressActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_add)
    Button btnAdd;
    /**
     * Shared with the adapter: each refresh clears and refills this same instance, so
     * notifyDataSetChanged is enough and the adapter is never rebuilt.
     */
    public List<ShippingAddressMode> list;

    ShippingAddressAdapter adapter;
    @BindView(R.id.relayout)
    RelativeLayout relayout;

    public UpdateAddressReceiver receiver;
    /**
     * Read from the launching intent and is null when no extra was sent; it is handed to the
     * adapter unchanged.
     */
    public String product_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        product_id = getIntent().getStringExtra("product_id");

        //注册广播
        receiver = new UpdateAddressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_address");
        // Registered here and unregistered in onDestroy, where the null check covers a destroy
        // before initView ran.
        registerReceiver(receiver,filter);

        // Must run before the first refresh, because both the success and error paths of onRefresh
        // use mStateView.
        initStateView(relayout, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setHasFixedSize(true);
        //添加分割线
        DividerDecoration decoration = new DividerDecoration(new ColorDrawable(getResources().getColor(R.color.color_D7DCEB)), 1);
        decoration.setDividerSize(getResources().getInteger(R.integer.divider));
        recycler.addItemDecoration(decoration);
        list = new ArrayList<>();
        adapter = new ShippingAddressAdapter(this, list,product_id);
        // Only pull-to-refresh is enabled, and each refresh replaces the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        recycler.setAdapter(adapter);
        // Triggers the refresh listener, which is onRefresh, so the first load happens without a
        // user pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_add)
    void btn_add() {
        Intent intent = new Intent(this, AddAddressActivity.class);
        // "is_first" is "1" when no address is listed and "0" otherwise, so with two addresses it
        // sends "0".
        intent.putExtra("is_first",list.size()>0?"0":"1");
        startActivity(intent);
    }

    //广播接收-刷新地址信息
    private class UpdateAddressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action restarts the refresh, reloading the list after an
            // address changes elsewhere.
            if (intent.getAction().equals("update_address")) {
               refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    //缺省页
    protected StateView mStateView;

    /**
     * Created and configured once, on the first empty result, then reused.
     */
    private View mEmptyView;

    //初始化空页面
    public void initStateView(View view, Boolean containTitle) {
        mStateView = StateView.inject(view, containTitle);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        GetRequest<AddressDataMode> request = OkGo.<AddressDataMode>get(ApiUrls.USER_ADDRESS_URL)
                .tag(ShippingAddressActivity.this);
        request.execute(new PlainJsonCallback<AddressDataMode>(AddressDataMode.class) {
            @Override
            public void onSuccess(Response<AddressDataMode> response) {
                // The spinner stops first, whatever code the server returns.
                refreshLayout.finishRefresh(true);
                // A non-zero code shows the server message and leaves the current list untouched.
                if(response.body().code==0){
                    LogUtils.d("bz----------------->" + response.body());
                    list.clear();
                    list.addAll(response.body().data);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        // On the first empty result showEmpty returns the empty view so its text
                        // can be set once; later empty results skip that setup.
                        if (mEmptyView == null) {
                            mEmptyView = mStateView.showEmpty();
                            initEmptyView(mEmptyView);
                        }
                        mStateView.showEmpty();
                    } else {
                        mStateView.showContent();
                    }
                }else {
                    ToastUtils.showShort(response.body().message);
                }

            }

            @Override
            public void onError(Response<AddressDataMode> response) {
                super.onError(response);
                refreshLayout.finishRefresh(true);
                // On a network error the empty state is shown but the list is not cleared, so
                // earlier rows stay in the adapter behind it.
                mStateView.showEmpty();
            }
        });
    }

    public void initEmptyView(View emptyView) {
        // Requires the empty layout to contain a TextView with id tv_empty.
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.address_empty);
    }

}
