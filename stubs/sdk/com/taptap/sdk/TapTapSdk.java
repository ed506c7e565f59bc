// Stand-in for the TapTap SDK's entry point (sign-in service, not rebuilt): sdkInitialize keeps the
// client id and settings that LoginManager sends with a login.
package com.taptap.sdk;

import android.app.Activity;

public class TapTapSdk {
    static String clientId;
    static LoginSdkConfig config;

    public static class LoginSdkConfig {
        public boolean roundCorner;
        public RegionType regionType;
        public boolean openTapDB;
        public String channel;
        public String gameVersion;
    }

    public static void sdkInitialize(Activity activity, String clientId, LoginSdkConfig config) {
        TapTapSdk.clientId = clientId;
        TapTapSdk.config = config;
    }
}
