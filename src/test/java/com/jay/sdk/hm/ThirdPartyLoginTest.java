/*
 * Drives the QQ, WeChat and TapTap logins of the login screen. QQ and TapTap clicks start an
 * activity for result, and answer() replies to it through Robolectric's activity shadow. A WeChat
 * reply goes straight into WXEntryActivity.onResp, and its HTTP calls go to the WeChat server of
 * StandInServers. pLogin, set before the screen opens, decides whether the buttons show, and a new
 * third-party user lands on the bind-mobile screen.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jay.sdk.hm.constant.OtherLoginType;
import com.jay.sdk.hm.constant.OutSideActivityConfig;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.TapTapLoginControl;
import com.jay.sdk.hm.standin.StandInServers;
import com.jay.sdk.hm.ui.BindMobileFragment;
import com.jay.sdk.hm.ui.LoginByCaptchaFragment;
import com.jay.sdk.hm.ui.LoginByPwdFragment;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.Executors;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ThirdPartyLoginTest extends SdkTestBase {

    /**
     * pLogin 1 makes initConfig show the third-party buttons; the tests after the first start
     * here.
     */
    private void openWithThirdParty() {
        StandInServers.account.pLogin = 1;
        open(false);
        waitForScreen(LoginByPwdFragment.class);
    }

    /** Plays the app that a login started: hands its answer back to the activity. */
    private void answer(String appPackage, int resultCode, Intent data) {
        // Takes the oldest unanswered request off the shadow's list, so each call answers one
        // click; with none waiting it is null and the next line fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(appPackage, request.intent.getPackage());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    private void qqAnswers(String token) {
        click(R.id.login_qq);
        // The openid comes from the token, so one token always names the same QQ user: the bind
        // test logs in twice with qq-token-2 to come back as the user it bound.
        answer("com.tencent.mobileqq", Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"ret\":0,\"access_token\":\"" + token + "\",\"expires_in\":\"7776000\",\"openid\":\"openid-" + token + "\"}"));
    }

    private int visibility(int id) {
        return screen().getView().findViewById(id).getVisibility();
    }

    @Test
    public void initConfigShowsOrHidesTheThirdPartyButtons() {
        StandInServers.account.pLogin = 0;
        open(false);
        waitForScreen(LoginByPwdFragment.class);
        assertEquals(View.GONE, visibility(R.id.login_qq));
        assertEquals(View.GONE, visibility(R.id.login_weixin));
        assertEquals(View.GONE, visibility(R.id.login_taptap));
        click(R.id.login_captcha);
        waitForScreen(LoginByCaptchaFragment.class);
        assertEquals(View.GONE, visibility(R.id.login_qq));
        assertEquals(View.GONE, visibility(R.id.login_weixin));

        HmManager.showUI_Login = 0;
        openWithThirdParty();
        assertEquals(View.VISIBLE, visibility(R.id.login_qq));
        assertEquals(View.VISIBLE, visibility(R.id.login_weixin));
        assertEquals(View.VISIBLE, visibility(R.id.login_taptap));
    }

    @Test
    public void qqLoginOfANewUserOpensBindMobile() {
        openWithThirdParty();
        qqAnswers("qq-token-1");
        // A QQ user the server has never seen has no mobile, so login stops at binding one and
        // reports no loginSuccess yet.
        waitForScreen(BindMobileFragment.class);
        assertEquals("qq-token-1", UserStore.getQQAccessToken(app));
        // 13 for QQ, as 14 for WeChat and 16 for TapTap below.
        assertEquals(13, HmManager.getInstance(app).getLoginType());
        assertEvents("switchUserAccount:false");
    }

    @Test
    public void qqLoginCancelledOrFailedGoesNoFurther() {
        openWithThirdParty();
        click(R.id.login_qq);
        answer("com.tencent.mobileqq", Activity.RESULT_CANCELED, null);
        // The second click shows the cancel left the button usable; a nonzero ret counts as
        // failure.
        click(R.id.login_qq);
        answer("com.tencent.mobileqq", Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":100030,\"msg\":\"denied\"}"));
        waitFor(() -> true);
        assertTrue(screen() instanceof LoginByPwdFragment);
        assertEquals("", UserStore.getQQAccessToken(app));
    }

    @Test
    public void weChatLoginExchangesTheCodeAndLogsIn() {
        openWithThirdParty();
        click(R.id.login_weixin);
        // No WeChat client is installed, so the click only shows this toast and reports no event.
        assertToast("您还未安装微信客户端");
        assertTrue(events.isEmpty());

        // Routes the code exchange and token refreshes made through OkHttpUtils to the WeChat
        // server of StandInServers.
        OkHttpUtils.initClient(StandInServers.weChatClient());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A code the WeChat server issued itself, so the exchange succeeds.
        resp.code = StandInServers.weChat.issueCode();
        entry.onResp(resp);
        waitForScreen(BindMobileFragment.class);
        assertEquals(14, HmManager.getInstance(app).getLoginType());
        // Kept before the refresh so the wait can tell refToken replaced it; an unknown refresh
        // token then sets isWXRefSuc to false.
        String token = SdkBase.WXToken;
        assertTrue(token != null && SdkBase.WXopenID.startsWith("openid-"));

        WXEntryActivity.refToken(SdkBase.WEReToken);
        waitFor(() -> SdkBase.isWXRefSuc && !token.equals(SdkBase.WXToken));
        WXEntryActivity.refToken("unknown");
        waitFor(() -> !SdkBase.isWXRefSuc);
    }

    @Test
    public void weChatRefusedCodeLogsNobodyIn() {
        openWithThirdParty();
        // One request at a time, so the exchange has been answered once refToken's answer is in.
        OkHttpUtils.initClient(StandInServers.weChatClient().newBuilder()
                .dispatcher(new Dispatcher(Executors.newSingleThreadExecutor())).build());
        // Preset so the checks mean something: NowLoginType still 0 shows nobody logged in, and
        // isWXRefSuc turning false shows refToken's answer is in, and so the exchange's answer
        // before it.
        OtherLoginType.NowLoginType = 0;
        SdkBase.isWXRefSuc = true;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "never-issued";
        entry.onResp(resp);
        WXEntryActivity.refToken("unknown");
        waitFor(() -> !SdkBase.isWXRefSuc);
        assertEquals(0, OtherLoginType.NowLoginType);
        assertTrue(screen() instanceof LoginByPwdFragment);
    }

    @Test
    public void weChatCancelOrDenialClosesWithItsToast() {
        openWithThirdParty();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // One entry activity takes both replies, each answered with its own toast; the entry
        // closes and the password screen stays.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertToast("取消登录请求");
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(resp);
        assertToast("账号请求被拒绝");
        assertTrue(entry.isFinishing());
        assertTrue(screen() instanceof LoginByPwdFragment);
    }

    @Test
    public void tapTapLoginHandsKidAndMacKeyToTheServer() {
        openWithThirdParty();
        click(R.id.login_taptap);
        answer("com.taptap", Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        assertTrue(screen() instanceof LoginByPwdFragment);
        assertEquals(null, SdkBase.TapTapKid);

        click(R.id.login_taptap);
        // kid and mac_key go to onSuccess, and a new TapTap user is asked to bind a mobile too.
        answer("com.taptap", Activity.RESULT_OK, new Intent().putExtra("kid", "tap-kid").putExtra("mac_key", "tap-mac"));
        waitForScreen(BindMobileFragment.class);
        assertEquals(16, HmManager.getInstance(app).getLoginType());
        assertEquals("tap-kid", SdkBase.TapTapKid);
    }

    @Test
    public void tapTapLoginStartedByTheHostHandsItsKidOn() {
        openWithThirdParty();
        // The host activity is the login activity, so the request that LoginTapTap starts lands on
        // the shadow that answer() reads.
        OutSideActivityConfig.outSideActivity = activity;
        TapTapLoginControl.getInstance().InitTapTapSdk();
        TapTapLoginControl.getInstance().LoginTapTap();
        answer("com.taptap", Activity.RESULT_OK, new Intent().putExtra("kid", "host-kid").putExtra("mac_key", "host-mac"));
        waitForScreen(BindMobileFragment.class);
        assertEquals("host-kid", SdkBase.TapTapKid);
    }

    @Test
    public void bindMobileLogsInAndABoundUserLogsInAtOnce() {
        openWithThirdParty();
        qqAnswers("qq-token-2");
        waitForScreen(BindMobileFragment.class);
        String code = sendCode("13800000020", "2");
        type(R.id.captcha, code);
        tick();
        // A right check character: the weighted sum of the first 17 digits is 167, 167 mod 11 is
        // 2, and the table's character at 2 is X.
        type(R.id.ID_card, "11010519491231002X");
        type(R.id.realname, "李四");
        click(R.id.confirm);
        waitForFinish(activity);
        assertEvents("switchUserAccount:false", "loginSuccess:" + HmManager.getInstance(app).getToken());
        assertTrue(HmManager.getInstance(app).isBindState());

        // Logged out, with events cleared, so the second login with the same token is checked
        // alone; the account is found bound and verified, so the activity closes at once.
        HmManager.getInstance(app).OutLogin();
        HmManager.showUI_Login = 0;
        events.clear();
        openWithThirdParty();
        qqAnswers("qq-token-2");
        waitForFinish(activity);
        assertEvents("switchUserAccount:false", "loginSuccess:" + HmManager.getInstance(app).getToken());
        assertEquals(13, HmManager.getInstance(app).getLoginType());
        assertTrue(HmManager.getInstance(app).isBindState());
        assertTrue(HmManager.getInstance(app).isAutherVerifica());
    }

    @Test
    public void bindMobileErrorsShowTheirMessageAndCloseLogsOut() {
        StandInServers.account.addAccount("13800000021", "secret123", true);
        openWithThirdParty();
        qqAnswers("qq-token-3");
        waitForScreen(BindMobileFragment.class);
        String code = sendCode("13800000022", "2");
        // A wrong code: the server checks the code before the ID, so only 23001 shows, and the
        // good code stays usable.
        type(R.id.captcha, "1234567");
        tick();
        type(R.id.ID_card, "11010519491231002X");
        type(R.id.realname, "李四");
        click(R.id.confirm);
        assertToast(text(R.string.error_23001));
        type(R.id.captcha, code);
        // The last character should be X, as worked out above, so the ID check fails with 21003.
        type(R.id.ID_card, "110105194912310021");
        click(R.id.confirm);
        assertToast(text(R.string.error_21003));
        // A type 2 code cannot go to a mobile that has an account, hence 24001.
        type(R.id.mobile, "13800000021");
        click(R.id.send_captcha);
        waitFor(() -> error().equals(text(R.string.error_24001)));

        // Closing unbound finishes the activity and logs out: a second switch event, an empty
        // token, no bound state.
        click(R.id.close);
        assertTrue(activity.isFinishing());
        assertEvents("switchUserAccount:false", "switchUserAccount:false");
        assertEquals("", HmManager.getInstance(app).getToken());
        assertFalse(HmManager.getInstance(app).isBindState());
    }
}
