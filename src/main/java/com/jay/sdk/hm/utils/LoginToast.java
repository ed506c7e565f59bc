package com.jay.sdk.hm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast that BaseActivity and BaseFragment use below API 24 while Config.IsToast is on.
 */
public class LoginToast {

    public static Toast MakeText(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_LONG);
    }
}
