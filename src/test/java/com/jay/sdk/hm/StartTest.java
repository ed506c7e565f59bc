/*
 * Checks that a login started through HmManager launches LoginActivity for its login module, and
 * that the activity built from that very intent opens on the password screen with its fields shown
 * and its window secure.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginByPwdFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends SdkTestBase {

    @Test
    public void startLoginOpensThePasswordLoginScreen() {
        HmManager.getInstance(app).startLogin(callback);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("login", intent.getStringExtra("module"));

        // Robolectric only records the started intent; building the activity from it keeps the
        // module extra.
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitForScreen(LoginByPwdFragment.class);
        for (int id : new int[]{R.id.mobile, R.id.password, R.id.login}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
