/*
 * Shows why a verification was rejected and lets the user start again. The reason comes from the
 * "reason" intent extra. The back button and the retry link both finish this screen; the retry
 * link first opens RealNameAuthenticationActivity.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.base.BaseActivity;

/**
 * 功能描述:审核失败
 */
public class AuthenticateErrorActivity extends BaseActivity {

    @BindView(R.id.head_back_bt)
    ImageView headBackBt;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_error;
    }

    @Override
    protected void initView() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthenticateErrorActivity.this.finish();
            }
        });
        String reason = getIntent().getStringExtra("reason");
        // An absent or empty reason keeps the text set in the layout.
        if (!TextUtils.isEmpty(reason)) {
            tvTip.setText(reason);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Replaces this screen with a new RealNameAuthenticationActivity, so going back does not
     * return to the failure message.
     */
    @OnClick(R.id.tv_auth)
    public void onViewClicked() {
        startActivity(new Intent(this, RealNameAuthenticationActivity.class));
        finish();
    }
}
