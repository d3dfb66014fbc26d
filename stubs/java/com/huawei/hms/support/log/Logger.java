package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Stand-in for the HMS logger: writes to the Android log.
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
