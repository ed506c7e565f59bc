package com.jay.sdk.hm.net.bean;

/**
 * Answer of get/initConfig. pLogin 1 shows the third-party login buttons, 0 hides them.
 */
public class StartShowActivityResult extends BaseResult {
    public int pLogin;

    public static int static_pLogin;

    public void SetNumberToStatic(StartShowActivityResult result) {
        static_pLogin = result.pLogin;
    }
}
