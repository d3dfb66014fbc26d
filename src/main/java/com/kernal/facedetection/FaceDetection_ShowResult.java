/*
 * Shows an image decoded from the path in the "FilePath" extra, in a fullscreen layout sized by
 * screen fractions from ScreenUtils. The OK button simply closes this screen. The back button and
 * the back key both start a new FaceDetection_Camera with no extras and then finish this one.
 */
package com.kernal.facedetection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kernal.screen.ScreenUtils;

public class FaceDetection_ShowResult  extends Activity implements View.OnClickListener {
    private ImageView resultImage,backButton;
    private ImageButton okButton;

    private RelativeLayout titleLayout;
    private RelativeLayout.LayoutParams layoutParams ;
    private String filePath;
    private int screenWidth ;
    private int screenHeight ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(this.getResources().getIdentifier("activity_facedetection_showresult","layout",getApplication().getPackageName()));

        // Read before initViews, which decodes the file at this path.
        filePath = getIntent().getStringExtra("FilePath");
        // measure runs before the static screenWidth and screenHeight are read, because the sizes
        // in initViews depend on them.
        ScreenUtils.measure(this);
        screenWidth = ScreenUtils.screenWidth;
        screenHeight = ScreenUtils.screenHeight;

        initViews();
    }
    @Override
    protected void onResume(){
        super.onResume();
        ScreenUtils.hideSystemBars(this.getWindow().getDecorView());
    }
    private void initViews() {
        backButton = (ImageView) findViewById(this.getResources().getIdentifier("back_btn","id",getApplication().getPackageName()));
        titleLayout = (RelativeLayout) findViewById(this.getResources().getIdentifier("title_RelativeLayout","id",getApplication().getPackageName()));
        okButton = (ImageButton) findViewById(this.getResources().getIdentifier("ok_btn","id",getApplication().getPackageName()));
        resultImage = (ImageView) findViewById(this.getResources().getIdentifier("show_result","id",getApplication().getPackageName()));


        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(screenHeight * 0.07));
        titleLayout.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.09),(int)(screenWidth * 0.09));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        layoutParams.leftMargin = (int)(screenWidth * 0.03);
        layoutParams.topMargin = (int)(screenWidth * 0.03);
        layoutParams.bottomMargin = (int)(screenWidth * 0.03);
        backButton.setLayoutParams(layoutParams);

        // The image box is 80% of the width by 60% of the height, for example 864x1152 px on a
        // 1080x1920 screen.
        layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.8),(int)(screenHeight * 0.6));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.topMargin = (int)(screenHeight* 0.18) ;
        resultImage.setLayoutParams(layoutParams);

        // The OK button is 65% of the screen width wide and 10% of the width tall, for example
        // 702x108 px on a 1080 px wide screen.
        layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.65),(int)(screenWidth * 0.1));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW,this.getResources().getIdentifier("show_result","id",getApplication().getPackageName()));
        layoutParams.topMargin = (int)(screenHeight*0.08);
        okButton.setLayoutParams(layoutParams);

        // Decoded at full size on the UI thread. A null bitmap, for a path that cannot be decoded,
        // leaves the image view empty.
        Bitmap bitmap= BitmapFactory.decodeFile(filePath);
        resultImage.setImageBitmap(bitmap);

        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v == okButton){
            finish();
        }else if(v == backButton){
            Intent intent = new Intent(this,FaceDetection_Camera.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // After launching the camera and finishing, the back key still falls through to the
        // default handling, whose result is returned.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(this,FaceDetection_Camera.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }
}
