/*
 * Acts as a hand-off screen. onCreate copies recognition data from the launching intent into
 * public static fields and forwards it to FaceDetection_Camera. On API 23 and up, if any storage
 * or camera permission is denied, it opens a permission screen instead. It then finishes itself at
 * once. The static fields are shared state that FaceDetection_Camera reads later when passing
 * results on. The views, click handling and double-back exit are still set up by initViews and
 * onKeyDown.
 */
package com.kernal.facedetection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kernal.facedetection.utils.PermissionActivity;
import com.kernal.facedetection.utils.PermissionChecker;
import com.kernal.screen.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FaceDetection_MainActivity extends Activity implements View.OnClickListener {
    /**
     * 界面布局相关
     * */
    private ImageButton cameraButton,aboutButton;
    private int screenWidth ;
    private int screenHeight ;
    private ImageView logoView ;
    private RelativeLayout.LayoutParams layoutParams ;

    /**
     * These are static so other activities can read them without extras. They last for the whole
     * process and are overwritten each time onCreate runs.
     */
    public static String headJpgPath=null;
    public static String recogResult=null;
    public static String picPath=null;
    public static String backImagePath=null;
    public static int nMainIdx;

    /**
     * 后退双击退出功能
     * */
    private boolean exitPressed = false ;
    private Timer exitTimer = new Timer();
    private static final int EXIT_DELAY_MS = 1000 ;
    /**
     * The same list is checked in both onCreate and onClick and is passed to PermissionActivity
     * when any entry is denied.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        this.setContentView(this.getResources().getIdentifier("activity_facedetection_main","layout",getApplication().getPackageName()));

        ScreenUtils.measure(this);
        screenWidth = ScreenUtils.screenWidth;
        screenHeight = ScreenUtils.screenHeight;

        initViews();
        Intent intent=getIntent();
        headJpgPath=intent.getStringExtra("headJpgPath");
        recogResult=intent.getStringExtra("recogResultString");
        picPath=intent.getStringExtra("picPathString");
        backImagePath=intent.getStringExtra("back_image_path");
        // Falls back to 2 when the launching intent has no nMainIDX extra.
        nMainIdx=intent.getIntExtra("nMainIDX",2);
        Log.d("face","headJpgPath--->"+headJpgPath);
        Log.d("face","recogResultString--->"+recogResult);
        Log.d("face","picPathString--->"+picPath);
        Log.d("face","back_image_path--->"+backImagePath);
        Log.d("face","nMainIDX--->"+nMainIdx);
        Intent intent2 = new Intent(FaceDetection_MainActivity.this, FaceDetection_Camera.class);
        intent2.putExtra("headJpgPath", headJpgPath);
        intent2.putExtra("recogResultString", recogResult);
        intent2.putExtra("picPathString", picPath);
        intent2.putExtra("back_image_path", backImagePath);
        intent2.putExtra("nMainIDX", nMainIdx);
        // Runtime permissions exist only from API 23, so older versions start the camera directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionChecker permissionChecker = new PermissionChecker(this);
            // 缺少权限时, 进入权限配置页面
            if (permissionChecker.anyDenied(requiredPermissions)) {
                // When a permission is missing, the camera screen is not started from here and
                // intent2 with its extras is dropped. Only the permission list reaches
                // PermissionActivity.
                PermissionActivity.launch(this, 0, 0, "", 0, 0, requiredPermissions);
            }else {
                startActivity(intent2);
            }
        } else {
            startActivity(intent2);
        }
            // Runs on every path, so this activity closes right after handing off, whichever
            // screen was launched.
            finish();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        exitTimer.cancel();
    }
    @Override
    protected void onResume(){
        super.onResume();
        ScreenUtils.hideSystemBars(this.getWindow().getDecorView());
    }
    /**
     * 初始化界面控件
     * */
    private void initViews(){
        logoView = (ImageView) findViewById(this.getResources().getIdentifier("face_mainlog_view","id",getApplication().getPackageName()));
        cameraButton = (ImageButton) findViewById(this.getResources().getIdentifier("face_camera_btn","id",getApplication().getPackageName()));
        aboutButton = (ImageButton)findViewById(this.getResources().getIdentifier("face_about_btn","id",getApplication().getPackageName()));

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        // Positions are screen fractions. For example, on a 1920 px tall screen the logo's top
        // margin is 384 px and the camera button's is 1440 px.
        layoutParams.topMargin = (int)(screenHeight*0.2);
        logoView.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.2),(int)(screenWidth*0.2));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.topMargin = (int)(screenHeight*0.75);
        cameraButton.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.08),(int)(screenWidth*0.08));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams.topMargin = (int)(screenWidth*0.1);
        layoutParams.rightMargin = (int)(screenWidth*0.1);
        aboutButton.setLayoutParams(layoutParams);

        cameraButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        // The about button is hidden, so the aboutButton branch of onClick runs only if its
        // visibility is changed.
        aboutButton.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        if(v == cameraButton){
            // Unlike the intent in onCreate, this one carries no back_image_path or nMainIDX
            // extras.
            Intent intent2 = new Intent(this,FaceDetection_Camera.class);
            intent2.putExtra("headJpgPath", headJpgPath);
            intent2.putExtra("recogResultString", recogResult);
            intent2.putExtra("picPathString", picPath);
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionChecker permissionChecker = new PermissionChecker(this);
                // 缺少权限时, 进入权限配置页面
                if (permissionChecker.anyDenied(requiredPermissions)) {
                    PermissionActivity.launch(this, 0, 0, "", 0, 0, requiredPermissions);
                } else {
                    startActivity(intent2);
                }
            } else {
                startActivity(intent2);
            }
        }else if(v == aboutButton){
            Intent intent = new Intent(this,FaceDetection_AboutActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Only the first event of a held key counts, because repeats have a non-zero repeat count.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){
            if(exitPressed == false){
                exitPressed = true ;
                String extiString=getResources().getString(getResources().getIdentifier("exit","string",getApplication().getPackageName()));
                Toast.makeText(getBaseContext(),extiString,Toast.LENGTH_SHORT).show();
                TimerTask exitTask = new TimerTask(){
                    @Override
                    public void run() {
                        exitPressed = false ;
                    }
                };

                // The flag resets after EXIT_DELAY_MS*2 = 2000 ms, so two back presses within 2
                // seconds finish the activity. The reset runs on the Timer's own thread, not the
                // UI thread.
                exitTimer.schedule(exitTask,EXIT_DELAY_MS*2);
            }else{
                finish();
            }
        }
        // Returns true for every key, so no key, back included, reaches the default handling.
        // Leaving happens only through finish above.
        return true;
    }
}
