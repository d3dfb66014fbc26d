/*
 * Collects a phone number with a country calling code and passes both on to the invitation code
 * step. The calling code starts from the saved "country_code" and changes through a dialog list.
 * The next-step button validates the number by region, stores "phone" and "status" in SPUtils,
 * then opens InvitationCodeActivity with the same values as extras.
 */
package com.galvadex.penguincontinent.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.adapter.CountryAdapter;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.CountryModel;
import com.galvadex.penguincontinent.ui.mine.activity.InvitationCodeActivity;
import com.galvadex.penguincontinent.util.DialogUtil;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.util.PhoneUtils;
import com.galvadex.penguincontinent.view.RongDivisionEditText;

import java.util.List;

/**
 * 手机号登录：选择国家和地区、输入手机号，校验后进入邀请码页面。
 * "status" from the caller (the pages' setLogin) is stored for MainActivity, which moves to the
 * auction tab after signing in when it is 0.
 */
public class PhoneActivity extends BaseActivity {
    RongDivisionEditText etInputPhone;
    TextView btNextStep;
    TextView tvArea;
    /**
     * The caller's "status" extra, or 1 when the extra is absent.
     */
    private int status;
    /** Calling code without "+", kept in SPUtils "country_code" for the registration. */
    private String countryCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected void initView() {
        // "86" applies until a region has been picked once; after that the choice persists across
        // launches.
        countryCode = SPUtils.getInstance().getString("country_code", "86");
        tvArea.setText("+" + countryCode);
    }

    @Override
    protected void initData() {
        status = getIntent().getIntExtra("status", 1);
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                showCountryDialog();
                break;
            case R.id.bt_next_step:
                String phone = etInputPhone.getPhone();
                // 中国大陆手机号按号段校验，其他地区只校验位数
                if ("86".equals(countryCode) ? !PhoneUtils.isPhoneNumber(phone) : !phone.matches("\\d{5,15}")) {
                    ToastUtils.showShort(R.string.toast_setphone);
                    return;
                }
                // Stored before leaving, so later screens can read these values without the
                // extras.
                SPUtils.getInstance().put("phone", phone);
                SPUtils.getInstance().put("status", status);
                startActivity(new Intent(this, InvitationCodeActivity.class)
                        .putExtra("phone", phone)
                        .putExtra("status", status));
                break;
        }
    }

    private void showCountryDialog() {
        // The list is built fresh each time the dialog opens. The adapter and the click handler
        // share this same list, so a clicked position maps to the right code.
        final List<CountryModel> countries = JsonUtil.fromJsonArray("[{\"name\":\"中国大陆\",\"code\":\"86\"}," +
                "{\"name\":\"中国香港\",\"code\":\"852\"},{\"name\":\"中国澳门\",\"code\":\"853\"}," +
                "{\"name\":\"中国台湾\",\"code\":\"886\"},{\"name\":\"新加坡\",\"code\":\"65\"}," +
                "{\"name\":\"马来西亚\",\"code\":\"60\"},{\"name\":\"日本\",\"code\":\"81\"}," +
                "{\"name\":\"韩国\",\"code\":\"82\"},{\"name\":\"美国\",\"code\":\"1\"}," +
                "{\"name\":\"英国\",\"code\":\"44\"},{\"name\":\"澳大利亚\",\"code\":\"61\"}]", CountryModel.class);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_country, null, false);
        final Dialog dialog = DialogUtil.createMenuDialogWithAnimation(this, view);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        CountryAdapter adapter = new CountryAdapter(R.layout.item_country);
        adapter.setNewData(countries);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                countryCode = countries.get(position).getCode();
                // Kept in the field, which validation uses, and in SPUtils, so the next visit
                // starts with this code.
                SPUtils.getInstance().put("country_code", countryCode);
                tvArea.setText("+" + countryCode);
                dialog.dismiss();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        dialog.show();
    }
}
