package com.lzy.okgo.utils;

import android.util.Log;

/** Stand-in for OkGo 3.x's OkLogger (see com.lzy.okgo.OkGo): logs a caught exception. */
public class OkLogger {
    public static void printStackTrace(Throwable t) {
        if (t != null) Log.w("OkGo", t);
    }
}
