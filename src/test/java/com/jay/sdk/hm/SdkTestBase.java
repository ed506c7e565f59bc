/*
 * Shared Robolectric fixture for the account tests. startServers resets HmManager's singleton and
 * static flags before each test, and the helpers act on whichever fragment sits in the activity's
 * container. Work that finishes later is awaited with waitFor, which idles the main looper between
 * short sleeps so work off the main thread can finish. click also idles the looper once on its
 * own.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.standin.StandInServers;
import com.jay.sdk.hm.ui.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in servers, points the SDK at them with a fresh HmManager, and drives the SDK's
 * screens as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;
    /**
     * Callback events in arrival order as "name:msg", compared whole by assertEvents.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * open passes this to startLogin or userInfo; each method adds one entry.
     */
    protected final HmCallback callback = new HmCallback() {
        @Override
        public void loginSuccess(String msg) {
            events.add("loginSuccess:" + msg);
        }

        @Override
        public void loginFailed(String msg) {
            events.add("loginFailed:" + msg);
        }

        @Override
        public void switchUserAccount(String msg) {
            events.add("switchUserAccount:" + msg);
        }

        @Override
        public void retrievePasswordSuccess() {
            events.add("retrievePasswordSuccess");
        }
    };
    /**
     * The activity under test; open and some tests replace it, and screen() reads from it.
     */
    protected LoginActivity activity;

    @Before
    public void startServers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServers.start();
        // Clears the private singleton by reflection so getInstance builds a fresh manager for
        // this test.
        Field instance = HmManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These static fields keep their values from one test to the next in the same JVM, so they
        // are zeroed here too.
        HmManager.showUI_Login = 0;
        HmManager.user_Infor = 0;
        StartShowActivityResult.static_pLogin = 0;
        Config.baseUrl = StandInServers.accountUrl();
    }

    /** Opens LoginActivity as HmManager starts it, and waits until it shows a screen. */
    protected LoginActivity open(boolean personalCenter) {
        // true opens the personal centre instead of the login form.
        if (personalCenter) {
            HmManager.getInstance(app).userInfo(callback);
        } else {
            HmManager.getInstance(app).startLogin(callback);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // A finishing activity also ends the wait, since some paths close without showing a
        // screen.
        waitFor(() -> activity.isFinishing() || screen() != null);
        return activity;
    }

    protected Fragment screen() {
        // Null while no fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void waitForScreen(Class<?> type) {
        // The view is required too, since the helpers read fields from it and a fragment can be
        // attached before its view exists.
        waitFor(() -> type.isInstance(screen()) && screen().getView() != null);
    }

    /** Runs the main looper until the condition holds, for up to 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 1500 rounds with a 10 ms sleep set the limit; a condition already true costs no sleep.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check, so a condition met in the final round still passes, and a
        // timeout fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void type(int id, String text) {
        ((EditText) screen().getView().findViewById(id)).setText(text);
    }

    protected void click(int id) {
        // Idling runs posted work, so local validation errors show at once, while server answers
        // still need waitFor.
        screen().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the mobile, asks for a code of the type and reads it as the phone would show it. */
    protected String sendCode(String mobile, String type) {
        type(R.id.mobile, mobile);
        click(R.id.send_captcha);
        // Waits until the server has issued the code before the button is read.
        waitFor(() -> StandInServers.account.codeOf(mobile, type) != null);
        // The screen has heard the answer once its send button counts down.
        Button send = screen().getView().findViewById(R.id.send_captcha);
        waitFor(() -> send.getText().toString().startsWith("再次获取("));
        return StandInServers.account.codeOf(mobile, type);
    }

    protected void tick() {
        ((CheckBox) screen().getView().findViewById(R.id.agreement_check)).setChecked(true);
    }

    protected String error() {
        return ((TextView) screen().getView().findViewById(R.id.error)).getText().toString();
    }

    protected static void assertToast(String expected) {
        // Waits instead of checking at once, since a toast may follow a server reply.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String text(int resId) {
        return app.getString(resId);
    }

    protected static void waitForFinish(Activity activity) {
        waitFor(activity::isFinishing);
    }

    protected void assertEvents(String... expected) {
        // Waits only until enough events have arrived, then compares the whole list, so an extra
        // event fails the test.
        waitFor(() -> events.size() >= expected.length);
        assertEquals(java.util.Arrays.asList(expected), events);
    }
}
