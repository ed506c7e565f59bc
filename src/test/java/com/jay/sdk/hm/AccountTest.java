package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.jay.sdk.hm.net.bean.AccountBean;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.standin.StandInServers;
import com.jay.sdk.hm.ui.AuthCheckFragment;
import com.jay.sdk.hm.ui.AuthenticFragment;
import com.jay.sdk.hm.ui.ChangeAccountFragment;
import com.jay.sdk.hm.ui.ChangePwdMobileFragment;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginByCaptchaFragment;
import com.jay.sdk.hm.ui.LoginByPwdFragment;
import com.jay.sdk.hm.ui.PrivacyFragment;
import com.jay.sdk.hm.ui.RegisterMobileFragment;
import com.jay.sdk.hm.ui.UserAgreementFragment;
import com.jay.sdk.hm.utils.AccountListUtil;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AccountTest extends SdkTestBase {
    /**
     * The real-name check accepts this ID number, while 110105194912310021, tried first, is
     * refused with error_21003.
     */
    private static final String VALID_ID = "11010519491231002X";

    /**
     * The agreement box is ticked before the click, since an unticked box stops the login with
     * msg_error_user_agreement.
     */
    private void passwordLogin(String mobile, String password) {
        waitForScreen(LoginByPwdFragment.class);
        type(R.id.mobile, mobile);
        type(R.id.password, password);
        tick();
        click(R.id.login);
    }

    /**
     * After a login this is the token that loginSuccess reported; after a logout it is an empty
     * string.
     */
    private String token() {
        return HmManager.getInstance(app).getToken();
    }

    @Test
    public void passwordLoginTellsTheGameAndStoresTheUser() {
        StandInServers.account.addAccount("13800000001", "secret123", true);
        open(false);
        passwordLogin("13800000001", "secret123");
        waitForFinish(activity);
        // Success reports the token, toasts the mobile followed by the welcome text, and keeps the
        // username in the stored user info JSON.
        assertEvents("loginSuccess:" + token());
        assertToast("13800000001 " + text(R.string.welcome_loging));
        assertTrue(HmManager.getInstance(app).getUserInfo().contains("\"username\":\"13800000001\""));
    }

    @Test
    public void passwordLoginAfterTheScreenTurnsShowsItsDialogOnTheNewScreen() {
        StandInServers.account.addAccount("13800000015", "secret123", true);
        HmManager.getInstance(app).startLogin(callback);
        // Built through a controller so recreate can stand in for a turned screen; activity must
        // be reassigned because the helpers read screens from it.
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        waitForScreen(LoginByPwdFragment.class);
        activity = controller.recreate().get();
        passwordLogin("13800000015", "secret123");
        // The login dialog's context wraps the recreated activity, not the destroyed one.
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        waitForFinish(activity);
    }

    @Test
    public void passwordLoginStopsAtEachMistakeWithItsMessage() {
        StandInServers.account.addAccount("13800000002", "secret123", true);
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        // Each click shows the first failing check, in the order mobile, password, agreement; only
        // then does the request reach the server, whose errors arrive later and need waitFor.
        click(R.id.login);
        assertEquals(text(R.string.mobile_null_error), error());
        type(R.id.mobile, "13800000002");
        click(R.id.login);
        assertEquals(text(R.string.password_null_error), error());
        type(R.id.password, "wrong123");
        click(R.id.login);
        assertEquals(text(R.string.msg_error_user_agreement), error());
        tick();
        click(R.id.login);
        waitFor(() -> error().equals(text(R.string.error_21002)));
        // An unknown mobile gives error_21001, unlike the wrong password's error_21002.
        type(R.id.mobile, "13900000000");
        click(R.id.login);
        waitFor(() -> error().equals(text(R.string.error_21001)));
        // Both server refusals also reach the game as loginFailed, while the local checks report
        // nothing.
        assertEvents("loginFailed:" + text(R.string.error_21002), "loginFailed:" + text(R.string.error_21001));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void smsCodeLoginCountsDownAndLogsIn() {
        StandInServers.account.addAccount("13800000003", "secret123", true);
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        click(R.id.login_captcha);
        waitForScreen(LoginByCaptchaFragment.class);
        // Code type 1 is the SMS login code; registration asks for type 2 and password reset for
        // type 3.
        String code = sendCode("13800000003", "1");
        Button send = screen().getView().findViewById(R.id.send_captcha);
        // During the countdown the button cannot be clicked; once 61 s of looper time have passed,
        // it shows the plain retry label and is clickable again.
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("再次获取", send.getText().toString());
        assertTrue(send.isClickable());

        // A seven-digit code is refused with error_23001, while the real code then logs in.
        type(R.id.captcha, "1234567");
        tick();
        click(R.id.login);
        waitFor(() -> error().equals(text(R.string.error_23001)));
        type(R.id.captcha, code);
        click(R.id.login);
        waitForFinish(activity);
        assertEvents("loginFailed:" + text(R.string.error_23001), "loginSuccess:" + token());
    }

    @Test
    public void registerChecksTheFormThenOpensTheRealNameCheck() {
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        click(R.id.register);
        waitForScreen(RegisterMobileFragment.class);
        String code = sendCode("13800000004", "2");
        type(R.id.captcha, code);
        type(R.id.password, "abc");
        type(R.id.password_confirm, "abc");
        click(R.id.register);
        // Fixing mistakes one at a time shows the order of checks: password rule, then agreement
        // box, then matching passwords.
        assertEquals(text(R.string.hint_pwd), error());
        type(R.id.password, "secret123");
        type(R.id.password_confirm, "secret124");
        ((CheckBox) screen().getView().findViewById(R.id.agreement_check)).setChecked(false);
        click(R.id.register);
        assertEquals(text(R.string.msg_error_user_agreement), error());
        tick();
        click(R.id.register);
        assertEquals(text(R.string.password_different), error());
        type(R.id.password_confirm, "secret123");
        click(R.id.register);
        // A valid form leads to the user agreement and then to AuthCheckFragment, with the user
        // logged in, not yet verified, and login type 0.
        waitForScreen(UserAgreementFragment.class);
        click(R.id.agree);
        waitForScreen(AuthCheckFragment.class);
        assertEvents("switchUserAccount:false");
        assertFalse(HmManager.getInstance(app).isAutherVerifica());
        assertTrue(HmManager.getInstance(app).userInfoAc());
        assertEquals(0, HmManager.getInstance(app).getLoginType());
    }

    @Test
    public void registerWithATakenMobileIsRefusedWhenTheCodeIsAsked() {
        StandInServers.account.addAccount("13800000005", "secret123", true);
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        click(R.id.register);
        waitForScreen(RegisterMobileFragment.class);
        type(R.id.mobile, "13800000005");
        // A taken mobile is refused when the code is asked for, before the register step.
        click(R.id.send_captcha);
        waitFor(() -> error().equals(text(R.string.error_24001)));
    }

    @Test
    public void realNameFormRetriesAFailedCheckThenLogsIn() {
        // false leaves the real-name check undone, so this login goes to AuthCheckFragment instead
        // of finishing.
        StandInServers.account.addAccount("13800000006", "secret123", false);
        open(false);
        passwordLogin("13800000006", "secret123");
        waitForScreen(AuthCheckFragment.class);
        click(R.id.continue_auth);
        waitForScreen(AuthenticFragment.class);
        // Kept so the wait below can tell the new form that replaces this fragment after a failed
        // check.
        AuthenticFragment first = (AuthenticFragment) screen();
        View name = screen().getView().findViewById(R.id.realname);
        type(R.id.realname, "张");
        // Losing focus triggers name validation: one character shows realname_invalid_error, and
        // two clear it.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertEquals(text(R.string.realname_invalid_error), error());
        type(R.id.realname, "张三");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertEquals("", error());
        click(R.id.confirm);
        assertEquals(text(R.string.idcard_null_error), error());
        type(R.id.ID_card, "110105194912310021");
        type(R.id.realname, "张三");
        click(R.id.confirm);
        // A failed check puts a new AuthenticFragment in place, so the wait is for a different
        // instance that has its view.
        waitFor(() -> screen() instanceof AuthenticFragment && screen() != first && screen().getView() != null);
        assertToast(text(R.string.error_21003));

        type(R.id.ID_card, VALID_ID);
        type(R.id.realname, "张三");
        click(R.id.confirm);
        waitForFinish(activity);
        assertToast(text(R.string.toast_success_authentic));
        // The game hears switchUserAccount false twice before loginSuccess, and the user is then
        // marked verified.
        assertEvents("switchUserAccount:false", "switchUserAccount:false", "loginSuccess:" + token());
        assertTrue(HmManager.getInstance(app).isAutherVerifica());
    }

    @Test
    public void backToRegisterFromTheRealNameCheckLogsOut() {
        StandInServers.account.addAccount("13800000007", "secret123", false);
        open(false);
        passwordLogin("13800000007", "secret123");
        waitForScreen(AuthCheckFragment.class);
        // Going back to register from the check logs out: the token is empty and the game hears a
        // second switchUserAccount false.
        click(R.id.back_register);
        waitForScreen(LoginByPwdFragment.class);
        assertEvents("switchUserAccount:false", "switchUserAccount:false");
        assertEquals("", token());
    }

    @Test
    public void forgotPasswordSetsANewPassword() {
        StandInServers.account.addAccount("13800000008", "oldpass1", true);
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        click(R.id.forget_password);
        waitForScreen(ChangePwdMobileFragment.class);
        String code = sendCode("13800000008", "3");
        type(R.id.captcha, code);
        type(R.id.password, "newpass1");
        type(R.id.password_confirm, "newpass1");
        click(R.id.update_pwd);
        assertToast(text(R.string.infor_update_success));

        // After the reset the old password fails and the new one logs in, and
        // retrievePasswordSuccess is the first event.
        passwordLogin("13800000008", "oldpass1");
        waitFor(() -> error().equals(text(R.string.error_21002)));
        passwordLogin("13800000008", "newpass1");
        waitForFinish(activity);
        assertEvents("retrievePasswordSuccess", "loginFailed:" + text(R.string.error_21002), "loginSuccess:" + token());
    }

    @Test
    public void storedRefreshTokenLogsInWithoutAForm() {
        StandInServers.account.addAccount("13800000009", "secret123", true);
        open(false);
        passwordLogin("13800000009", "secret123");
        waitForFinish(activity);
        String first = token();
        // Resets showUI_Login as the base class does, so the second open starts from the same
        // state, and clears the first login's events.
        HmManager.showUI_Login = 0;
        events.clear();

        open(false);
        waitForFinish(activity);
        // No fragment is ever shown: the stored refresh token logs in directly and yields a
        // different token.
        assertNull(screen());
        assertEvents("loginSuccess:" + token());
        assertFalse(first.equals(token()));
    }

    @Test
    public void unknownRefreshTokenClearsTheLoginAndShowsTheForm() {
        // A refresh token the server does not know gives error_31001, clears the token and falls
        // back to the password form.
        UserStore.setRefreshToken("unknown", app);
        UserStore.setToken("old", app);
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        assertToast(text(R.string.error_31001));
        assertEvents("switchUserAccount:false");
        assertEquals("", token());
    }

    @Test
    public void personalCenterLogsInTheChosenSavedAccount() {
        StandInServers.account.addAccount("13800000010", "secret123", true);
        StandInServers.account.addAccount("13800000011", "secret123", true);
        open(false);
        passwordLogin("13800000010", "secret123");
        waitForFinish(activity);
        // Logging out lets a second account log in, so two accounts are saved.
        HmManager.getInstance(app).OutLogin();
        HmManager.showUI_Login = 0;
        open(false);
        passwordLogin("13800000011", "secret123");
        waitForFinish(activity);
        events.clear();

        open(true);
        waitForScreen(ChangeAccountFragment.class);
        Spinner accounts = screen().getView().findViewById(R.id.account_list);
        // Both saved accounts are listed, the latest login first.
        assertEquals(2, accounts.getCount());
        assertEquals("13800000011", accounts.getItemAtPosition(0));
        // Selecting an entry changes the stored current account at once, before enter_game is
        // pressed.
        accounts.setSelection(1);
        waitFor(() -> "13800000010".equals(UserStore.getAUserAccount(app)));
        click(R.id.enter_game);
        waitForFinish(activity);
        assertEvents("loginSuccess:" + token());
        assertEquals("13800000010", UserStore.getAUserAccount(app));
    }

    @Test
    public void personalCenterLoginWithAnotherAccountLogsOut() {
        StandInServers.account.addAccount("13800000012", "secret123", true);
        open(false);
        passwordLogin("13800000012", "secret123");
        waitForFinish(activity);
        events.clear();
        open(true);
        waitForScreen(ChangeAccountFragment.class);
        // login_other logs out and returns to the password form.
        click(R.id.login_other);
        waitForScreen(LoginByPwdFragment.class);
        assertEvents("switchUserAccount:false");
        assertEquals("", token());
    }

    @Test
    public void savedAccountsKeepTheNewestFive() {
        // Six additions keep only the newest five, dropping user1; re-adding user4 with the same
        // values leaves that order and adds no duplicate.
        for (int i = 1; i <= 6; i++) {
            AccountListUtil.addAccountList(app, "user" + i, "a" + i, "r" + i, "u" + i);
        }
        AccountListUtil.addAccountList(app, "user4", "a4", "r4", "u4");
        List<String> names = new ArrayList<>();
        for (AccountBean bean : AccountListUtil.getAccountList(app)) {
            names.add(bean.username);
        }
        assertEquals(java.util.Arrays.asList("user6", "user5", "user4", "user3", "user2"), names);
        // Re-adding user3 with a changed value moves it to the front without growing the list past
        // five.
        AccountListUtil.addAccountList(app, "user3", "a3-new", "r3", "u3");
        assertEquals("user3", AccountListUtil.getAccountList(app).get(0).username);
        assertEquals(5, AccountListUtil.getAccountList(app).size());
    }

    @Test
    public void hostQueriesReadTheStoredLogin() {
        StandInServers.account.addAccount("13800000013", "secret123", true);
        open(false);
        passwordLogin("13800000013", "secret123");
        waitForFinish(activity);
        HmManager manager = HmManager.getInstance(app);
        // A verified password login reads as logged in, verified, not bound and login type 0;
        // OutLogin clears the flag and turns token and user info into empty strings.
        assertTrue(manager.userInfoAc());
        assertTrue(manager.isAutherVerifica());
        assertFalse(manager.isBindState());
        assertEquals(0, manager.getLoginType());
        assertEvents("loginSuccess:" + manager.getToken());
        manager.OutLogin();
        assertFalse(manager.userInfoAc());
        assertEquals("", manager.getToken());
        assertEquals("", manager.getUserInfo());
    }

    @Test
    public void listenerAdaptersForwardWhatTheSdkReports() {
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements every IHmCallBack method by recording its name and first
        // argument; calls declared by Object are not recorded.
        IHmCallBack full = (IHmCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IHmCallBack.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return "listener";
                    }
                    heard.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        HmManager manager = HmManager.getInstance(app);
        // s_callback shows which registration takes effect: after setLisnerStatic_Sync the full
        // listener still hears loginSuccess, setListener routes to the full listener, and a
        // one-method IHmCallBackOnes listener hears loginSuccess but drops switchUserAccount.
        manager.setLisnerStatic(full);
        HmManager.s_callback.switchUserAccount("false");
        manager.setLisnerStatic_Sync((IHmCallBackOnes) msg -> heard.add("ignored"));
        HmManager.s_callback.loginSuccess("t1");
        manager.setListener(full);
        HmManager.s_callback.fastLoginSuccess("f1");
        manager.setLisnerStatic((IHmCallBackOnes) msg -> heard.add("ones:" + msg));
        HmManager.s_callback.loginSuccess("t2");
        HmManager.s_callback.switchUserAccount("dropped");
        assertEquals(java.util.Arrays.asList("switchUserAccount:false", "loginSuccess:t1", "fastLoginSuccess:f1", "ones:t2"), heard);

        StandInServers.account.addAccount("13800000014", "secret123", true);
        // startLogin without a callback still reports to the IHmCallBackOnes listener set above.
        manager.startLogin();
        activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        passwordLogin("13800000014", "secret123");
        waitForFinish(activity);
        assertEquals("ones:" + manager.getToken(), heard.get(heard.size() - 1));
    }

    @Test
    public void agreementAndPrivacyOpenAndGoBack() {
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        // Agree and the left button both return to the form, while reject closes the activity and
        // reports switchUserAccount false.
        click(R.id.agreement);
        waitForScreen(UserAgreementFragment.class);
        assertEquals(text(R.string.user_agreement_content),
                ((TextView) screen().getView().findViewById(R.id.agreement_content)).getText().toString());
        click(R.id.agree);
        waitForScreen(LoginByPwdFragment.class);
        click(R.id.privacy);
        waitForScreen(PrivacyFragment.class);
        click(R.id.left);
        waitForScreen(LoginByPwdFragment.class);
        click(R.id.agreement);
        waitForScreen(UserAgreementFragment.class);
        click(R.id.reject);
        waitForFinish(activity);
        assertEvents("switchUserAccount:false");
    }

    @Test
    public void serverErrorCodesMapToTheirTexts() {
        // A local subclass gives the test access to analysisError; a context is passed only for
        // positive codes, and 0 maps to an empty string without one.
        class Mapper extends HMSubscriber<Object> {
            String of(int code) {
                return analysisError(code, code > 0 ? app : null);
            }
        }
        Mapper mapper = new Mapper();
        assertEquals("", mapper.of(0));
        assertEquals(text(R.string.error_21002), mapper.of(21002));
        // Some codes share texts: 50005 gives error_24001's text, 21004 gives error_31001's, and
        // 21010 gets error_default.
        assertEquals(text(R.string.error_24001), mapper.of(50005));
        assertEquals(text(R.string.error_31001), mapper.of(21004));
        assertEquals(text(R.string.error_default), mapper.of(21010));
    }

    @Test
    public void loginScreenWithAnUnknownModuleCloses() {
        // A module extra that LoginActivity does not recognise makes it toast and finish without
        // showing a screen.
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("module", "unknown")).setup().get();
        waitForFinish(activity);
        assertToast("参数错误");
    }
}
