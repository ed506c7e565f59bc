// Stand-in for the TapTap SDK's CallBackManager (sign-in service, not rebuilt). The answer that the
// TapTap app would send back to the activity (RESULT_OK with the "kid" and "mac_key" extras,
// RESULT_CANCELED, or an "error" extra) is handed in through onActivityResult and goes to the
// callback that LoginManager registered.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;

public class CallBackManager {
    TapTapLoginCallback<LoginResponse> callback;

    public static class Factory {
        public static CallBackManager create() {
            return new CallBackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_LOGIN || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (data.hasExtra("error") || data.getStringExtra("kid") == null) {
            callback.onError(new IllegalStateException("TapTap login failed: " + data.getStringExtra("error")));
        } else {
            callback.onSuccess(new LoginResponse(new AccessToken(data.getStringExtra("kid"), data.getStringExtra("mac_key"))));
        }
        return true;
    }
}
