/*
 * Shows a residence permit card for the user's pet and lets the user share or save a screenshot of
 * it. On creation it fetches the card as JSON and, when the code is 0, fills the views. A share or
 * save click sets shareId and isShare and asks ScreenShotActivity for a bitmap. The bitmap comes
 * back as an EventBus event, and onMessageEvent then either saves or calls shareBitmap, whose
 * listener clears isShare. Registration with EventBus and OkGo's tag must be undone in onDestroy.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResidencePermitActivity extends Activity {

  @BindView(R.id.tv_cancel)
  TextView tvCancel;
  @BindView(R.id.iv_avatar)
  ImageView ivAvatar;
  @BindView(R.id.tv_nickname)
  TextView tvNickname;
  @BindView(R.id.tv_user_title)
  TextView tvUserTitle;
  @BindView(R.id.tv_number)
  TextView tvNumber;
  @BindView(R.id.tv_code)
  TextView tvCode;
  @BindView(R.id.tv_day)
  TextView tvDay;
  @BindView(R.id.tv_gift)
  TextView tvGift;
  @BindView(R.id.ll_info)
  LinearLayout llInfo;
  @BindView(R.id.rl_residence)
  RelativeLayout rlResidence;
  @BindView(R.id.ll_wechat)
  LinearLayout llWechat;
  @BindView(R.id.ll_weixin_circle)
  LinearLayout llWeixinCircle;
  @BindView(R.id.ll_qq)
  LinearLayout llQq;
  @BindView(R.id.ll_qzone)
  LinearLayout llQzone;
  @BindView(R.id.ll_sina)
  LinearLayout llSina;
  @BindView(R.id.rl_root)
  RelativeLayout rlRoot;
  @BindView(R.id.ll_save)
  LinearLayout llSave;
  @BindView(R.id.ll_share)
  LinearLayout llShare;

  private Unbinder bind;
  /**
   * Null until the card request succeeds. Share and save clicks pass it on as it is at click time.
   */
  private ResidenceModle mModel;
  /**
   * -1 marks the save row. Any other value is the id of the share row last clicked after its
   * install check passed.
   */
  private int shareId = -1;
  /**
   * Set by every click and cleared by every share callback. shareBitmap shares only while it is
   * true, so one click yields at most one share.
   */
  private boolean isShare = false;

  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  /**
   * The request code and the two storage permissions are used only by verifyStoragePermissions.
   */
  private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_residence_permit);
    // ButterKnife binds only after setContentView, and EventBus registers before the request
    // starts, so neither the views nor the subscriber are missing when results arrive.
    StatusBarUtil.setColor(this, getResources().getColor(R.color.color_54B4E3), 112);
    bind = ButterKnife.bind(this);
    EventBusUtil.register(this);
    lazyLoadData();
    verifyStoragePermissions(this);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels the pending card request tagged with this activity, so onSuccess does not write to
    // views after they are unbound.
    OkGo.getInstance().cancelTag(this);
    bind.unbind();
    EventBusUtil.unregister(this);
  }

  @OnClick({R.id.ll_wechat, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qzone, R.id.ll_sina,
      R.id.ll_save, R.id.tv_cancel})
  public void onViewClicked(View view) {
    // Set for every row, save and cancel included. For save, shareId is -1, so no share follows.
    isShare = true;
    switch (view.getId()) {
      case R.id.ll_wechat:
        shareId = R.id.ll_wechat;
        // A missing app shows a toast and returns before the screenshot is requested, so nothing
        // is shared.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
          ToastUtils.showShort("没有安装微信");
          return;
        }
        ScreenShotActivity.getBitmap(this, mModel);
        break;
      case R.id.ll_weixin_circle:
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
          ToastUtils.showShort("没有安装微信");
          return;
        }
        shareId = R.id.ll_weixin_circle;
        ScreenShotActivity.getBitmap(this, mModel);
        break;
      case R.id.ll_qq:
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
          ToastUtils.showShort("没有安装QQ");
          return;
        }
        shareId = R.id.ll_qq;
        ScreenShotActivity.getBitmap(this, mModel);
        break;
      case R.id.ll_qzone:
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
          ToastUtils.showShort("没有安装QQ");
          return;
        }
        shareId = R.id.ll_qzone;
        ScreenShotActivity.getBitmap(this, mModel);
        break;
      case R.id.ll_sina:
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
          ToastUtils.showShort("没有安装微博");
          return;
        }
        shareId = R.id.ll_sina;
        ScreenShotActivity.getBitmap(this, mModel);
        break;
      case R.id.ll_save:
        shareId = -1;
        ToastUtils.showShort("正在保存截图");
        // Uses the path variant, unlike the share rows. With shareId -1, the later success event
        // only shows a toast.
        ScreenShotActivity.getBitmapAndPath(this, mModel);
        break;
      case R.id.tv_cancel:
        finish();
        break;
    }
  }

  protected void lazyLoadData() {
    // Tagging the request with the activity lets onDestroy cancel it by the same tag.
    GetRequest request = OkGo.<String>get(ApiUrls.PET_CARD_URL).tag(this);
    request.execute(new LoadingRequest<String>(this, String.class) {
      @Override
      public void onSuccess(Response<String> response) {
        LogUtils.v(response.body());
        mModel = JsonUtil.fromJson(response.body(), ResidenceModle.class);
        // Only code 0 fills the views. Any other code leaves the layout as inflated.
        if (mModel.getCode() == 0) {
          initViewByModle();
        }
      }
    });
  }

  private void initViewByModle() {
    if (mModel == null) {
      return;
    }

    tvNickname.setText(mModel.getPet().getNickname());
    tvNumber.setText(mModel.getPet().getSerial());
    tvCode.setText(mModel.getPet().getInvite_code());
    tvDay.setText(mModel.getPet().getLife_days());
    ImageLoader.loadImage(this, ivAvatar, mModel.getPet().getAvatar());

    // The gift text has two lines with the fish and disk totals, then at most one reward. For
    // rewards {"A","B","C"} the loop appends "A", reaches i == 1, appends "..." and stops. {"A"}
    // gives just "A", and a null or empty array adds nothing.
    StringBuilder builder = new StringBuilder();
    builder.append("累计捕获鱼");
    builder.append(mModel.getPet().getPow_fish());
    builder.append("\r\n");
    builder.append("累计获得硬盘");
    builder.append(mModel.getPet().getTotal_disk());
    builder.append("块");
    builder.append("\r\n");
    String[] rewards = mModel.getPet().getRewards();
    if (rewards != null && rewards.length > 0) {
      for (int i = 0; i < rewards.length; i++) {
        if (i == 1) {
          builder.append("...");
          break;
        }
        builder.append(rewards[i]);
      }
    }
    tvGift.setText(builder.toString());

    // The title view shows only for pets whose is_creation flag is true.
    if (mModel.getPet().isIs_creation()) {
      tvUserTitle.setVisibility(View.VISIBLE);
    } else {
      tvUserTitle.setVisibility(View.GONE);
    }
  }

  /**
   * MAIN thread mode means the toasts and the share below run on the UI thread, whatever thread
   * posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventMessage event) {
    if (event == null) {
      return;
    }
    // screenshot of the permit is ready
    if (event.getCode() == ScreenShotActivity.ACTION_SUCCESS) {
      // The payload of a success event is cast to ScreenShotBean without a check. Events with any
      // other code are ignored.
      ScreenShotBean bean = (ScreenShotBean) event.getData();
      // shareId -1 comes from the save row, so only a toast is shown. Any other value shares the
      // bitmap.
      if (shareId != -1) {
        ToastUtils.showShort("生成图片");
        shareBitmap(bean.getBitmap());
      } else {
        ToastUtils.showShort("保存图片成功");
      }
    }
  }

  private void shareBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    // isShare is false after any share callback, so a late duplicate success event finds it false
    // and shares nothing.
    if (!isShare) {
      return;
    }
    ShareAction action = new ShareAction(this);
    action.setCallback(shareListener);
    // The same bitmap serves as both the shared image and its thumbnail.
    UMImage localImage = new UMImage(this, bitmap);
    UMImage resizeImage = new UMImage(this, bitmap);
    localImage.setThumb(resizeImage);
    action.withMedia(localImage);
    // No default case: only the five share rows set shareId to anything other than -1, and -1
    // never reaches here.
    switch (shareId) {
      case R.id.ll_wechat:
        action.setPlatform(SHARE_MEDIA.WEIXIN);
        break;
      case R.id.ll_weixin_circle:
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
      case R.id.ll_qq:
        action.setPlatform(SHARE_MEDIA.QQ);
        break;
      case R.id.ll_qzone:
        action.setPlatform(SHARE_MEDIA.QZONE);
        break;
      case R.id.ll_sina:
        action.setPlatform(SHARE_MEDIA.SINA);
        break;
    }
    action.share();
  }

  /**
   * Every callback, including onStart, clears isShare, so the flag drops as soon as the share
   * begins.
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

  /**
   * Only the write permission is checked, but both storage permissions are requested together
   * under request code 1. Any exception is printed and does not escape.
   */
  public static void verifyStoragePermissions(Activity activity) {
    try {
      int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
      if (permission != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
