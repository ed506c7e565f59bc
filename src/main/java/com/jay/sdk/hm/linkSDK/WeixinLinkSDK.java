package com.jay.sdk.hm.linkSDK;

/**
 * WeChat counterpart of QQLinkSDK.BindReg: "BindAccountReg" only stores the token, any other value
 * also continues the login.
 */
public class WeixinLinkSDK {
    public static String BindReg = "";
}
