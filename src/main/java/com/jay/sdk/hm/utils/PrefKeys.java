/*
 * Holds the preference key names read and written by UserStore. Each value is the key actually
 * saved on the device, so changing one leaves data written under the old name unread.
 */
package com.jay.sdk.hm.utils;

public class PrefKeys {
    //user_sdk preferences name
    public static final String PREFIX = "hm_";
    /**
     * Keys built on PREFIX start with "hm_"; UserStore.userLogout passes PREFIX to clearGivenKey.
     */
    public static final String ACCOUNT = PREFIX + "account";
    /**
     * Not built on PREFIX, unlike the account and token keys around it; it holds AccountListUtil's
     * JSON list.
     */
    public static final String ACCOUNTS_LIST = "accounts_list";
    public static final String UUID = PREFIX + "uuid";
    public static final String TOKEN = PREFIX + "token";
    public static final String EMAIL = PREFIX + "email";
    public static final String REFRESH_TOKEN = PREFIX + "refresh_token";
    /**
     * Holds an int used by UserStore's restart-number methods, with no "hm_" start.
     */
    public static final String SDKRESTART_OPTION = "SDKRESTART_OPTION";
    public static final String OpenNum = "openNum";//启动app次数
    public static final String USERINFO = PREFIX + "userinfo";//用户信息
    public static final String LOGIN_TYPE =PREFIX + "logintype";//登录类型
    public static final String LOGIN_BIND =PREFIX + "isbind";//是否绑定
    public static final String LOGIN_AUTH =PREFIX + "isverifica";//是否实名认证

    public static final String PASSWORD = PREFIX + "password";

    /**
     * Backs UserStore.GetDeviceID and SetDeviceID, separate from the UUID key above.
     */
    public static final String UUID_MD5 = "UUID_MD5_CODE";//唯一标识

    /**
     * Each group below uses its own start instead of PREFIX, e.g. FACEBLOGIN is "facebook_login".
     */
    public static final String FACEB = "facebook_";
    public static final String FACEBLOGIN = FACEB + "login";
    public static final String FACEBUSERINFOR=FACEB+"userInfo";
    public static final String FACEBATOKEN = FACEB + "accesstoken";
    public static final String FACEBLOGINTOKEN = FACEB+ "logintoken";


    public static final String TAPTAP = "taptap_";
    public static final String TAPLOGIN = TAPTAP + "login";
    public static final String TAPTOKEN = TAPTAP + "accesstoken";


    public static final String GOOGLE = "google_";
    /**
     * Saved under exactly "google_loging"; renaming it would hide data already saved.
     */
    public static final String GOOGLELOGIN = GOOGLE + "loging";
    public static final String GOOGLEATOKEN = GOOGLE + "accesstoken";
    public static final String GOOGLEUSERINFOR = GOOGLE + "userInfo";
    public static final String GOOGLELOGINTOKEN = GOOGLE + "logintoken";


    public static final String WEICHART = "weichart_";
    public static final String WEICHARTLOGIN = WEICHART + "login";
    public static final String WEICHARTATOKEN = WEICHART + "accesstoken";
    public static final String WEICHARTLOGINTOKEN = WEICHART + "logintoken";
    public static final String WEICHARTOPID = WEICHART + "openid";
    public static final String WEIUSERINFOR = WEICHART + "userInfo";
    public static final String WEICHARTRETOEN = WEICHART + "refireshtoken";


    public static final String QQ = "qq_";
    public static final String QQLOGIN = QQ + "login";
    public static final String QQATOKEN = QQ + "accesstoken";
    public static final String QQUSERINFOR = QQ + "userInfo";
    public static final String QQLOGINTOKEN = QQ + "logintoken";


    /**
     * UserStore stores 1 here after an account login and reads 0 when it is unset.
     */
    public static final String AGREEMENT_FLAG = "agreement_flag"; //同意用户协议状态
}
