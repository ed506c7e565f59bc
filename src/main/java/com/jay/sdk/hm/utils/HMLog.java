/*
 * Output goes to Logcat under the tag "HMSDK" unless the caller gives a tag. Every method checks
 * logFlag first, and logFlag starts false, so nothing is written until something sets it.
 */
package com.jay.sdk.hm.utils;

import android.util.Log;

/**
 * SDK log, written only while logFlag is on (HmManager.enableLog).
 */
public class HMLog {
    private static final String TAG = "HMSDK";
    public static boolean logFlag = false;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (logFlag) {
            Log.i(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (logFlag) {
            // Logs at error level with the stack trace attached.
            Log.e(TAG, e.toString(), e);
        }
    }
}
