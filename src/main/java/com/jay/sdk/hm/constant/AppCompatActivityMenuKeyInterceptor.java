package com.jay.sdk.hm.constant;

import android.app.Activity;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Swallows the hardware menu key, so it opens no options menu over the login screens.
 */
public class AppCompatActivityMenuKeyInterceptor {

    public static void intercept(Activity activity) {
        Window window = activity.getWindow();
        window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        });
    }
}
