/*
 * Shows the phone-number-and-password login screen and passes valid input to the shared login()
 * inherited from LoginControl. onCreateView inflates the layout and runs initView once per
 * instance, but re-runs setClick, which rebinds listeners and refreshes the static context, on
 * every call. Clicks switch screens with start(), validate mobile, password and agreement before
 * login(), or start a WeChat, QQ or TapTap login after userLogout(). Activity results go to the
 * Tencent and TapTap SDKs so those logins can finish. newInstance() records each new screen in
 * UIInstance.loginControl, while getInstance() returns one lazily created static instance.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.LoginControl;
import com.jay.sdk.hm.control.TapTapLoginControl;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.QQLinkSDK;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class LoginByPwdFragment extends LoginControl {

    private View mView;
    private EditText mMobile, mPassword;
    private TextView mError;
    private UnderLineTextView mAgreement, mPrivacy, mForgetPwd, mLoginCaptcha;
    private Button mRegister, mLogin;
    private ImageView mClose;
    private CheckBox mAgreementCheck;
    private ImageButton mLoginQQ, mLoginWeixin, mLoginTaptap;
    /**
     * Static, so the callback is shared by every instance; login() receives whatever it holds when
     * the login button is pressed.
     */
    public static HmCallback mCallback;
    private LinearLayout mOtherLogin;
    /**
     * Set to mActivity each time setClick runs, so it holds the activity of the most recent
     * onCreateView.
     */
    public static Context context;
    private IWXAPI iwxapi;
    /**
     * Used both for LoginQQ and for Tencent.onActivityResultData, so the QQ result reaches the
     * listener that began the login.
     */
    private BaseUiListener baseUiListener = new BaseUiListener();
    /**
     * Holds the single instance handed out by getInstance; newInstance never reads or writes it.
     */
    public static LoginByPwdFragment loginByPwdFragment;
    public static LoginControl newInstance() {
        // Every call creates a new screen and replaces UIInstance.loginControl with it.
        UIInstance.loginControl = new LoginByPwdFragment();
        Log.i("loginOther", "UIInstance.loginFrag"+UIInstance.loginControl);
        return UIInstance.loginControl;
    }


    // 单例
    public static LoginByPwdFragment getInstance(){
        // The instance is created once on first call and reused afterwards; it is not stored in
        // UIInstance.loginControl.
        if (loginByPwdFragment==null){
            loginByPwdFragment = new LoginByPwdFragment();
        }
        return loginByPwdFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView happen only the first time for this instance; later calls reuse
        // the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_login_by_password, null);
            initView();
        }
        // Runs on every onCreateView, even with a reused view, so listeners are reassigned and
        // context refreshed each time.
        setClick();
        Log.i("onActivityCreated", "singOut ______ Create End");

        return mView;
    }

    private void initView() {
        Log.i("onActivityCreated", "singOut");
        mClose = mView.findViewById(R.id.close);
        mMobile = mView.findViewById(R.id.mobile);
        mPassword = mView.findViewById(R.id.password);
        mForgetPwd = mView.findViewById(R.id.forget_password);
        mLoginCaptcha = mView.findViewById(R.id.login_captcha);
        mAgreement = mView.findViewById(R.id.agreement);
        mPrivacy = mView.findViewById(R.id.privacy);
        mRegister = mView.findViewById(R.id.register);
        mLogin = mView.findViewById(R.id.login);
        mAgreementCheck = mView.findViewById(R.id.agreement_check);
        mError = mView.findViewById(R.id.error);

        mOtherLogin = mView.findViewById(R.id.other_login);
        mLoginQQ = mView.findViewById(R.id.login_qq);
        mLoginWeixin = mView.findViewById(R.id.login_weixin);
        mLoginTaptap = mView.findViewById(R.id.login_taptap);
        Log.i("onActivityCreated", "singOut ______ (Config.localEnviron)");
        // A static_pLogin of 0 hides the third-party row and all three of its buttons; other
        // values leave them visible.
        if (StartShowActivityResult.static_pLogin==0) {
            mOtherLogin.setVisibility(View.GONE);
            mLoginQQ.setVisibility(View.GONE);
            mLoginWeixin.setVisibility(View.GONE);
            mLoginTaptap.setVisibility(View.GONE);

        }

        // The view with id taptap is hidden regardless of static_pLogin.
        mView.findViewById(R.id.taptap).setVisibility(View.GONE);

        // 判断用户是否同意了用户协议
        Log.i("onActivityCreated", String.valueOf(UserStore.getAgreementFlag(mActivity)));

        if (UserStore.getAgreementFlag(mActivity) == 0) {
            // A stored flag of 0 forces the box unchecked, so checkAgreement fails until the user
            // ticks it.
            mAgreementCheck.setChecked(false);
        }

        // 微信
        iwxapi = WXAPIFactory.createWXAPI(mActivity, Config.WECHAT_APP_ID, true);
        // Registration happens here, before onClick can call sendReq on this handle.
        iwxapi.registerApp(Config.WECHAT_APP_ID);

        // QQ
        QQLinkSDK.qqLinkSDK().regToQQ(mActivity);
    }


    public void setClick() {
        mClose.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mLoginCaptcha.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginWeixin.setOnClickListener(this);
        mLoginTaptap.setOnClickListener(this);
        mMobile.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        // Assigned here rather than in initView, so it is refreshed even when the cached view is
        // reused.
        context = mActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.mobile) {
            if (hasFocus) {
                // Focus switches the hint to text_black and losing focus returns it to text_gray;
                // the mobile and password checks are independent ifs keyed on view id.
                mMobile.setHintTextColor(getResources().getColor(R.color.text_black));
            } else {
                mMobile.setHintTextColor(getResources().getColor(R.color.text_gray));
            }
        }
        if (id == R.id.password) {
            if (hasFocus) {
                mPassword.setHintTextColor(getResources().getColor(R.color.text_black));
            } else {
                mPassword.setHintTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded regardless of requestCode, to the Tencent SDK first and then to
        // the TapTap control.
        Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        //taptap
        TapTapLoginControl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.forget_password) {
            start(ChangePwdMobileFragment.newInstance());
        } else if (id == R.id.login_captcha) {
            // The captcha screen's newInstance takes over UIInstance.loginControl from this
            // screen.
            start(LoginByCaptchaFragment.newInstance());
        } else if (id == R.id.register) {
            start(RegisterMobileFragment.newInstance());
        } else if (id == R.id.login) {
            if (checkAllInput()) {
                // Called only after checkAllInput passes; no area code is sent with a password
                // login.
                login(mMobile.getText().toString(),
                        mPassword.getText().toString(),
                        mCallback,
                        mError);
            }
        } else if (id == R.id.agreement) {
            start(UserAgreementFragment.newInstance());
        } else if (id == R.id.privacy) {
            start(PrivacyFragment.newInstance());
        } else if (id == R.id.login_weixin) {
            // The WeChat request is sent only when the WeChat app is installed.
            if (isWeiXinInstalled(iwxapi)) {
                // Nothing happens unless WeChat is installed; otherwise the user is logged out and
                // BindReg reset before the auth request is sent.
                userLogout();
                WeixinLinkSDK.BindReg = "";
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat hands this state value back unchanged in its auth response.
                req.state = "wechat_sdk_\u5fae\u4fe1\u767b\u5f55";
                iwxapi.sendReq(req);
            }

        } else if (id == R.id.login_qq) {
            userLogout();
            QQLinkSDK.BindReg = "";
            Log.i("loginOther", "fetchOtherUserInfo doShowLoadingDialog onLer_8"+mActivity);
            // Started with this fragment, so the QQ result comes back through onActivityResult
            // above.
            QQLinkSDK.qqLinkSDK().LoginQQ(this, baseUiListener);

        } else if (id == R.id.login_taptap) {
            userLogout();
            // The TapTap SDK is initialised on each click before LoginTapTap runs.
            TapTapLoginControl.getInstance().InitTapTapSdk(mActivity);
            TapTapLoginControl.getInstance().LoginTapTap(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, such as when the user comes back from the WeChat app.
        doShowLoadingDialogToWeiChat();
    }



    private boolean checkAllInput() {
        // && stops at the first failure, so mError keeps that check's message: mobile, then
        // password, then agreement.
        return checkMobile(mMobile.getText().toString(), mError)
                && checkPassword()
                && checkAgreement(mAgreementCheck, mError);
    }

    private boolean checkPassword() {
        String password = mPassword.getText().toString();
        // An empty password shows the null-password message in mError and as a toast.
        if (TextUtils.isEmpty(password)) {
            mError.setText(R.string.password_null_error);
            Toast.makeText(mActivity, R.string.password_null_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password.length() < 1) {
            mError.setText(R.string.msg_error_login);
            Toast.makeText(mActivity, R.string.msg_error_login, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Success clears any message an earlier failed check left in mError.
        mError.setText("");
        return true;
    }
}
