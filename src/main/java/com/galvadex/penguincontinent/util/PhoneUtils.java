/*
 * Small phone and device helpers: a mainland mobile number check, the app's version code and the
 * screen width.
 */
package com.galvadex.penguincontinent.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * 手机号：1开头的11位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when looking up the app's own package fails.
            return 0;
        }
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPhoneNumber(String phone) {
        // A null number gives false instead of throwing.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
