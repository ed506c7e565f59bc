/*
 * Starts GameActivity, whose onCreate asks the SDK for login. Robolectric records the activity
 * that GameActivity starts instead of running it, so the test builds LoginActivity from that
 * recorded intent itself. It then fills the password form, waits for the screen to finish, and
 * prints what AdapterMain holds afterwards. Each wait uses waitFor, which keeps polling until its
 * condition is true.
 */
package com.jay.sdk.hm.example;

import static com.jay.sdk.hm.SdkTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cytarel.jinshan.adatper.AdapterMain;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.standin.StandInServers;
import com.jay.sdk.hm.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example under Robolectric with the stand-in servers: the game starts, the SDK's login
 * screen opens, and a player logs in with a password. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    @Test
    public void run() throws Exception {
        StandInServers.start();
        StandInServers.account.addAccount("13800000000", "secret123", true);
        // setup drives GameActivity through its creation, so Init, the listener and startLogin all
        // run here.
        Robolectric.buildActivity(GameActivity.class).setup();

        // The intent that startLogin fired; HostBridgeTest shows that it carries the extra
        // "module" set to "login".
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from that intent gives LoginActivity the same extras that the game sent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, login).setup();
        LoginActivity activity = controller.get();
        // The container can still be empty right after setup, so the test waits until a fragment
        // sits in R.id.container before it reads or types into the screen.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        System.out.println("SDK screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());

        ((EditText) activity.findViewById(R.id.mobile)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.password)).setText("secret123");
        ((CheckBox) activity.findViewById(R.id.agreement_check)).setChecked(true);
        activity.findViewById(R.id.login).performClick();
        // The test takes the login screen finishing as the sign that the login ended, and only
        // then reads the result.
        waitFor(activity::isFinishing);
        // The user info is read only after the screen has closed, the same point at which the game
        // would read it.
        System.out.println("SDK screen closed; the game reads the user info: " + AdapterMain.Instance().GetUserInfo());
    }
}
