package com.kernal.passport.sdk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kernal.passportreader.sdk.CameraActivity;

/**
 * Stand-in for the document reader SDK's permission screen: asks for the permissions the camera
 * lacks and, once all are granted, opens CameraActivity with the extras that the direct start
 * sends (nMainId, devcode, flag, nCropType); if one is refused it closes.
 */
public class PermissionActivity extends Activity {

    protected static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * Opens this screen for requestCode. The seventh value has no extra in CameraActivity and is
     * not passed on.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int nMainId, String devcode,
                                              int flag, int nCropType, int unused, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("nMainId", nMainId);
        intent.putExtra("devcode", devcode);
        intent.putExtra("flag", flag);
        intent.putExtra("nCropType", nCropType);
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
            startActivity(nextScreen());
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /** The screen opened once the permissions are granted. */
    protected Intent nextScreen() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtras(getIntent());
        intent.removeExtra(EXTRA_PERMISSIONS);
        return intent;
    }
}
