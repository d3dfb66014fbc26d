/*
 * Shows the user's pet invitation card and hands its data on for sharing. initData fetches
 * PET_CARD_URL with OkGo and parses the JSON body into a ResidenceModle stored in mModel. When the
 * response code is 0, initViewByModle fills the views from it. mModel is the state that the share
 * button, the v_share overlay and the invite-code copy actions read. Each of them does nothing
 * while mModel is still null, that is, until the request has returned.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.ResidenceModle;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.BitmapSaver;
import com.galvadex.penguincontinent.util.ImageLoader;
import com.galvadex.penguincontinent.util.JsonUtil;

/**
 * @describe 邀营界面
 */

public class InviteActivity extends BaseActivity {


    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_people_left)
    TextView tvPeopleLeft;
    @BindView(R.id.tv_people_friend)
    TextView tvPeopleFriend;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_gift)
    TextView tvGift;

    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    //邀请码
    @BindView(R.id.tv_code)
    TextView tvCode;
    //称号
    @BindView(R.id.tv_user_title)
    TextView tvUserTitle;


    @BindView(R.id.rl_share)
    RelativeLayout rlShare;


    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    private ResidenceModle mModel;

    @Override
    protected void setStatusBarColor(int color) {
        // The color argument is ignored, so the status bar always gets color_A9B0C2 whatever the
        // caller passes.
        super.setStatusBarColor(R.color.color_A9B0C2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.my_invitation));
        // Opens InviteShareActivity with the loaded model under the "data" extra. That activity
        // reads the same key back with getSerializableExtra.
        showRightText(getString(R.string.invitation), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModel != null) {
                    Intent intent = new Intent(InviteActivity.this, InviteShareActivity.class);
                    intent.putExtra("data", mModel);
                    startActivity(intent);
                }
            }
        });
        // The caller decides whether the rl_share overlay is shown. Without the extra it defaults
        // to false and the overlay stays gone.
        boolean isShowMask = getIntent().getBooleanExtra("isShowMask", false);
        rlShare.setVisibility(isShowMask ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // The request is tagged with this activity so it can be cancelled by tag.
        OkGo.<String>get(ApiUrls.PET_CARD_URL)
                .tag(this)
                .execute(new LoadingRequest<String>(this, String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.v(response.body());
                        ResidenceModle modle = JsonUtil.fromJson(response.body(), ResidenceModle.class);
                        // mModel is assigned before the code check. If the code is non-zero, share
                        // and copy still work with this model, but the views are left unfilled.
                        mModel = modle;
                        if (modle.getCode() == 0) {
                            initViewByModle();
                        }
                    }
                });
    }

    private void initViewByModle() {
        if (mModel == null) return;
        tvNickname.setText(mModel.getPet().getNickname());
        ImageLoader.loadImage(this, ivAvatar, mModel.getPet().getAvatar());
        tvNumber.setText(mModel.getPet().getSerial());
        tvPeopleLeft.setText(mModel.getPet().getInvite_day());
        tvPeopleFriend.setText(mModel.getPet().getInvite_total());
        tvDay.setText(mModel.getPet().getLife_days());
        tvCount.setText(mModel.getPet().getTotal());
        tvCode.setText(mModel.getPet().getInvite_code());

        // Builds the gift text as two summary lines followed by at most two rewards. Rewards ["A"]
        // gives "A" with no newline, ["A","B"] gives "A\nB\n", and ["A","B","C"] gives "A\nB\n..."
        // because the loop appends "..." and stops at index 2.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("累计捕获鱼").append(mModel.getPet().getPow_fish()).append("\r\n")
                .append("累计获得硬盘").append(mModel.getPet().getTotal_disk()).append("块").append("\r\n");
        String[] strings = mModel.getPet().getRewards();
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                if (i == 2) {
                    stringBuilder.append("...");
                    break;
                }
                stringBuilder.append(strings[i]);
                if (strings.length == 1) {
                    continue;
                } else {
                    stringBuilder.append('\n');
                }
            }
        }

        tvGift.setText(stringBuilder.toString());
        // The per-invite reward sentence is assembled from the invite section's fish, hour and
        // fishing values.
        tvTip1.setText("每邀请一位好友，即可获得" + mModel.getInvite().getFish() + "鱼，并加速成长" +
                mModel.getInvite().getHour() + "小时或增加" + mModel.getInvite().getFishing() + "渔力。邀请奖励上限为10位。");
        // The title label is visible only when the pet's is_creation flag is true.
        if (mModel.getPet().isIs_creation()) {
            tvUserTitle.setVisibility(View.VISIBLE);
        } else {
            tvUserTitle.setVisibility(View.GONE);
        }
    }

    /**
     * tv_code and rl_code share one branch, so tapping either copies the invite code. v_share
     * opens the share screen the same way the title-bar button does.
     */
    @OnClick({R.id.tv_code, R.id.v_share, R.id.rl_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
            case R.id.rl_code:
                if (mModel == null) return;
                BitmapSaver.copyText(this, mModel.getPet().getInvite_code());
                ToastUtils.showShort(R.string.replicating_success);
                break;
            case R.id.v_share:
                if (mModel != null) {
                    Intent intent1 = new Intent(this, InviteShareActivity.class);
                    intent1.putExtra("data", mModel);
                    startActivity(intent1);
                    // The overlay is hidden only when the share screen was actually opened, so a
                    // tap before the data loads leaves it showing.
                    rlShare.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


}
