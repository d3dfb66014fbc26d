/*
 * Lets the user choose between an ID card panel and a passport panel, and starts the OCR camera
 * for the chosen document. Clicks on the two "use" rows only swap which panel is shown. Clicks on
 * the two open buttons go through openOcr with a fixed document type. openOcr first checks runtime
 * permissions on API 23 and later, and goes through the SDK's permission screen whenever a
 * permission is missing.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kernal.passport.sdk.utils.PermissionActivity;
import com.kernal.passport.sdk.utils.ActivityCollector;
import com.kernal.passport.sdk.utils.PermissionsChecker;
import com.kernal.passport.sdk.utils.RecogData;
import com.kernal.passportreader.sdk.CameraActivity;
import com.kernal.passportreader.sdk.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.base.BaseActivity;

public class RealNameAuthenticationActivity extends BaseActivity {

  /**
   * The two panels are only ever switched together: after either "use" row is clicked, exactly one
   * of them is visible.
   */
  @BindView(R.id.id_card)
  RelativeLayout idCard;
  @BindView(R.id.passport_certification)
  RelativeLayout passportCertification;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_realname_authentication;
  }

  @Override
  protected void initView() {
    setNormalTitle(getString(R.string.real_name_authentication));
  }

  @Override
  protected void initData() {

  }


  /**
   * The four ids fall into two groups. The open buttons launch recognition, and the "use" rows
   * only change which panel is visible.
   */
  @OnClick({R.id.bt_id_card_open, R.id.tv_use_id_card, R.id.bt_passport_open, R.id.tv_use_passport})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_id_card_open:
        // The ID card button passes 2 and the passport button passes 13. The value goes through
        // unchanged as the camera's nMainId extra.
        openOcr(2);
        break;
      case R.id.tv_use_id_card:
        idCard.setVisibility(View.VISIBLE);
        passportCertification.setVisibility(View.GONE);
        break;
      case R.id.bt_passport_open:
        openOcr(13);
        break;
      case R.id.tv_use_passport:
        idCard.setVisibility(View.GONE);
        passportCertification.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * The type argument is passed to the camera activity or to the permission screen as is. It is
   * not checked here.
   */
  private void openOcr(int OcrSdkType){
    ActivityCollector.getInstance().finishAll();
    Intent intent = new Intent(this, CameraActivity.class);
    // Runtime permission checks exist only from API 23. Below that, permissions are granted at
    // install, so the camera starts at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      boolean needRequest = new PermissionsChecker(this).lacksPermissions(MainActivity.PERMISSIONS);
      if (needRequest)
      {
        // The intent built above goes unused on this path. PermissionActivity gets the same type
        // and devcode instead.
        PermissionActivity.startActivityForResult(this, 0, OcrSdkType, RecogData.devcode, 1, 0, 1, MainActivity.PERMISSIONS);//进入权限申请页面
      }
      else
      {
        // These four extras match the ones in the pre-23 branch below, so the camera receives the
        // same input on both paths.
        intent.putExtra("nMainId", OcrSdkType);
        intent.putExtra("devcode", RecogData.devcode);
        intent.putExtra("flag", 1);
        intent.putExtra("nCropType", 0);
        startActivity(intent);
      }
    } else {
      intent.putExtra("nMainId", OcrSdkType);
      intent.putExtra("devcode", RecogData.devcode);
      intent.putExtra("flag", 1);
      intent.putExtra("nCropType", 0);
      startActivity(intent);
    }
  }
}
