/*
 * Share panel for the invite card. onCreate reads the ResidenceModle passed as "data" and asks
 * ScreenShotActivity for a bitmap of it. The bitmap comes back later as an EventMessage with code
 * ACTION_SUCCESS, which onMessageEvent stores and shows in ivShare. A platform tap sets isShare
 * and shareId, checks that the platform's app is installed through UMShareAPI, then calls
 * shareBitmap. shareBitmap builds a ShareAction whose callbacks in shareListener clear isShare
 * again. Taps made before the bitmap arrives return without sharing.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.ResidenceModle;
import com.galvadex.penguincontinent.modle.ScreenShotBean;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteShareActivity extends Activity {
    private Unbinder bind;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_sina)
    LinearLayout llSina;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout llWeixinCircle;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_qzone)
    LinearLayout llQzone;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @BindView(R.id.ll_root)
    LinearLayout rllRoot;


    private Bitmap bitmap;
    /**
     * -1 means no platform chosen yet. shareBitmap's switch has no case for it and would share
     * with no platform set.
     */
    private int shareId = -1;
    /**
     * Set true on every tap and cleared by each share callback. shareBitmap returns early while it
     * is false.
     */
    private Boolean isShare = false;

    private ResidenceModle mModel;
    @BindView(R.id.iv_share)
    ImageView ivShare;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_invite_share);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_54B4E3), 112);
        bind = ButterKnife.bind(this);

        EventBusUtil.register(this);

        // This is the model InviteActivity put under the same key; it is passed to getBitmap as
        // received.
        mModel = (ResidenceModle) getIntent().getSerializableExtra("data");

        // The screenshot is picked up by onMessageEvent, so bitmap stays null until that event is
        // delivered.
        ScreenShotActivity.getBitmap(this, mModel);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        bind.unbind();
        // Unregistering here stops further screenshot events from reaching this activity after its
        // views are unbound.
        EventBusUtil.unregister(this);
    }

    @OnClick({R.id.ll_wechat, R.id.ll_sina, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qzone, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // The flag is set before the switch, so it stays true after a cancel tap or a missing-app
        // return, until a share callback clears it.
        isShare = true;
        switch (view.getId()) {
            case R.id.ll_wechat://微信好友
                // Here shareId is updated before the install check; the other cases update it only
                // after the check passes.
                shareId = R.id.ll_wechat;
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShort("没有安装微信");
                    return;
                }
                shareBitmap();
                break;
            case R.id.ll_qq://qq好友
                // QQ friends and Qzone both depend on the QQ app, so both check SHARE_MEDIA.QQ.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    ToastUtils.showShort("没有安装QQ");
                    return;
                }
                shareId = R.id.ll_qq;
                shareBitmap();
                break;
            case R.id.ll_qzone://qq空间
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    ToastUtils.showShort("没有安装QQ");
                    return;
                }
                shareId = R.id.ll_qzone;
                shareBitmap();
                break;
            case R.id.ll_sina://微博
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    ToastUtils.showShort("没有安装微博");
                    return;
                }
                shareId = R.id.ll_sina;
                shareBitmap();
                break;
            case R.id.ll_weixin_circle://微信朋友圈
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShort("没有安装微信");
                    return;
                }
                shareId = R.id.ll_weixin_circle;
                shareBitmap();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message == null) {
            return;
        }
        // code of the event carrying the share screenshot
        if (message.getCode() == ScreenShotActivity.ACTION_SUCCESS) {
            // The event data is cast without a type check, so only ScreenShotBean payloads may be
            // posted with this code.
            ScreenShotBean bean = (ScreenShotBean) message.getData();
            bitmap = bean.getBitmap();
            // A null bitmap is still stored, which keeps shareBitmap returning early until a later
            // event brings a real one.
            if (bitmap != null) {
                ivShare.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Needs both a received bitmap and a pending tap. The same bitmap is used as the image and as
     * its thumbnail, and the platform is mapped from shareId, which onViewClicked sets before
     * calling here.
     */
    private void shareBitmap() {
        if (bitmap == null) {
            return;
        }
        if (!isShare) return;
        ShareAction shareAction = new ShareAction(this);
        shareAction.setCallback(shareListener);
        UMImage umImage = new UMImage(this, bitmap);
        umImage.setThumb(new UMImage(this, bitmap));
        shareAction.withMedia(umImage);
        switch (shareId) {
            case R.id.ll_wechat:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_weixin_circle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_sina:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.ll_qq:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_qzone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
        }
        // The share runs in the SDK, and its outcome is reported only through shareListener.
        shareAction.share();

    }

    /**
     * Every callback resets isShare, so one tap yields at most one share attempt.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Clearing the flag as soon as sharing starts makes further shareBitmap calls return
            // early until the next tap.
            isShare = false;
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort("成功了");
            isShare = false;
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("失败" + t.getMessage());
            isShare = false;
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
            isShare = false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which needs them for platform flows that return through
        // onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
