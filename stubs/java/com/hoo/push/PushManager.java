package com.hoo.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for the push helper, which hands the app to the phone maker's push service (Huawei HMS
 * push, Xiaomi push, or JPush on other phones). No push service is reached here, so none issues a
 * token.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Would connect HMS push; there is no HMS Core on this host, so it only logs.
     */
    public static void connectHuaweiService(Activity activity) {
        Log.i("PushManager", "connectHuaweiService: no HMS Core on this device");
    }

    /**
     * The push service that this phone uses, by its maker: "huawei", "xiaomi" or "jpush".
     */
    public String getPushType(Context context) {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "huawei";
        }
        return maker.contains("xiaomi") ? "xiaomi" : "jpush";
    }
}
