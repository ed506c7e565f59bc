// Stand-in for the TapTap SDK's LoginManager (sign-in service, not rebuilt). It starts no app: a
// login starts an activity for result, whose answer comes back through CallBackManager.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;

public class LoginManager {
    public static final int REQUEST_LOGIN = 0x7a7;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallBackManager callBackManager, TapTapLoginCallback<LoginResponse> callback) {
        callBackManager.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, String... permissions) {
        Intent intent = new Intent("com.taptap.sdk.action.LOGIN")
                .setPackage("com.taptap")
                .putExtra("client_id", TapTapSdk.clientId)
                .putExtra("permissions", permissions);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }
}
