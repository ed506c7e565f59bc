package com.jay.sdk.hm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts on the application context, so a toast may outlive the screen that asked for it.
 */
public class ToastUtil {
    private final Context context;

    private ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public void showToast(int resId) {
        showToast(context.getString(resId));
    }

    public void showToast(int resId, int duration) {
        showToast(context.getString(resId), duration);
    }
}
