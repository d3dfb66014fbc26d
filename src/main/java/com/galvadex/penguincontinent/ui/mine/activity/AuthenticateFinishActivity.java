/*
 * Confirms that the verification was submitted or passed. On creation it closes
 * RealNameAuthenticationActivity, hides the back button and offers a finish action that posts an
 * event before closing. The "success" intent extra picks which message is shown.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;

/**
 * 功能描述:提交成功
 */
public class AuthenticateFinishActivity extends BaseActivity {

    @BindView(R.id.head_back_bt)
    ImageView headBackBt;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_checkout)
    TextView tvCheckout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_finish;
    }

    @Override
    protected void initView() {
        // Closes RealNameAuthenticationActivity if it is open, so finishing here does not lead
        // back into it.
        ActivityUtils.finishActivity(RealNameAuthenticationActivity.class);
        headBackBt.setVisibility(View.GONE);
        showRightText(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an EventMessage with code 65670 through EventBusUtil before this screen
                // closes.
                EventBusUtil.sendEvent(new EventMessage(65670));
                finish();
            }
        });
        // Defaults to false. AuthenticateActivity starts this screen without the extra, so after a
        // submission the commit text and tvCheckout are shown.
        boolean isSuccess = getIntent().getBooleanExtra("success", false);
        if (isSuccess){
            tvSuccess.setText(getString(R.string.authenticate_pass));
        } else {
            tvSuccess.setText(getString(R.string.authenticate_commit));
            tvCheckout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }
}
