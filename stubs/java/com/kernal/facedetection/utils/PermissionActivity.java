package com.kernal.facedetection.utils;

import android.app.Activity;
import android.content.Intent;

import com.kernal.facedetection.FaceDetection_Camera;

/**
 * Stand-in for the liveness SDK's permission screen: asks for the permissions the liveness check
 * lacks and, once all are granted, opens FaceDetection_Camera; if one is refused it closes (as the
 * document reader's does). The results of the document step stay in FaceDetection_MainActivity's
 * static fields meanwhile.
 */
public class PermissionActivity extends com.kernal.passport.sdk.utils.PermissionActivity {

    /** Opens this screen for the given permissions; the other values are the document step's, unused here. */
    public static void launch(Activity activity, int requestCode, int nMainId, String devcode, int flag,
                              int nCropType, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Intent nextScreen() {
        return new Intent(this, FaceDetection_Camera.class);
    }
}
