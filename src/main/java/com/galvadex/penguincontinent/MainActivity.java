/*
 * Main screen: a four-tab pager with swiping turned off, plus first-run guide overlays, a
 * double-press Back exit and two startup network calls. initView sets the locale, builds the tab
 * bar and pager, asks the server for a newer version and stores sharing keys in preferences. The
 * fragments list is shared by the adapter, Back handling, onNewIntent and the EventBus handler,
 * which reach the first three tab fragments through it by fixed index and cast, so its order must
 * match the tab titles. One event code refreshes those fragments and picks a tab; another shows
 * the guide again.
 */
package com.galvadex.penguincontinent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jpeng.jptabbar.JPTabBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.app.AppConstants;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.AppUpdateMode;
import com.galvadex.penguincontinent.modle.ThreeAppMode;
import com.galvadex.penguincontinent.net.PlainJsonCallback;
import com.galvadex.penguincontinent.ui.home.ExploreFragment;
import com.galvadex.penguincontinent.ui.home.PenguinFragment;
import com.galvadex.penguincontinent.ui.home.RewardFragment;
import com.galvadex.penguincontinent.ui.mine.activity.InviteActivity;
import com.galvadex.penguincontinent.ui.mine.fragment.MineFragment;
import com.galvadex.penguincontinent.util.AppManager;
import com.galvadex.penguincontinent.util.DialogUtil;
import com.galvadex.penguincontinent.util.PhoneUtils;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.galvadex.penguincontinent.view.NoScrollViewPager;
import com.galvadex.penguincontinent.view.UpdateAppDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class MainActivity extends BaseActivity {

    /**
     * Filled by MainActivity_ViewBinding from the layout; these fields must stay non-private so
     * that class can assign them.
     */
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tabbar)
    JPTabBar tabbar;
    @BindView(R.id.tv_checkout)
    TextView tvCheckout;
    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;
    @BindView(R.id.rl_toshare)
    RelativeLayout rl_toshare;
    @BindView(R.id.v_next)
    View v_next;

    /**
     * Index order is tab order: 0 penguin, 1 reward, 2 explore, 3 mine; several methods cast by
     * index, so reordering here breaks those casts.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Pending two-second reset of backPressedOnce, held so a second Back press can cancel it.
     */
    private Subscription exitTimer;
    /**
     * Static, so the flag is shared by every MainActivity instance; volatile because the timer's
     * completion runs on an RxJava scheduler thread, not the UI thread.
     */
    private static volatile boolean backPressedOnce = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts this activity into EventBus registration, without which handleMessageEvent receives
        // nothing.
        return true;
    }

    @Override
    protected void initView() {

        // The locale is applied before the tab bar is built so its titles come from the chosen
        // language's resources.
        applyLanguage(AppConstants.LANGUAGE);

        // 配置tabbar
        tabbar.setTitles(new int[]{R.string.penguin_continent, R.string.money_reward, R.string.explore, R.string.my})
                .setNormalIcons(R.mipmap.home_penguin_icon, R.mipmap.home_money_reward_icon, R.mipmap.home_auction_icon, R.mipmap.home_mine_icon)
                .setSelectedIcons(R.mipmap.home_penguin_icon_blue, R.mipmap.home_bounty_icon, R.mipmap.home_auction_icon_blue, R.mipmap.home_mine_icon_blue)
                .generate();
        // viewpage
        viewPager.setNoScroll(true);
        // A limit of 4 with four pages keeps every fragment alive, and the adapter puts the ones
        // that the fragment manager restores into fragments, so the direct calls through
        // fragments always reach a live instance.
        viewPager.setOffscreenPageLimit(4);
        // fragment
        fragments.add(PenguinFragment.newInstance());
        fragments.add(RewardFragment.newInstance());
        fragments.add(ExploreFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // The adapter reads the same list, so it must be filled before this call.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        tabbar.setContainer(viewPager);

        // Both requests are tagged with this activity and complete asynchronously, after initView
        // has returned.
        checkAppUpdate();
        fetchThirdPartyKeys();
        // The environment-switch button is hidden here, so its click case runs only if something
        // shows it again.
        tvCheckout.setVisibility(View.GONE);

        // 是否开启新手引导
        boolean is_welcome = getIntent().getBooleanExtra("isShowMask", false);
        // Only an intent carrying isShowMask set to true shows the guide overlay; a missing extra
        // defaults to false.
        if (is_welcome) {
            ivWelcome.setVisibility(View.VISIBLE);
            v_next.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clicks arrive through the debounced listeners set by MainActivity_ViewBinding.
     */
    @OnClick({R.id.tv_checkout, R.id.v_next, R.id.v_toshare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_checkout:
                DialogUtil.showEnvironmentDialog(this);
                break;
            case R.id.v_next:
                ivWelcome.setVisibility(View.GONE);
                v_next.setVisibility(View.GONE);
                // 默认切换到企鹅
                if (tabbar.getSelectPosition() != 0) {
                    // Both the tab highlight and the pager are moved so the selected tab and the
                    // visible page agree.
                    tabbar.setSelectTab(0);
                    viewPager.setCurrentItem(0);
                }
                // 展示邀请好友蒙版
                rl_toshare.setVisibility(View.VISIBLE);
                break;
            case R.id.v_toshare:
                // 去分享
                rl_toshare.setVisibility(View.GONE);
                // The flag carries the guide on into the invite screen.
                startActivity(new Intent(this,InviteActivity.class).putExtra("isShowMask", true));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Notifies only the first three fragments; the Mine tab at index 3 is not told.
        super.onNewIntent(intent);
        ((PenguinFragment) fragments.get(0)).onNewIntentReceived();
        ((RewardFragment) fragments.get(1)).onNewIntentReceived();
        ((ExploreFragment) fragments.get(2)).onNewIntentReceived();

    }


    @Override
    protected void initData() {
        // 统计账号登录
        MobclickAgent.onProfileSignIn(SPUtils.getInstance().getString("phone", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the current tab's fragment gets the first chance, and
        // exitApp runs only when it returns false; tab 3 goes straight to exitApp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabbar.getSelectPosition() == 0) {
                if (!((PenguinFragment) fragments.get(0)).handleBackPressed())
                    exitApp();
            } else if (tabbar.getSelectPosition() == 1) {
                if (!((RewardFragment) fragments.get(1)).handleBackPressed())
                    exitApp();
            } else if (tabbar.getSelectPosition() == 2) {
                if (!((ExploreFragment) fragments.get(2)).handleBackPressed())
                    exitApp();
            } else
                exitApp();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void checkAppUpdate() {
        // Installed version code, compared with the version_code the server returns.
        final int currentVersion = PhoneUtils.getVersionCode(getApplicationContext());
        OkGo.<AppUpdateMode>get(ApiUrls.UPGRADE_URL)
                .tag(this).execute(new PlainJsonCallback<AppUpdateMode>(AppUpdateMode.class) {

            @Override
            public void onSuccess(Response<AppUpdateMode> response) {
                // A non-zero code means no update; the dialog needs code 0 and a strictly higher
                // server version, e.g. installed 15 and server 16 shows it, server 15 does not.
                if (response.body().code == 0)
                    if (currentVersion < response.body().data.version_code) {

                        Bundle bundle = new Bundle();
                        // The server's data object is handed to UpdateAppDialog as a Parcelable
                        // argument.
                        bundle.putParcelable(UpdateAppDialog.ARG_UPDATE_INFO, response.body().data);

                        UpdateAppDialog
                                .newInstance(bundle)
                                .show(getSupportFragmentManager(), "dialog");
                    }
            }
        });
    }

    // 刷新所有fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(EventMessage msg) {
        // 65552 refreshes the first three tabs and then picks a tab; 65568 only shows the guide
        // overlay again; other codes are ignored.
        if (msg.getCode() == 65552) {
            ((PenguinFragment) fragments.get(0)).refresh();
            ((RewardFragment) fragments.get(1)).refresh();
            ((ExploreFragment) fragments.get(2)).refresh();

            // 是否切换到拍卖界面
            if (SPUtils.getInstance().getInt("status", 1) == 0) {
                // A stored status of 0 acts once: it moves to tab 2 and is reset to 1, so the next
                // refresh goes to tab 0. A missing key reads as 1.
                if (tabbar.getSelectPosition() != 2) {
                    tabbar.setSelectTab(2);
                    viewPager.setCurrentItem(2);
                }
                SPUtils.getInstance().put("status", 1);
            } else {
                if (tabbar.getSelectPosition() != 0) {
                    tabbar.setSelectTab(0);
                    viewPager.setCurrentItem(0);
                }
            }

        } else if (msg.getCode() == 65568) {
            // 展示新手引导蒙版
            ivWelcome.setVisibility(View.VISIBLE);
            v_next.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pages come from the shared fragments list rather than being created here.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, super returns the fragment the fragment manager restored rather
            // than the one from getItem, so storing it back keeps fragments pointing at the
            // instances actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }

    /**
     * 双击退出程序
     */
    private void exitApp() {
        // The first press shows a hint and starts a two-second timer that clears the flag; a
        // second press inside that window cancels the timer and exits.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast
                    .makeText(getApplicationContext(), R.string.one_more_exit_program, Toast.LENGTH_SHORT)
                    .show();
            // The timer emits once and then completes, and only onCompleted clears the flag.
            exitTimer = Observable
                    .timer(2, TimeUnit.SECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            backPressedOnce = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                        }
                    });
        } else {
            if (exitTimer != null) {
                exitTimer.unsubscribe();
                exitTimer = null;
            }
            // System.exit then ends the process at once, so this path does not go through
            // onDestroy or its cache cleanup.
            AppManager.getInstance().finishActivitiesAboveMain();
            System.exit(0);
        }
    }

    /**
     * 获取各个平台的分享app的key
     */
    public void fetchThirdPartyKeys() {

        // On code 0, the app key and secret for each of the three share platforms, plus a version
        // string, are written to the Preference_Key preferences, replacing earlier values.
        OkGo.<ThreeAppMode>get(ApiUrls.SHARE_KEY_URL)
                .tag(this).execute(new PlainJsonCallback<ThreeAppMode>(ThreeAppMode.class) {
            @Override
            public void onSuccess(Response<ThreeAppMode> response) {
                if (response.body().code == 0) {
                    SharedPreferences.Editor editor = getSharedPreferences("Preference_Key", Activity.MODE_PRIVATE).edit();
                    editor.putString("weixin_key", response.body().data.weixin.app_key);
                    editor.putString("weixin_secret", response.body().data.weixin.app_secret);
                    editor.putString("QQ_key", response.body().data.qq.app_key);
                    editor.putString("QQ_secret", response.body().data.qq.app_secret);
                    editor.putString("sina_key", response.body().data.weibo.app_key);
                    editor.putString("sina_secret", response.body().data.weibo.app_secret);
                    editor.putString("version", response.body().data.version);
                    // commit writes synchronously, before onSuccess returns.
                    editor.commit();
                }
            }

            @Override
            public void onError(Response<ThreeAppMode> response) {
                super.onError(response);
            }
        });

    }

    /**
     * 应用语言环境
     */
    private void applyLanguage(String language) {
        LogUtils.d("language---------->" + language);
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。

        // Any value other than zh or en falls back to Chinese, the same as zh.
        switch (language) {
            case "zh":
                config.locale = Locale.CHINESE;
                // updateConfiguration changes this Resources object in place, so strings read
                // after it use the new locale.
                resources.updateConfiguration(config, dm);
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                break;
            default:
                config.locale = Locale.CHINESE;
                resources.updateConfiguration(config, dm);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so share and login flows started from this
        // activity can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空sdcard缓存目录
        File file = new File(Environment.getExternalStorageDirectory(), "pet/cache");
        // Empties pet/cache on external storage each time this activity is destroyed; the
        // directory itself is kept.
        FileUtils.deleteAllInDir(file);
    }
}
