/*
 * Fills a residence summary page from the data in its Intent, captures it as a bitmap and hands
 * the result to event-bus listeners. A caller starts it through one of the two static launchers,
 * which set a mode and a serializable ResidenceModle. onCreate binds and fills the views, and
 * onResume schedules the capture 500 ms later. The capture saves the bitmap to a file if the mode
 * asks for it, posts an ACTION_SUCCESS event carrying a ScreenShotBean, and finishes the activity.
 * onPause cancels a capture that has not yet run, so the capture only happens while the page is in
 * the foreground.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaeger.library.StatusBarUtil;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.PetBean;
import com.galvadex.penguincontinent.modle.ResidenceModle;
import com.galvadex.penguincontinent.modle.ScreenShotBean;
import com.galvadex.penguincontinent.util.ImageLoader;
import com.galvadex.penguincontinent.util.BitmapSaver;
import com.galvadex.penguincontinent.util.QrCodeUtil;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;

/**
 * 截图用的页面
 */

public class ScreenShotActivity extends Activity {

  /**
   * Mode values read back in screenShot; only KEY_BITMAP_AND_PATH makes it save a file.
   */
  public static final int KEY_ONLY_BITMAP = 0x1001;
  public static final int KEY_BITMAP_AND_PATH = 0x1002;
  public static final String KEY = "key_screen_shot";
  public static final String KEY_DATA = "key_screen_shot_data";
  /**
   * Event code that lets listeners recognise this activity's result. ScreenShotTwoActivity uses a
   * different code, although both classes use the same two extra-key strings above.
   */
  public static final int ACTION_SUCCESS = 0x454512;

  /**
   * 在这个页面生成一张bitmap
   */
  public static final void getBitmap(Context context, ResidenceModle bean) {
    // Starts the page in bitmap-only mode: the event will carry the bitmap and leave the path
    // unset.
    Intent intent = new Intent();
    intent.setClass(context, ScreenShotActivity.class);
    intent.putExtra(KEY, KEY_ONLY_BITMAP);
    intent.putExtra(KEY_DATA, bean);
    context.startActivity(intent);
  }

  /**
   * Same as getBitmap, except the mode makes screenShot also save the bitmap and put the file path
   * in the event.
   */
  public static final void getBitmapAndPath(Context context, ResidenceModle bean) {
    Intent intent = new Intent();
    intent.setClass(context, ScreenShotActivity.class);
    intent.putExtra(KEY, KEY_BITMAP_AND_PATH);
    intent.putExtra(KEY_DATA, bean);
    context.startActivity(intent);
  }

  @BindView(R.id.iv_avatar)
  ImageView ivAvatar;
  @BindView(R.id.tv_nickname)
  TextView tvNickname;
  @BindView(R.id.tv_code)
  TextView tvCode;
  @BindView(R.id.ll_info)
  LinearLayout llInfo;
  @BindView(R.id.tv_day)
  TextView tvDay;
  @BindView(R.id.tv_count)
  TextView tvCount;
  @BindView(R.id.tv_gift)
  TextView tvGift;
  @BindView(R.id.sv_screenshot)
  ScrollView svScreenshot;
  @BindView(R.id.tv_host)
  TextView tvHost;
  @BindView(R.id.rl_screenshot)
  RelativeLayout rlScreenshot;
  @BindView(R.id.iv_qr)
  ImageView ivQr;
  @BindView(R.id.tv_user_title)
  TextView tvUserTitle;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.layout_screenshot);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.color_54B4E3),0);
    ButterKnife.bind(this);
    // Views are filled here, before onResume schedules the capture, so the text is in place when
    // the capture runs.
    initViewByBean();
    rlScreenshot.setVisibility(View.INVISIBLE);
  }

  /**
   * Built during activity construction on the main thread, so the delayed capture also runs there,
   * where the views may be read.
   */
  private final Handler handler = new Handler();

  @Override protected void onResume() {
    super.onResume();
    // The 500 ms delay lets the first layout and draw pass finish before capturing. Text set in
    // onCreate is included, but images from the asynchronous loads appear only if they finished in
    // time. Every resume queues a new capture.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        screenShot();
      }
    }, 500);
  }

  @Override protected void onPause() {
    super.onPause();
    // The pending capture is dropped; the next resume queues it again.
    handler.removeCallbacksAndMessages(null);
  }

  private void initViewByBean() {
    // With no residence extra, the views keep their layout defaults; the capture still runs and
    // still reports success.
    if (getIntent().getSerializableExtra(KEY_DATA) == null) return;
    final ResidenceModle residence = (ResidenceModle) getIntent().getSerializableExtra(KEY_DATA);
    PetBean pet = residence.getPet();
    tvCode.setText(pet.getInvite_code());
    tvNickname.setText(pet.getNickname());
    tvDay.setText(pet.getLife_days());
    tvCount.setText(pet.getSerial());
    // Two fixed summary lines, fish count and disk count, are followed by at most one reward.
    StringBuilder giftBuilder = new StringBuilder();
    giftBuilder.append("累计捕获鱼").append(pet.getPow_fish()).append("\r\n");
    giftBuilder.append("累计获得硬盘").append(pet.getTotal_disk()).append("块").append("\r\n");
    String[] rewards = pet.getRewards();
    if (rewards != null && rewards.length > 0) {
      // Only rewards[0] is written, and reaching index 1 appends "..." and stops. For ["A"] the
      // tail is "A"; for ["A","B","C"] it is "A", a line break and "...". A null or empty array
      // adds nothing.
      for (int i = 0; i < rewards.length; i++) {
        if (i == 1) {
          giftBuilder.append("...");
          break;
        }
        giftBuilder.append(rewards[i]);
        if (rewards.length != 1) giftBuilder.append("\r\n");
      }
    }
    tvGift.setText(giftBuilder.toString());
    // The launcher icon is loaded as a bitmap and becomes the logo placed on the QR code, so the
    // QR is built only after that load completes.
    Glide.with(this).asBitmap().load(R.mipmap.ic_launcher)
        .into(new SimpleTarget<Bitmap>() {
          @Override public void onResourceReady(@NonNull Bitmap resource,
              @Nullable Transition<? super Bitmap> transition) {
            try {
              // No QR is drawn when the download URL is null or empty; any failure while building
              // it is printed and leaves ivQr as the layout set it.
              if (!TextUtils.isEmpty(residence.getDown_url())) {
                Bitmap qrBitmap = QrCodeUtil.createQrBitmapWithLogo(residence.getDown_url(),
                    ConvertUtils.dp2px(100.0F), ConvertUtils.dp2px(100.0F), resource);
                ivQr.setImageBitmap(qrBitmap);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
    setIvAvatar(pet.getAvatar());
    tvHost.setText(residence.getHost());
    // The title line shows only when the pet's isIs_creation flag is true; GONE removes its space
    // from the layout.
    if (residence.getPet().isIs_creation())
      tvUserTitle.setVisibility(View.VISIBLE);
    else
      tvUserTitle.setVisibility(View.GONE);
  }

  private void setIvAvatar(String url) {
    ImageLoader.loadImage(this, ivAvatar, url);
  }

  private void screenShot(){
    // A missing mode extra defaults to KEY_BITMAP_AND_PATH, so a file is saved.
    int action = getIntent().getIntExtra(KEY, KEY_BITMAP_AND_PATH);
    // The scroll view is what gets captured, not the whole window.
    Bitmap bitmap = BitmapSaver.captureView(svScreenshot);
    ScreenShotBean bean = new ScreenShotBean();
    bean.setBitmap(bitmap);
    // Example: when started through getBitmap, action is 0x1001, no case matches, and the bean
    // carries only the bitmap.
    switch (action) {
      case KEY_BITMAP_AND_PATH:
        String path = BitmapSaver.saveBitmap(this, bitmap);
        bean.setPath(path);
        break;
    }
    // The bitmap travels to listeners inside the event bean; the activity then closes itself
    // without returning an Intent result.
    EventBusUtil.sendEvent(new EventMessage(ACTION_SUCCESS, bean));
    finish();
  }
}
