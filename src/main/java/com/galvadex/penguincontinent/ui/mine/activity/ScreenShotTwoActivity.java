/*
 * Runs the same capture flow as ScreenShotActivity, with a different layout and fewer fields. The
 * static launchers pass a mode and a ResidenceModle. onCreate fills the avatar, nickname, invite
 * code, resident-number line, QR code and title. onResume schedules the capture after 500 ms, and
 * the capture reads rlScreenshot, optionally saves it, posts an event and finishes. Its mode and
 * success codes differ from ScreenShotActivity's, while the extra keys are identical strings, so
 * listeners tell the two results apart by ACTION_SUCCESS.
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
import android.widget.RelativeLayout;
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

public class ScreenShotTwoActivity extends Activity {

  /**
   * Mode values checked in screenShot; only KEY_BITMAP_AND_PATH saves a file.
   */
  public static final int KEY_ONLY_BITMAP = 0x10020;
  public static final int KEY_BITMAP_AND_PATH = 0x10030;
  public static final String KEY = "key_screen_shot";
  public static final String KEY_DATA = "key_screen_shot_data";
  /**
   * Success code posted with the result; it differs from ScreenShotActivity's ACTION_SUCCESS.
   */
  public static final int ACTION_SUCCESS = 0x10010;

  /**
   * 在这个页面生成一张bitmap
   */
  public static final void getBitmap(Context context, ResidenceModle bean) {
    // Bitmap-only mode: the event's bean will have no path.
    Intent intent = new Intent();
    intent.setClass(context, ScreenShotTwoActivity.class);
    intent.putExtra(KEY, KEY_ONLY_BITMAP);
    intent.putExtra(KEY_DATA, bean);
    context.startActivity(intent);
  }

  public static final void getBitmapAndPath(Context context, ResidenceModle bean) {
    // This mode makes screenShot also save the bitmap and report its path.
    Intent intent = new Intent();
    intent.setClass(context, ScreenShotTwoActivity.class);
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
  @BindView(R.id.rl_screenshot)
  RelativeLayout rlScreenshot;
  @BindView(R.id.iv_qr)
  ImageView ivQr;
  @BindView(R.id.tv_user_title)
  TextView tvUserTitle;
  @BindView(R.id.tv_number)
  TextView tvNumber;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.layout_screenshot_two);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.color_54B4E3),0);
    ButterKnife.bind(this);
    initViewByBean();
    rlScreenshot.setVisibility(View.INVISIBLE);
  }

  /**
   * Created on the main thread with the activity, so the delayed capture runs on the main thread.
   */
  private final Handler handler = new Handler();

  @Override protected void onResume() {
    super.onResume();
    // The 500 ms wait lets layout and drawing finish; avatar or QR images still loading by then
    // are missing from the capture. Each resume queues another capture.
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
    // Without the residence extra, the views keep their layout defaults and the capture still
    // reports success.
    if (getIntent().getSerializableExtra(KEY_DATA) == null) return;
    final ResidenceModle residence = (ResidenceModle) getIntent().getSerializableExtra(KEY_DATA);
    PetBean pet = residence.getPet();
    tvCode.setText(pet.getInvite_code());
    tvNickname.setText(pet.getNickname());
    // The serial is placed between two fixed text fragments: serial 42 gives "企鹅大陆第42号居民", and a
    // null serial is printed as "null".
    tvNumber.setText("企鹅大陆第"+pet.getSerial()+"号居民");
    // The icon load only decides when the QR is built; unlike ScreenShotActivity, the loaded
    // bitmap is not passed on, and the QR here has no logo.
    Glide.with(this).asBitmap().load(R.mipmap.ic_launcher)
        .into(new SimpleTarget<Bitmap>() {
          @Override public void onResourceReady(@NonNull Bitmap resource,
              @Nullable Transition<? super Bitmap> transition) {
            try {
              // An empty or null download URL leaves the QR image unset; any exception is printed
              // and swallowed.
              if (!TextUtils.isEmpty(residence.getDown_url())) {
                Bitmap qrBitmap = QrCodeUtil.createQrBitmap(residence.getDown_url(),
                    ConvertUtils.dp2px(100.0F));
                ivQr.setImageBitmap(qrBitmap);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
    setIvAvatar(pet.getAvatar());
    // The title line shows only when the pet's isIs_creation flag is true.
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
    // Only the rlScreenshot subtree is captured here, through captureLayout rather than the
    // captureView used for ScreenShotActivity's scroll view.
    Bitmap bitmap = BitmapSaver.captureLayout(rlScreenshot);
    ScreenShotBean bean = new ScreenShotBean();
    bean.setBitmap(bitmap);
    switch (action) {
      case KEY_BITMAP_AND_PATH:
        String path = BitmapSaver.saveBitmap(this, bitmap);
        bean.setPath(path);
        break;
    }
    // Listeners get the bitmap, and the path if one was saved, in the bean; the activity then
    // closes itself.
    EventBusUtil.sendEvent(new EventMessage(ACTION_SUCCESS, bean));
    finish();
  }
}
