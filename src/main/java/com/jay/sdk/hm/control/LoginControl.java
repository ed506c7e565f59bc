/*
 * Drives the SDK's login screens. Password, SMS-code and third-party (WeChat, QQ, TapTap) login
 * requests go out through APIUtil, and each HMSubscriber reply is routed to userInfoSuccess or
 * userInfoOtherSuccess. Those methods save the account in UserStore, then either open a follow-up
 * screen (real-name verification or phone binding) or report success to the static HmCallback and
 * finish the host activity. Third-party login reads its tokens from SdkBase and the login kind
 * from OtherLoginType.NowLoginType, so both must be set before loginOtherMap runs. The phone and
 * agreement checks write their message both to a TextView and to a toast.
 */
package com.jay.sdk.hm.control;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.OtherLoginType;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.linkSDK.QQLinkSDK;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.UserInfoOtherResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.AuthCheckFragment;
import com.jay.sdk.hm.ui.BindMobileFragment;
import com.jay.sdk.hm.utils.CountDownTimerUtils;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginControl extends BaseFragment {

    /**
     * Static, so every LoginControl instance shares one callback. The success, captcha,
     * account-switch and onlyLoginOther paths read this field and check it for null before calling
     * it.
     */
    public static HmCallback mCallback;

    /**
     * Stores the account, records the login state, then picks the next step from is_ID_verified.
     * userInfo is the string the caller built before this call, and it is what setUserInfo saves.
     */
    public void userInfoSuccess(UserInfoResult result, String userInfo){
        //这里保存用户自己的登录信息

        UserStore.updateAccountData(result.access_token, result.uuid, result.username, result.refresh_token, mActivity);
        UserStore.setUserInfo(mActivity, userInfo);
        //根据判断跳转到下一页面
        Boolean isAuth = false;
        // Example: auth_type "0" with is_ID_verified "1" gives updateLoginState(0, false, true).
        // Any other auth_type, including null, gives (1, false, false) whatever the verification
        // value is.
        if("0".equals(result.auth_type)){
            //重新调整登录输出为是否需要实名认证
            isAuth = "1".equals(result.is_ID_verified);
            UserStore.updateLoginState(mActivity,0,false,isAuth);
        }else{
            UserStore.updateLoginState(mActivity,1,false,false);
        }
        Log.i("Login_success",result.is_ID_verified + "");
        // Only the exact string "0" leads to the verification page. Null, "1" or any other value
        // takes the success branch.
        if("0".equals(result.is_ID_verified)){
            if (mCallback != null) {
                // The host is told with switchUserAccount("false") before the verification
                // fragment opens, and loginSuccess is not called on this path.
                mCallback.switchUserAccount("false");
            }
            //跳转到实名认证页
            start(AuthCheckFragment.newInstance());
        }else{
            //跳转到首页
            String strWelcome = mActivity.getResources().getString(R.string.welcome_loging);
            toast(result.username + ' ' + strWelcome);

            if (mCallback != null) {
                mCallback.loginSuccess(result.access_token);
            }
            // Finishing the activity comes after the callback, so the host receives the access
            // token before the login UI closes.
            mActivity.finish();
        }
    }

    /**
     * The mCallback parameter shadows the static field inside this method. Failures are reported
     * to the parameter, while success goes through userInfoSuccess, which uses the static field.
     */
    public void login(String mUsername, String mPassword, final HmCallback mCallback,final TextView mError) {
        this.doShowLoadingDialog(false);
        Map<String,String> map=new HashMap<String, String>();
        map.put("username",mUsername);
        map.put("password",mPassword);
        map.put("appid", Config.GAME_ID);
        map.put("platform", Config.PLATFORM);
        Log.i("LoginSuccess","Do "+map.keySet());
        APIUtil.getUtil().login(map, new HMSubscriber<UserInfoResult>() {
            @Override
            public void onNext(UserInfoResult result) {
                super.onNext(result);
                try{
                    // Only an error of exactly 0 counts as success here. loginOther also accepts
                    // negative codes.
                    if(result.error==0){
                        LoginControl.this.doHideLoadingDialog();
                        Log.i("LoginSuccess","Success");
                        // result.toString() is passed as the stored user info, not the raw
                        // response body.
                        userInfoSuccess(result,result.toString());

                    }else{
                        LoginControl.this.doHideLoadingDialog();
                        String msgError = analysisError(result.error, mActivity);
                        mError.setText(msgError);
                        ToastUtil.getInstance(mActivity).showToast(msgError);
                        if (mCallback != null) {
                            mCallback.loginFailed(msgError);
                            Log.i("LoginSuccess","Error");
                        }

                    }

                }catch (Exception e){
                    // Exceptions thrown by userInfoSuccess or analysisError end up here. The
                    // dialog has already been hidden, and loginFailed is not called.
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_default);
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A transport failure hides the dialog and shows a generic toast without notifying
                // any callback.
                LoginControl.this.doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }
    /**
     * mUsername is the phone number and mPassword is the SMS code; they are sent with the area
     * code to the mLogin endpoint. The reply is handled the same way as in login, including the
     * parameter shadowing the static callback.
     */
    public void loginByCaptcha(String mUsername, String mPassword, String AreaCode,final HmCallback mCallback, final TextView mError) {
        this.doShowLoadingDialog(false);
        Map<String,String> map=new HashMap<String, String>();
        map.put("appid", Config.GAME_ID);
        map.put("mobile",mUsername);
        map.put("areacode",AreaCode);
        map.put("platform", Config.PLATFORM);
        map.put("captcha",mPassword);
        Log.i("LoginSuccess","Do "+map.keySet());
        APIUtil.getUtil().mLogin(map, new HMSubscriber<UserInfoResult>() {
            @Override
            public void onNext(UserInfoResult result) {
                super.onNext(result);
                try{
                    if(result.error==0){
                        LoginControl.this.doHideLoadingDialog();
                        Log.i("LoginSuccess","Success");
                        userInfoSuccess(result,result.toString());

                    }else{
                        LoginControl.this.doHideLoadingDialog();
                        String msgError = analysisError(result.error, mActivity);
                        mError.setText(msgError);
                        ToastUtil.getInstance(mActivity).showToast(msgError);
                        if (mCallback != null) {
                            mCallback.loginFailed(msgError);
                            Log.i("LoginSuccess","Error");
                        }

                    }

                }catch (Exception e){
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_default);
                }

            }

            @Override
                public void onError(Throwable t) {
                super.onError(t);
                LoginControl.this.doHideLoadingDialog();
                Log.i("LoginSuccess","Error" + R.string.error_msg);
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }
    /**
     * Handles a successful third-party reply. Unbound accounts go to phone binding with only
     * tokens stored; bound accounts are logged in directly. The username labels set below change
     * only the in-memory result, never the userInfo string saved first.
     */
    public void userInfoOtherSuccess(UserInfoOtherResult result, String userInfo) {
        //保存用户信息
        UserStore.setUserInfo(mActivity, userInfo);
        // bind_status 0 means not yet bound. Each auth_type that matches one of the three
        // constants replaces the server username with a fixed display label.
        if (result.bind_status == 0) {
            //未绑定，前往绑定手机页面
            if(result.auth_type == Config.AUTH_TYPE_QQ){
                result.username = "QQ登录";
            }
            if(result.auth_type == Config.AUTH_TYPE_WEIXIN){
                result.username = "微信登录";
            }
            if(result.auth_type == Config.AUTH_TYPE_TAPTAP){
                result.username = "TAPTAP登录";
            }
            // If no label was applied and the server sent an empty name, a generic third-party
            // label is used instead.
            if (result.username.isEmpty()){
               result.username = "第三方用户";
            }
            UserStore.updateLoginState(mActivity,result.auth_type,false,false);
            // This branch stores tokens through updateOtherLoginData, which takes no username, and
            // it leaves updateAccountData uncalled.
            UserStore.updateOtherLoginData(result.access_token, result.uuid, result.refresh_token, mActivity);
            start(BindMobileFragment.newInstance());
        }else{
            //直接登陆，且实名认证不可见
            UserStore.updateAccountData(result.access_token, result.uuid, result.username, result.refresh_token, mActivity);
            // For bound accounts both trailing flags are true. The welcome toast uses the server's
            // username, because labels are only applied in the unbound branch.
            UserStore.updateLoginState(mActivity,result.auth_type,true,true);
            String strWelcome = mActivity.getResources().getString(R.string.welcome_loging);
            toast(result.username + ' ' + strWelcome);

            if (mCallback != null) {
                mCallback.loginSuccess(result.access_token);
            }

            mActivity.finish();
        }
    }

    /**
     * Entry point for SDK login callbacks (the TapTap one reaches it through
     * UIInstance.loginControl). It forwards the static callback field.
     */
    public void onlyLoginOther()
    {
        loginOtherMap(mCallback);
    }
    /**
     * Shows the loading dialog. Only loginOther's subscriber hides it again.
     */
    public void loginOtherMap(final HmCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        this.doShowLoadingDialog();
        //微信登录
        if(OtherLoginType.NowLoginType == OtherLoginType.WEIXING_TACK){
            // The WeChat token and openid come from SdkBase. The QQ branch below sends no openid,
            // only the QQ access token kept in UserStore.
            params.put("ptoken", SdkBase.WXToken);
            params.put("openid", SdkBase.WXopenID);
            params.put("ptype", Config.WECHAT);
            params.put("platform", Config.PLATFORM);
            params.put("os", "0");
            params.put("appid", Config.GAME_ID);
            params.put("area_id", "");
        }
        //QQ登录
        if(OtherLoginType.NowLoginType == OtherLoginType.QQ_TACK){
            params.put("ptoken", UserStore.getQQAccessToken(mActivity));
            params.put("ptype", Config.QQ);
            params.put("platform", Config.PLATFORM);
            params.put("appid", Config.GAME_ID);
            params.put("area_id", "");
            params.put("os", "0");
        }
        //Taptap登录
        if(OtherLoginType.NowLoginType == OtherLoginType.TAPTAP_TACK){
            // TapTap sends the token's kid as ptoken and its mac key as openid, the values
            // TapTapLoginControl saves on success.
            params.put("ptoken", SdkBase.TapTapKid);
            params.put("openid", SdkBase.TapTapMacKey);
            params.put("ptype", Config.TAPTAP);
            params.put("appid", Config.GAME_ID);
            params.put("area_id", "");
            params.put("platform", Config.PLATFORM);
            params.put("os", "0");
        }
        this.loginOther(params,callback);
    }
    public void loginOther(Map<String,String> map, final HmCallback mCallback){
        Log.i("LoginFB", "获取facebook用户信息成功:" + map.keySet());
        APIUtil.getUtil().loginOtherReg(map, new HMSubscriber<UserInfoOtherResult>() {
            @Override
            public void onNext(UserInfoOtherResult result) {
                super.onNext(result);

                try{
                    // Zero and negative error codes both count as success, unlike the == 0 check
                    // in the password and SMS logins.
                    if(result.error<=0){
                        //登陆成功
                        LoginControl.this.doHideLoadingDialog();
                        userInfoOtherSuccess(result,result.toString());

                    }else{
                        LoginControl.this.doHideLoadingDialog();
                        String msgError = analysisError(result.error, mActivity);

                        Log.i("ErrorError","UUUUUUUUUUUUUUUUUUUUUUUUUUUUUUU");

                        ToastUtil.getInstance(mActivity).showToast(msgError);
                        if (mCallback != null) {
                            mCallback.loginFailed(msgError);
                        }
                    }
                }catch (Exception e){
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_default);
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoginControl.this.doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * Requests a login SMS code for the number and area code. It shows no loading dialog, and it
     * reports to the static callback because it takes no callback parameter.
     */
    public void sendCaptcha(String mUsername, String AreaCode, final TextView mError, final Button mSendCaptcha) {
        Map<String,String> map=new HashMap<String, String>();
        map.put("appid", Config.GAME_ID);
        map.put("type", Config.CAPTCHA_TYPE_LOGIN);
        map.put("mobile",mUsername);
        map.put("areacode",AreaCode);

        APIUtil.getUtil().mSendCaptcha(map, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                super.onNext(baseResult);
                try{
                    // On success the error text is cleared and the button starts a countdown of 60
                    // * 1000 = 60000 ms with 1000 ms ticks.
                    if(baseResult.error==0){
                        mError.setText("");
                        if(mCallback != null){
                            mCallback.sendCaptchaSuccess();
                        }
                        // 倒计时60s
                        new CountDownTimerUtils(mSendCaptcha, 60* 1000, 1000).start();
                    }else{
                        String msgError = analysisError(baseResult.error, mActivity);
                        mError.setText(msgError);
                        if(mCallback != null){
                            mCallback.sendCaptchaFailed(msgError);
                        }
                    }

                }catch (Exception e){
                    HMLog.printStackTrace(e);
                    // If handling the reply throws, a positive error code is still turned into a
                    // message and sent to sendCaptchaFailed. A zero or negative code shows only
                    // the "not found" toast.
                    if(baseResult.error>0){
                        String msgError = analysisError(baseResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msgError);

                        if(mCallback != null){
                            mCallback.sendCaptchaFailed(msgError);
                        }
                    }else{
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.toast_send_captcha_error_not_find));
                    }
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoginControl.this.doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }


    /**
     * Listener for the QQ login UI. Only onComplete acts: it passes the returned JSON to
     * QQLinkSDK, and onError and onCancel leave everything unchanged.
     */
    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                Log.i("loginOther","fetchOtherUserInfo doShowLoadingDialog onLer_9.1" + String.valueOf(mActivity));
                // The response is parsed before the dialog is shown, so a JSONException skips both
                // the dialog and the QQLinkSDK call.
                JSONObject obj = new JSONObject(response.toString().trim());
                doShowLoadingDialog();
                QQLinkSDK.qqLinkSDK().initOpenidAndToken(obj);
                Log.i("loginOther","fetchOtherUserInfo doShowLoadingDialog onLer_9.5" + String.valueOf(mActivity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Null or empty input sets mobile_null_error on the TextView and in a toast, then returns
     * false. Any non-empty value clears the message and returns true.
     */
    protected boolean checkMobile(String mobile, TextView mError) {
        boolean output = true;
        if (TextUtils.isEmpty(mobile)) {
            mError.setText(R.string.mobile_null_error);
            Toast.makeText(mActivity,R.string.mobile_null_error, Toast.LENGTH_SHORT).show();
            output = false;
        } else if (mobile.length() < 1) {
            mError.setText(R.string.msg_error_login);
            Toast.makeText(mActivity, R.string.msg_error_login, Toast.LENGTH_SHORT).show();
            output = false;
        } else {
            mError.setText("");
        }
        return output;
    }

    /**
     * An unchecked box writes the agreement error to the TextView and a toast and returns false. A
     * checked box clears the message.
     */
    protected boolean checkAgreement(CheckBox agree, TextView mError){
        boolean output = true;
        if(!agree.isChecked()){
            mError.setText(R.string.msg_error_user_agreement);
            Toast.makeText(mActivity, R.string.msg_error_user_agreement, Toast.LENGTH_SHORT).show();
            output = false;
        }else{
            mError.setText("");
        }
        return output;
    }

    /**
     * The host is notified through switchUserAccount("false") before UserStore clears the stored
     * login.
     */
    protected void userLogout() {
        // 退出登录
        if (mCallback != null) {
            mCallback.switchUserAccount("false");
        }
        UserStore.userLogout(mActivity);
    }

    /**
     * 检测微信是否安装
     *
     * @param wx_api
     * @return {@code true}:已安装<p>{@code false}:未安装
     */
    protected boolean isWeiXinInstalled(IWXAPI wx_api) {
        if (!wx_api.isWXAppInstalled()) {
            //提醒用户没有按照微信客户端
            Toast.makeText(mActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
