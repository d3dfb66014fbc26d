/*
 * Shows the profile tab: when the profile call succeeds it shows the pet's nickname, fish counts,
 * avatar and medals, and otherwise it shows a logged-out layout with "--" placeholders. The code
 * field is the shared state. It starts at 1, becomes the code from each response, and decides both
 * the layout and which taps open screens. getPetProfile runs on resume and when the tab becomes
 * visible, but only once isFirstLoad is false. The avatar field caches the last loaded image URL
 * so that repeated refreshes do not reload it, and onPause clears it.
 */
package com.galvadex.penguincontinent.ui.mine.fragment;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseFragment;
import com.galvadex.penguincontinent.base.CommonWebActivity;
import com.galvadex.penguincontinent.modle.MessageModle;
import com.galvadex.penguincontinent.modle.PetModle;
import com.galvadex.penguincontinent.ui.login.PhoneActivity;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.ui.mine.activity.PetInfoActivity;
import com.galvadex.penguincontinent.ui.mine.activity.SettingActivity;
import com.galvadex.penguincontinent.util.ImageLoader;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.view.flowLayout.FlowLayout;
import com.galvadex.penguincontinent.view.flowLayout.TagAdapter;
import com.galvadex.penguincontinent.view.flowLayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_user_head_image)
    ImageView ivUserHeadImage;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_user_title)
    TextView tvUserTitle;
    @BindView(R.id.tv_set)
    ImageView tvSet;
    @BindView(R.id.cv_user)
    CardView cvUser;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.cv_1)
    CardView cv1;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_assets)
    TextView tvAssets;
    @BindView(R.id.tv_fishing_capacity)
    TextView tvFishingCapacity;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    /**
     * 1 means no response has arrived yet, 0 means logged in, and 80001 is the server code that
     * switches to the logged-out layout. Other values are stored but leave the views unchanged.
     */
    private int code = 1;
    /**
     * Holds the avatar URL that was last loaded into the head image; onPause resets it to "".
     */
    private String avatar;

    public static MineFragment newInstance() {
        return new MineFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void lazyLoadData() {

    }
    @Override
    protected void initView() {
        // On the first call code is 1, so the logged-out layout with "--" placeholders is shown
        // before any data arrives.
        switchLoginStatus(code);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This refresh and the one in onResume share the same isFirstLoad guard, so the profile is
        // requested on both paths.
        if (!isFirstLoad && isVisibleToUser)
            getPetProfile();
    }

    /**
     * The parameter shadows the field: the parameter chooses the layout, while the check below
     * reads this.code.
     */
    private void switchLoginStatus(int code) {
        if (code == 0) { //登录成功
            tvUserNick.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            cv1.setVisibility(View.VISIBLE);
            tvSet.setVisibility(View.VISIBLE);
            tvUserTitle.setVisibility(View.GONE);
        } else {
            tvUserNick.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            tvSet.setVisibility(View.GONE);
            tvUserTitle.setVisibility(View.VISIBLE);
            cv1.setVisibility(View.GONE);

            tvAssets.setText("--");
            tvFishingCapacity.setText("--");

            // The field is still 1 only during the call from initView, where the default head is
            // already shown. Once a response has set the field, for example to 80001, the default
            // head image is loaded again.
            if (this.code != 1) //恢复默认头像
                Glide.with(getActivity()).load(R.mipmap.receive_head).into(ivUserHeadImage);
        }
    }
    /**
     * 宠物信息
     */
    private void getPetProfile() {

        OkGo.<String>get(ApiUrls.PET_PROFILE_URL)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        PetModle petModle = JsonUtil.fromJson(response.body(), PetModle.class);
                        // The field is stored before branching, so the click handlers see the
                        // latest login state even when no branch below runs.
                        code = petModle.getCode();
                        if (code == 0) {
                            switchLoginStatus(code);
                            tvUserNick.setText(petModle.getPet().getNickname());
                            tvAssets.setText(petModle.getPet().getFish());
                            tvFishingCapacity.setText(petModle.getPet().getFishing());
                            // equals is called on the server value against the cache. After
                            // onPause the cache is "", so the next avatar, for example "a.png", is
                            // reloaded even if it has not changed.
                            if (!petModle.getPet().getAvatar().equals(avatar)) {
                                avatar=petModle.getPet().getAvatar();
                                ImageLoader.loadImage(getActivity(), ivUserHeadImage, avatar);

                            }
                            setMedals(petModle.getPet().getMedal());
                        } else if (code == 80001) {
                            switchLoginStatus(code);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        if (exception != null)
                            exception.printStackTrace();
                        // For this exception type, the exception message is parsed as a JSON
                        // MessageModle. As in onSuccess, only code 80001 changes the layout.
                        if (exception instanceof IllegalAccessError) {
                            MessageModle modle = JsonUtil.fromJson(exception.getMessage(), MessageModle.class);
                            code = modle.getCode();
                            if (code == 80001) {
                                switchLoginStatus(code);
                            }
                        }

                    }

                });

    }
    /**
     * Even-indexed medals get the circle background. The set holds the same even indices (0, 2, 4
     * for five medals) and is passed to adapter.setSelectedList.
     */
    private void setMedals(List<String> medals) {
        // Each medal string is inflated into its own TextView from item_medal.
        TagAdapter<String> adapter = new TagAdapter<String>(medals) {

            @Override
            public View getView(FlowLayout parent, int position, String medal) {
                TextView tv = (TextView)
                        View.inflate(getActivity(), R.layout.item_medal, null);
                tv.setText(medal);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // The position test is repeated here, so even the selected set cannot style an odd
                // position; unSelected does nothing, so a background is never removed.
                if (position % 2 == 0)
                    view.setBackgroundResource(R.drawable.circle_solid_bg);
            }

            @Override
            public void unSelected(int position, View view) {
            }

        };
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < medals.size(); i++) {
            if (i % 2 == 0)
                set.add(i);
        }
        adapter.setSelectedList(set);
        // The selected set is given to the adapter before the adapter is attached to the layout.
        flowLayout.setAdapter(adapter);
    }
    /**
     * Taps on the nickname, the head image, my fish and fish power only act when code is 0; the
     * title only opens login when code is not 0. The other items open their screens in any state.
     */
    @OnClick({R.id.iv_user_head_image, R.id.tv_user_nick, R.id.tv_user_title, R.id.tv_set,
            R.id.rl_invite, R.id.rl_day_to_day_tasks, R.id.rl_get_win, R.id.ll_qland_detail, R.id.ll_my_fish, R.id.ll_fish_power, R.id.rl_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_head_image://宠物信息
            // The head image falls through to this case, so both it and the nickname open pet
            // info.
            case R.id.tv_user_nick:
                goPetInfoActivity();
                break;
            case R.id.tv_user_title://登录
                if (code != 0) {
                    startActivity(new Intent(getActivity(), PhoneActivity.class));
                }
                break;
            case R.id.tv_set://系统设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_invite://邀请
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.rl_day_to_day_tasks://每日任务
                startActivity(new Intent(getActivity(), CommonWebActivity.class)
                        .putExtra("url", ApiUrls.DAILY_TASK_URL));
                break;
            case R.id.rl_get_win://领奖
                startActivity(new Intent(getActivity(), CommonWebActivity.class)
                        .putExtra("url", ApiUrls.WIN_URL));
                break;
            case R.id.rl_play://玩法
                startActivity(new Intent(getActivity(), CommonWebActivity.class)
                        .putExtra("url", ApiUrls.PLAY_RULES_URL));
                break;
            case R.id.ll_my_fish://我的鱼塘
                if (code == 0)
                    startActivity(new Intent(getActivity(), CommonWebActivity.class)
                            .putExtra("url", ApiUrls.MY_FISH_URL));
                break;
            case R.id.ll_fish_power://鱼力
                if (code == 0)
                    startActivity(new Intent(getActivity(), CommonWebActivity.class)
                            .putExtra("url", ApiUrls.FISH_POWER_URL));
                break;
            case R.id.ll_qland_detail://Q地明细
                startActivity(new Intent(getActivity(), CommonWebActivity.class)
                        .putExtra("url", ApiUrls.QLAND_DETAIL_URL));
                break;
        }
    }
    private void goPetInfoActivity() {
        if (code == 0)
            startActivity(new Intent(getActivity(), PetInfoActivity.class));
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("---------------onResume---------------");
        // Refreshes on each resume after the first load, which also picks up a login finished in
        // PhoneActivity.
        if (!isFirstLoad)
            getPetProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the cache makes the first successful profile after the next resume reload the
        // head image.
        avatar="";
    }
}
