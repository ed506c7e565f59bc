/*
 * Numeric codes for third-party login channels, plus a mutable static NowLoginType for the current
 * one, starting at 0.
 */
package com.jay.sdk.hm.constant;

public class OtherLoginType {
    public static int NowLoginType = 0;

    public static final int GOOGLE_TACK = 1;//google

    public static final int FACEBOOK_TACK = 2;//facebook

    public static final int QQ_TACK = 3;//qq

    public static final int WEIXING_TACK = 4;//微信

    public static final int TAPTAP_TACK = 6;//tt

}
