/*
 * Process-wide static settings shared across the SDK: fixed platform and captcha-type codes,
 * numeric auth types, login channel codes, third-party identifiers, and mutable fields holding the
 * current login form values, host activity, language and toast mode.
 */
package com.jay.sdk.hm.constant;

import android.app.Activity;

public class Config {
    public static String APP_SECRET_WX = "YOUR_WECHAT_APP_SECRET";
    public static double apiVersion = 1.0;
    public static String baseUrl;
    public static final String PLATFORM = "0";
    /**
     * These are sent as the type parameter of captcha requests; ChangePwdControl sends
     * CAPTCHA_TYPE_RETRIEVE.
     */
    public static final String CAPTCHA_TYPE_LOGIN = "1";
    public static final String CAPTCHA_TYPE_REG = "2";
    public static final String CAPTCHA_TYPE_RETRIEVE = "3";
    /**
     * Every request map shown sends this as appid, so it must be set before those calls.
     */
    public static String GAME_ID = "0"; // 默认为0
    public static final int AUTH_TYPE_QQ = 13;
    public static final int AUTH_TYPE_WEIXIN = 14;
    public static final int AUTH_TYPE_TAPTAP = 16;

    /**
     * Channel codes as strings; their values match the OtherLoginType numbers, for example GOOGLE
     * "1" and GOOGLE_TACK 1.
     */
    public static String HM = "0";
    public static String GOOGLE = "1";
    public static String FACEBOOK = "2";
    public static String QQ = "3";
    public static String WECHAT = "4";
    public static String TAPTAP = "6";
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String QQ_LOGIN_APP_ID = "YOUR_QQ_APP_ID";
    public static String FaceBook_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static String TapTapClientID = "YOUR_TAPTAP_CLIENT_ID";
    public static String Google_APP_ID = "YOUR_GOOGLE_CLIENT_ID";

    public static boolean isRegister = false;
    public static String areacode;
    /**
     * ChangePwdControl sends username as the mobile and password as the new password, so both must
     * be filled before a retrieval.
     */
    public static String username;
    public static String password;
    public static String captcha;
    public static Activity gameActivity;
    public static String Language = "zh";
    /**
     * Read only below API 24; there, true selects LoginToast over ToastUtil.
     */
    public static boolean IsToast = true;
    public static String secretAcccessKeyID = " ";
    public static String secretAccessKey = "YOUR_SECRET_ACCESS_KEY";
    public static String ServerType = "-1";
    public static boolean IsCBT = false;

    public static int localEnviron;
}
