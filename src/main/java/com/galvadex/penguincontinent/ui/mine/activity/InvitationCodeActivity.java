/*
 * Completes sign-up once a phone number and verification code are known: the user either types an
 * invite code and confirms, or skips with tv_go. Both paths post to REGISTER_URL with the phone
 * and code from the launching intent plus push token, push type and country code; only the confirm
 * path adds invite_code. On server code 0 the screen either starts MainActivity or posts two
 * events, depending on isLogin. It then fetches the user profile, stores its raw JSON under
 * "profile" and closes the activities above the main one. Any other code shows the server's
 * message.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hoo.push.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.UserProfileModle;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.AppManager;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.galvadex.penguincontinent.view.VerifyCodeView;

import org.json.JSONObject;

public class InvitationCodeActivity extends BaseActivity {
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * phone and code come from the launching intent in initData and are sent unchanged as phone
     * and vcode.
     */
    private String phone;
    private String code;
    private int status;
    private AppManager activitymanager;
    /**
     * Chooses the success path: true starts MainActivity, false posts events instead.
     */
    private boolean isLogin;

    @Override
    protected void initView() {
        // Confirm starts disabled and VerifyCodeView's completion callbacks toggle it, so confirm
        // can only send a fully entered invite code.
        tvConfirm.setEnabled(false);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                tvConfirm.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                tvConfirm.setEnabled(false);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        status = intent.getIntExtra("status", 1);
        // Without this extra, isLogin is false and success takes the event path.
        isLogin = intent.getBooleanExtra("isLogin", false);
        activitymanager = AppManager.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Sends the invite code typed into verifyCodeView. The push token is read from the
                // SPUtils key PushManager_token, and country_code falls back to "86" when none is
                // stored.
                PostRequest<JSONObject> request = OkGo.<JSONObject>post(ApiUrls.REGISTER_URL).tag(this)
                        .params("phone", phone)
                        .params("vcode", code)
                        .params("push_token", SPUtils.getInstance().getString("PushManager_token"))
                        .params("device", PushManager.getInstance().getPushType(this))
                        .params("invite_code", verifyCodeView.getEditContent())
                        .params("country_code", SPUtils.getInstance().getString("country_code", "86"));
                request.execute(new LoadingRequest<JSONObject>(this, null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // optInt gives 0 when the key is absent, so a body whose code is 0 or
                        // missing both take this branch.
                        if (response.body().optInt("code") == 0) {
                            if (isLogin) {
                                startActivity(new Intent(InvitationCodeActivity.this, MainActivity.class).putExtra("isShowMask", true));
                            } else {
                                // When isLogin is false, these two EventBus messages are posted in
                                // this order in place of the MainActivity start.
                                EventBusUtil.sendEvent(new EventMessage(65552));
                                EventBusUtil.sendEvent(new EventMessage(65568));
                            }
                            // Inside the anonymous callback, this is the LoadingRequest instance,
                            // so the profile request is tagged with that callback object, not with
                            // the activity.
                            GetRequest<String> getRequest = OkGo.<String>get(ApiUrls.USER_PROFILE_URL).tag(this);
                            // Only onSuccess is overridden, so a failed profile request neither
                            // stores the profile nor closes any activities.
                            getRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    SPUtils.getInstance().put("profile", response.body());
                                    // Runs only after the profile is stored, so the screens close
                                    // once the cache holds the new profile.
                                    activitymanager.finishActivitiesAboveMain();
                                }
                            });
                        } else {
                            // A non-zero code keeps the user on this screen and shows the server's
                            // message.
                            ToastUtils.showShort(response.body().optString("message"));
                        }
                    }
                });
                break;
            case R.id.tv_go:
                // Skip path: the same registration request, but without invite_code.
                PostRequest<JSONObject> request1 = OkGo.<JSONObject>post(ApiUrls.REGISTER_URL).tag(this)
                        .params("phone", phone)
                        .params("vcode", code)
                        .params("push_token", SPUtils.getInstance().getString("PushManager_token"))
                        .params("device", PushManager.getInstance().getPushType(this))
                        .params("country_code", SPUtils.getInstance().getString("country_code", "86"));
                request1.execute(new LoadingRequest<JSONObject>(this, null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        if (response.body().optInt("code") == 0) {
                            if (isLogin) {
                                startActivity(new Intent(InvitationCodeActivity.this, MainActivity.class).putExtra("isShowMask", true));
                            } else {
                                EventBusUtil.sendEvent(new EventMessage(65552));
                                EventBusUtil.sendEvent(new EventMessage(65568));
                            }
                            GetRequest<String> getRequest = OkGo.<String>get(ApiUrls.USER_PROFILE_URL).tag(this);
                            // Same profile step as the confirm path, but through a LoadingRequest
                            // built on the activity instead of a plain StringCallback. The tag is
                            // again the enclosing callback object.
                            getRequest.execute(new LoadingRequest<String>(InvitationCodeActivity.this, String.class) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JsonUtil.fromJson(response.body(), UserProfileModle.class).getProfile();
                                    SPUtils.getInstance().put("profile", response.body());
                                    activitymanager.finishActivitiesAboveMain();
                                }
                            });
                        } else {
                            ToastUtils.showShort(response.body().optString("message"));
                        }
                    }
                });
                break;
            default:

        }
    }
}
