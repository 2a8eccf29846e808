package com.sf.flat.support.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogHelper {
    public static final String TAG = "flat";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
