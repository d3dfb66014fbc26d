/*
 * Settings screen that loads the user's profile, shows phone, name, app version and verification
 * state, and routes taps to address management, language, verification or logout. initData fetches
 * the profile and stores is_verify and reason, which onViewClicked later reads to pick a screen
 * for the verification row. An event with code 65670 reruns initData so the screen refreshes.
 * loginOut posts the logout request; on a zero code it clears the stored host value and cookies
 * and sends event 65552, and it always finishes the activity.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.MessageModle;
import com.galvadex.penguincontinent.modle.UserProfileModle;
import com.galvadex.penguincontinent.net.ActivityCookieStore;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_to_authenticate)
    LinearLayout llToAuthenticate;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Filled only when the profile response arrives; before that is_verify is 0 and reason is
     * null, so onViewClicked treats the user as unverified.
     */
    private String reason;
    private int is_verify;
    @BindView(R.id.bt_login_out)
    Button btLoginOut;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.permissions_settings));
        // The version name gets a "v" prefix, so 1.2.0 is shown as v1.2.0.
        tvVersion.setText("v" + com.blankj.utilcode.util.AppUtils.getAppVersionName());
    }

    @Override
    protected void initData() {
        // The request is tagged with this activity, the key OkGo uses to find requests by tag.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.USER_PROFILE_URL).tag(this);
        request.execute(new LoadingRequest<String>(this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                // The raw body is cached under "profile" before parsing, so it is stored even if
                // parsing or a later line throws.
                SPUtils.getInstance().put("profile", response.body());
                UserProfileModle userProfileModle = JsonUtil.fromJson(response.body(), UserProfileModle.class);
                UserProfileModle.ProfileBean profile = userProfileModle.getProfile();
                tvAccount.setText(profile.getPhone());
                tvName.setText(profile.getName());
                reason = profile.getReason();
                is_verify = profile.getIs_verify();
                // States 0, 1 and 3 keep the verification row visible with a status text, 2 hides
                // the row and shows the ID number instead, and any other value leaves the views
                // unchanged.
                switch (is_verify) {
                    case 0:
                        llToAuthenticate.setVisibility(View.VISIBLE);
                        tvStatus.setText("未认证");
                        break;
                    case 1:
                        llToAuthenticate.setVisibility(View.VISIBLE);
                        tvStatus.setText("待审核");
                        break;
                    case 2:
                        llToAuthenticate.setVisibility(View.GONE);
                        tvId.setText(profile.getId_number());
                        break;
                    case 3:
                        llToAuthenticate.setVisibility(View.VISIBLE);
                        tvStatus.setText("认证失败");
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts in to event delivery so that onReceiveEvent can react to the refresh code.
        return true;
    }

    @OnClick({R.id.ll_address, R.id.bt_login_out, R.id.ll_to_authenticate,R.id.ll_lang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                //地址管理
                startActivity(new Intent(this, ShippingAddressActivity.class));
                break;
            case R.id.bt_login_out:
                //授权登出
                loginOut();
                break;
            case R.id.ll_to_authenticate:
                // Only states 0 and 3 open a screen: 0 goes to real-name authentication and 3 to
                // the error screen with the server's reason; state 1 does nothing on tap.
                if (is_verify == 0) {
                    startActivity(new Intent(this, RealNameAuthenticationActivity.class));
                } else if (is_verify == 3) {
                    startActivity(new Intent(this, AuthenticateErrorActivity.class).putExtra("reason", reason));
                }
                break;
            case R.id.ll_lang:
                startActivity(new Intent(this, MultilingualActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onReceiveEvent(EventMessage event) {
        // Code 65670 reloads the profile, and every other code is ignored.
        switch (event.getCode()) {
            case 65670:
                initData();
                break;
        }
    }

    private void loginOut() {
        PostRequest<String> request = OkGo.<String>post(ApiUrls.LOGOUT_URL).tag(this);
        request.execute(new LoadingRequest<String>(this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    MessageModle messageModle = JsonUtil.fromJson(response.body(), MessageModle.class);
                    // Only code 0 runs the sign-out cleanup; any other code, or a parse exception,
                    // skips it, yet finally still closes the screen.
                    if (messageModle.getCode() == 0) {
                        ToastUtils.showShort("退出成功");
                        // Stores an empty string under the ApiUrls.HOST key.
                        SPUtils.getInstance().put(ApiUrls.HOST, "");
                        //友盟统计
                        MobclickAgent.onProfileSignOff();
                        new ActivityCookieStore(SettingActivity.this).clear();
                        // Event 65552 is sent only after the preferences and cookies are cleared,
                        // so receivers see the signed-out state.
                        EventBusUtil.sendEvent(new EventMessage(65552));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The screen closes whether the logout succeeded, was refused or failed to
                    // parse.
                    SettingActivity.this.finish();
                }
            }
        });
    }
}
