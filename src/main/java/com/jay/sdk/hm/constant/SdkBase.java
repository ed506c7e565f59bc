/*
 * Static, process-wide holders for the game ID, third-party login tokens and identifiers, a WeChat
 * refresh flag and a bind status.
 */
package com.jay.sdk.hm.constant;

public class SdkBase {
    public static int gameID = 0;

    public static String WXToken;

    public static String WXcode;

    public static String WXopenID;

    public static String TapTapToken;

    public static String WEReToken;//微信token

    public static String GoogleToken;

    public static String FBTonken;

    public static String QQToken;

    public static String TapTapKid;

    public static String TapTapMacKey;

    public static boolean isWXRefSuc = false;

    public static int bind_status = 0;
}
