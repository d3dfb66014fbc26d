// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): an analytics service, so every call is a no-op.
package com.umeng.analytics;

public class MobclickAgent {
    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
