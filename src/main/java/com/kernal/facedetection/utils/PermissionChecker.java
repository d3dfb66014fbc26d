/*
 * Reports whether any of the given runtime permissions is denied. It checks them in order through
 * the application context, stops at the first denial, and returns false for an empty list.
 */
package com.kernal.facedetection.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean anyDenied(String... permissions){
        for(String p:permissions){
            if(isDenied(p))
                return true;
        }
        return false;
    }

    /**
     * Context.checkSelfPermission exists only from API 23 on, so this must run only there.
     */
    @TargetApi(23)
    private boolean isDenied(String permission){
        return this.context.checkSelfPermission(permission)== PackageManager.PERMISSION_DENIED;
    }
}
