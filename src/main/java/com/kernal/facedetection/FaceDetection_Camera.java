/*
 * Hosts a camera fragment from a layout found by name and forwards every key press to it.
 * openOcrResult passes the main activity's static recognition fields plus an image path on to
 * another screen. The fragment reference is fetched in onResume, so it is set only from the first
 * resume onward, and onKeyDown relies on it.
 */
package com.kernal.facedetection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.kernal.facedetection.view.CameraFragment;

public class FaceDetection_Camera extends FragmentActivity {
    private CameraFragment cameraFragment;
    private Intent intent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getResources().getIdentifier("activity_facedetection_camera","layout",getApplicationContext().getPackageName()));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again on every resume through the support fragment manager by the id named
        // "sampleFragment".
        cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(this.getResources().getIdentifier("sampleFragment","id",getApplication().getPackageName()));
    }
    /**
     * Reads the public static fields of FaceDetection_MainActivity, so it forwards whatever that
     * activity last stored in its onCreate.
     */
    public void openOcrResult(Context context,String imagePath) {
        Log.d("face", "headJpgPath--->" + FaceDetection_MainActivity.headJpgPath);
        Log.d("face", "recogResultString--->" + FaceDetection_MainActivity.recogResult);
        Log.d("face", "picPathString--->" + FaceDetection_MainActivity.picPath);
        Log.d("face", "picPathString--->" + FaceDetection_MainActivity.backImagePath);
        Log.d("face", "nMainIDX--->" + FaceDetection_MainActivity.nMainIdx);
        Log.d("face", "filePath--->" + imagePath);
        // Sends the result through the action "com.pet.ocr.load", kept to this app's package
        // (OcrLoadActivity takes it). The values come from FaceDetection_MainActivity's static
        // fields plus imagePath, under the same extra keys that activity reads. The activity is
        // started from the given context, not this one.
        Intent intent=new Intent("com.pet.ocr.load").setPackage(context.getPackageName());
        intent.putExtra("headJpgPath",FaceDetection_MainActivity.headJpgPath);
        intent.putExtra("recogResultString",FaceDetection_MainActivity.recogResult);
        intent.putExtra("picPathString",FaceDetection_MainActivity.picPath);
        intent.putExtra("back_image_path",FaceDetection_MainActivity.backImagePath);
        intent.putExtra("nMainIDX",FaceDetection_MainActivity.nMainIdx);
        intent.putExtra("filePath",imagePath);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whatever the fragment does with the key is ignored here; the returned value comes only
        // from the default handling.
        cameraFragment.handleKey(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
