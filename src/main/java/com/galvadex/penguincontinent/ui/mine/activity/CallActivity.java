/*
 * Shows the current user's pet resident card and lets it be shared as an image through the WEIXIN,
 * WEIXIN_CIRCLE, SINA, QQ and QZONE platforms. onCreate binds views, starts the card request,
 * registers for EventBus and asks for storage permission. A successful request fills mModel,
 * passes it to ScreenShotTwoActivity.getBitmap and fills the card views. The image to share
 * arrives separately as an ACTION_SUCCESS event and is kept in bitmap. A platform click checks
 * that the app is installed, records shareId, sets isShare and calls shareBitmap, which does
 * nothing until bitmap has arrived.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.modle.ResidenceModle;
import com.galvadex.penguincontinent.modle.ScreenShotBean;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.util.ImageLoader;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;
import com.galvadex.penguincontinent.view.CircularImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallActivity extends Activity {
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
    @BindView(R.id.circularImageView)
    CircularImageView circularImageView;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_creational_penguins)
    TextView tvCreationalPenguins;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_code)
    TextView tvCode;
    private Unbinder bind;
    /**
     * View id of the last chosen share button. It is -1 until a platform button is clicked, and
     * shareBitmap picks the platform from it.
     */
    private int shareId = -1;
    /**
     * True from a platform click until any share callback fires. shareBitmap refuses to share
     * while it is false.
     */
    private Boolean isShare = false;
    /**
     * Image that shareBitmap sends. Only onMessageEvent sets it, and each new ACTION_SUCCESS event
     * replaces it. While it is null, a share click has no effect.
     */
    private Bitmap bitmap;
    /**
     * Card data parsed in initData. setData reads getPet() from it, so setData must run only after
     * a successful load.
     */
    private ResidenceModle mModel;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together, though verifyStoragePermissions checks only the write
     * permission when deciding whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Success, error (with the throwable's message) and cancel each show a toast, while onStart
     * shows nothing. Every callback, onStart included, clears isShare, so the next share needs a
     * fresh platform click.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            isShare = false;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort("成功了");
            isShare = false;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort("失败" + t.getMessage());
            isShare = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
            isShare = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_call);
        // 112 is the status bar alpha on StatusBarUtil's 0 to 255 scale, laid over color_54B4E3.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_54B4E3), 112);
        // Views must be bound before initData's callback reaches setData. bind keeps the Unbinder
        // that onDestroy releases.
        bind = ButterKnife.bind(this);
        initData();
        // Registration lets onMessageEvent receive the screenshot event, and onDestroy unregisters
        // it.
        EventBusUtil.register(this);
        verifyStoragePermissions(this);

    }

    private void initData() {
        // Tagging the request with the activity lets onDestroy cancel it through cancelTag.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.PET_CARD_URL).tag(this);
        request.execute(new LoadingRequest<String>(this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                mModel = JsonUtil.fromJson(response.body(), ResidenceModle.class);
                // The parsed model goes to ScreenShotTwoActivity.getBitmap before the views are
                // filled. The image to share comes back later through onMessageEvent, not as a
                // return value.
                ScreenShotTwoActivity.getBitmap(CallActivity.this, mModel);
                setData();
            }
        });
    }

    private void setData() {
        ImageLoader.loadImage(this, circularImageView, mModel.getPet().getAvatar());
        tvNick.setText(mModel.getPet().getNickname());
        // GONE rather than INVISIBLE, so the label takes no space when isIs_creation() is false.
        tvCreationalPenguins.setVisibility(mModel.getPet().isIs_creation() ? View.VISIBLE : View.GONE);
        // With serial 12 the label reads 企鹅大陆第12号居民.
        tvNumber.setText("企鹅大陆第" + mModel.getPet().getSerial() + "号居民");
        tvCode.setText(mModel.getPet().getInvite_code());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any card request still in flight, so its callback cannot reach setData after the
        // views are unbound below.
        OkGo.getInstance().cancelTag(this);
        bind.unbind();
        EventBusUtil.unregister(this);
    }

    @OnClick({R.id.ll_wechat, R.id.ll_sina, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qzone, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Set before the switch for every id, tv_cancel included. When an install check fails, the
        // flag stays true until a later share callback clears it.
        isShare = true;
        switch (view.getId()) {
            case R.id.ll_wechat:
                // Here shareId is stored before the install check, so a failed check still changes
                // it. The other cases store it only after the check passes.
                shareId = R.id.ll_wechat;
                if (!UMShareAPI.get(CallActivity.this).isInstall(CallActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShort("没有安装微信");
                    return;
                }
                shareBitmap();
                break;
            case R.id.ll_sina:
                if (!UMShareAPI.get(CallActivity.this).isInstall(CallActivity.this, SHARE_MEDIA.SINA)) {
                    ToastUtils.showShort("没有安装微博");
                    return;
                }
                shareId = R.id.ll_sina;
                shareBitmap();
                break;
            case R.id.ll_weixin_circle:
                // WEIXIN_CIRCLE shares through the WEIXIN app, so it uses the same install check
                // as ll_wechat; ll_qzone likewise checks QQ.
                if (!UMShareAPI.get(CallActivity.this).isInstall(CallActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShort("没有安装微信");
                    return;
                }
                shareId = R.id.ll_weixin_circle;
                shareBitmap();
                break;
            case R.id.ll_qq:
                if (!UMShareAPI.get(CallActivity.this).isInstall(CallActivity.this, SHARE_MEDIA.QQ)) {
                    ToastUtils.showShort("没有安装QQ");
                    return;
                }
                shareId = R.id.ll_qq;
                shareBitmap();
                break;
            case R.id.ll_qzone:
                if (!UMShareAPI.get(CallActivity.this).isInstall(CallActivity.this, SHARE_MEDIA.QQ)) {
                    ToastUtils.showShort("没有安装QQ");
                    return;
                }
                shareId = R.id.ll_qzone;
                shareBitmap();
                break;
            case R.id.tv_cancel:
                // Finishing leads to onDestroy, which cancels requests, unbinds views and
                // unregisters from EventBus.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. Only ScreenShotTwoActivity.ACTION_SUCCESS is used, and its data must be a ScreenShotBean or
     * the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event != null) {
            // this event carries the generated screenshot
            if (event.getCode() == ScreenShotTwoActivity.ACTION_SUCCESS) {
                // A later event overwrites the earlier image.
                bitmap = ((ScreenShotBean) event.getData()).getBitmap();
            }
        }
    }

    private void shareBitmap() {
        // A click before the screenshot event has arrived returns silently with no toast, and
        // isShare stays true.
        if (bitmap == null) {
            return;
        }
        if (!isShare) {
            return;
        }
        ShareAction shareAction = new ShareAction(CallActivity.this);
        shareAction.setCallback(shareListener);
        UMImage image = new UMImage(CallActivity.this, bitmap);
        // The same bitmap serves as both the image and its thumbnail.
        UMImage thumb = new UMImage(CallActivity.this, bitmap);
        image.setThumb(thumb);
        shareAction.withMedia(image);
        // Only the five platform click cases call shareBitmap, and each sets shareId first, so
        // shareId is always one of those ids here. The default branch leaves the platform unset.
        switch (shareId) {
            case R.id.ll_wechat:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_sina:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.ll_weixin_circle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_qzone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            default:
                break;

        }
        // The outcome is reported to shareListener.
        shareAction.share();
    }

    /**
     * Static, so any activity can call it. Only WRITE_EXTERNAL_STORAGE is checked; if it is not
     * granted, both entries of PERMISSIONS_STORAGE are requested with REQUEST_EXTERNAL_STORAGE as
     * the request code. The user's answer is not awaited or read here.
     */
    public static void verifyStoragePermissions(Activity activity) {

        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so onCreate carries on without the
            // permission.
            e.printStackTrace();
        }
    }

}
