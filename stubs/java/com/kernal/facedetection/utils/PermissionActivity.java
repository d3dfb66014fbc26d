package com.kernal.facedetection.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kernal.facedetection.FaceDetection_Camera;

/**
 * Stand-in for the liveness SDK's permission screen: asks for the permissions the liveness check
 * lacks and, once all are granted, opens FaceDetection_Camera; if one is refused it closes. The
 * results of the document step stay in FaceDetection_MainActivity's static fields meanwhile.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    /** Opens this screen for the given permissions; the other values are the document step's, unused here. */
    public static void launch(Activity activity, int requestCode, int nMainId, String devcode, int flag,
                              int nCropType, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startActivity(new Intent(this, FaceDetection_Camera.class));
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
