/*
 * Splash screen that, about one second after it opens, checks the storage and camera permissions
 * and opens MainActivity once both are granted. The delayed LaunchRunnable calls checkPermissions,
 * which either requests the denied permissions or goes straight on. The request result either
 * starts the main screen or shows a dialog offering to exit or to open the app's system settings
 * page. Coming back from settings runs the check again, so the user moves between the dialog and
 * settings until both are granted or they exit.
 */
package com.galvadex.penguincontinent;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hoo.push.PushManager;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.util.DialogUtil;

public class LaunchActivity extends BaseActivity {
    /**
     * Both entries must be granted before the main screen opens; the same array goes to the system
     * request, so grant results come back in this order.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Handler handler;
    private LaunchRunnable launchTask;
    private Dialog permissionDialog;
    /**
     * Matched in onActivityResult so that returning from the settings page re-runs the permission
     * check.
     */
    private static final int REQUEST_CODE_SETTINGS = 300;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView() {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 打开app启动页面时请求权限
        handler = new Handler(Looper.getMainLooper());
        launchTask = new LaunchRunnable();

        // The one-second delay keeps the splash layout on screen before the check; onDestroy
        // removes the pending task so it cannot run after the activity is gone.
        handler.postDelayed(launchTask, 1000);
        PushManager.connectHuaweiService(this);

    }

    @Override
    protected void initData() {
    }


    /**
     * 检查权限是否被打开
     */
    private void checkPermissions() {
        // Requests the whole array even when only one entry is denied; the reply arrives in
        // onRequestPermissionsResult with request code 1.
        if (hasDeniedPermission(permissions))
            ActivityCompat.requestPermissions(this, permissions, 1);
        else
            startMainActivity(ApiUrls.HOST);
    }

    /**
     * 获取权限之后的操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Any other request code, or any denied entry, leads to the dialog; e.g. storage granted
        // and camera denied gives [GRANTED, DENIED], so allGranted returns false.
        if (requestCode == 1 && allGranted(grantResults)) {
            startMainActivity(ApiUrls.HOST);
        } else {
            // 权限未全部授予时展示对话框
            showPermissionDialog();
        }
    }

    /**
     * Stops at the first denied result. An empty array, which an interrupted request delivers,
     * returns false.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        // Starts true only when there is at least one result, so the loop can only turn it false.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;

    }

    private void showPermissionDialog() {
        // 自定义对话框
        View view = View.inflate(this, R.layout.dialog_permission, null);
        permissionDialog = DialogUtil.createFullScreenDialog(this, view);
        TextView exit = (TextView) view.findViewById(R.id.exit);
        TextView setting = (TextView) view.findViewById(R.id.setting);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes the splash screen without starting MainActivity.
                finish(); // 点击取消按钮，退出程序
                permissionDialog.dismiss();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is opened for a result so onActivityResult can re-check the permissions
                // when the user comes back.
                openAppSettings();
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own detail page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    // 是否已经拒绝了当前权限
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    // 是否有任意一个权限被拒绝
    public boolean hasDeniedPermission(String... permission) {
        // Returns on the first denied entry; an empty argument list returns false, which
        // checkPermissions treats as all granted.
        for (String p : permission)
            if (isPermissionDenied(p))
                return true;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code and data are ignored: whatever the user changed in settings, the current
        // permission state decides what happens next.
        if (requestCode == REQUEST_CODE_SETTINGS)
            checkPermissions();
    }

    private void startMainActivity(String url) {
        {
            // 启动主界面
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes the splash screen off the back stack, so Back in MainActivity does
            // not return here.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops checkPermissions from running when the activity is
        // closed within the first second.
        handler.removeCallbacks(launchTask);
        launchTask = null;
        handler = null;
    }
    // 启动延时Runnable
    class LaunchRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the main looper the handler was built on, so the permission request and
            // dialog happen on the UI thread.
            checkPermissions();
        }
    }

}
