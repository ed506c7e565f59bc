package com.dalrilin.utils;

import android.content.Context;

/**
 * Names of the game app, sent as the H5 scene of a WeChat payment.
 */
public class SystemInfo {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
