/*
 * Shows the phone-number-and-captcha login screen and hands each user action to the shared login
 * logic inherited from LoginControl. onCreateView inflates and wires the layout once per instance.
 * While doing so it registers the WeChat and QQ SDKs and fills the area-code spinner, whose
 * listener keeps the digits after '+' in areaCode for both sendCaptcha and loginByCaptcha. Clicks
 * do one of three things: switch screens with start(), run local validation before a captcha
 * request or login, or start a WeChat, QQ or TapTap login after userLogout(). Activity results are
 * forwarded to the Tencent and TapTap SDKs so those logins can finish.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class LoginByCaptchaFragment extends LoginControl {

    private View mView;
    private EditText mMobile, mCaptcha;
    private TextView mError;
    private ImageView mClose;
    private UnderLineTextView mForgetPwd, mLoginPwd, mAgreement, mPrivacy;
    private Button mSendCaptcha, mRegister, mLogin;
    private CheckBox mAgreementCheck;
    private ImageButton mLoginQQ, mLoginWeixin, mLoginTaptap;
    /**
     * Static, so the callback belongs to the class, not to one screen; whatever it holds at click
     * time is what loginByCaptcha receives.
     */
    public static HmCallback mCallback;
    private LinearLayout mOtherLogin;
    private Spinner mAreaCode;
    /**
     * Digits after the '+' of the selected spinner entry; stays null until the spinner listener
     * first reports a selection.
     */
    private String areaCode;
    public static Context context;
    private IWXAPI iwxapi;
    /**
     * The same listener object is given to LoginQQ and to Tencent.onActivityResultData, so the QQ
     * result is delivered to the listener that started the login.
     */
    private BaseUiListener baseUiListener = new BaseUiListener();

    /**
     * Each call builds a new screen and stores it in UIInstance.loginControl, replacing whatever
     * login screen was recorded there before.
     */
    public static LoginControl newInstance() {
        UIInstance.loginControl = new LoginByCaptchaFragment();
        Log.i("loginOther", "UIInstance.loginFrag" + UIInstance.loginControl);
        return UIInstance.loginControl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initView runs only once per instance; a later onCreateView
        // returns the cached view, so SDK registration and listeners are not set up twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_login_by_captcha, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        mClose = mView.findViewById(R.id.close);
        mMobile = mView.findViewById(R.id.mobile);
        mCaptcha = mView.findViewById(R.id.captcha);
        mForgetPwd = mView.findViewById(R.id.forget_password);
        mLoginPwd = mView.findViewById(R.id.login_pwd);
        mAgreement = mView.findViewById(R.id.agreement);
        mPrivacy = mView.findViewById(R.id.privacy);
        mSendCaptcha = mView.findViewById(R.id.send_captcha);
        mRegister = mView.findViewById(R.id.register);
        mLogin = mView.findViewById(R.id.login);
        mAgreementCheck = mView.findViewById(R.id.agreement_check);
        mError = mView.findViewById(R.id.error);
        mOtherLogin = mView.findViewById(R.id.other_login);
        mLoginQQ = mView.findViewById(R.id.login_qq);
        mLoginWeixin = mView.findViewById(R.id.login_weixin);
        mLoginTaptap = mView.findViewById(R.id.login_taptap);
        Log.i("onActivityCreated", "singOut ______ (Config.localEnviron)");
        // A static_pLogin of 0 hides the third-party login row and the QQ and WeChat buttons; any
        // other value leaves them as laid out.
        if (StartShowActivityResult.static_pLogin==0) {
            mOtherLogin.setVisibility(View.GONE);
            mLoginQQ.setVisibility(View.GONE);
            mLoginWeixin.setVisibility(View.GONE);
        }
        // The view with id taptap is hidden whatever static_pLogin holds.
        mView.findViewById(R.id.taptap).setVisibility(View.GONE);

        // 判断用户是否同意了用户协议
        if (UserStore.getAgreementFlag(mActivity) == 0) {
            // A stored flag of 0 forces the box unchecked, so checkAgreement fails until the user
            // ticks it; other values keep the layout's default state.
            mAgreementCheck.setChecked(false);
        }
        // 微信
        iwxapi = WXAPIFactory.createWXAPI(mActivity, Config.WECHAT_APP_ID, true);
        // The WeChat handle is created and registered with the app id here, before any sendReq in
        // onClick can use it.
        iwxapi.registerApp(Config.WECHAT_APP_ID);

        // QQ
        QQLinkSDK.qqLinkSDK().regToQQ(mActivity);

        mAreaCode = mView.findViewById(R.id.area_code);
        // Entries come from the area_code string array; spinner_layout draws the closed spinner
        // and spinner_item the drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.area_code, R.layout.spinner_layout);
        // 设置数组适配器的布局样式
        adapter.setDropDownViewResource(R.layout.spinner_item);
        // 从支持的列表中设置适配器
        mAreaCode.setAdapter(adapter);
        // 设置背景为透明，不使用默认的背景，这样就可以设置自动背景
        mAreaCode.setBackgroundColor(Color.TRANSPARENT);

        // Listeners are attached only after every field they touch has been looked up.
        setClick();
    }

    private void setClick() {
        mClose.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mSendCaptcha.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mLoginPwd.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginWeixin.setOnClickListener(this);
        mLoginTaptap.setOnClickListener(this);
        mAreaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = parent.getItemAtPosition(position).toString();
                // Keeps the text after the first '+': an entry reading "Region +86" gives "86". An
                // entry without '+' gives indexOf -1, so the substring starts at 0 and the whole
                // text is kept.
                areaCode = str.substring(str.indexOf("+") + 1, str.length());
                Log.i("spinner", str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both fields share onFocusChange below, which tells them apart by view id.
        mMobile.setOnFocusChangeListener(this);
        mCaptcha.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.captcha) {
            if (hasFocus) {
                // "#00000000" is fully transparent, so the hint vanishes while the field has focus
                // and comes back in gray when focus leaves.
                mCaptcha.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mCaptcha.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
        if (id == R.id.mobile) {
            if (hasFocus) {
                mMobile.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mMobile.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on regardless of requestCode: first to the Tencent SDK with
        // baseUiListener, then to the TapTap control.
        Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        //taptap
        TapTapLoginControl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Closing finishes the hosting activity, not just this fragment.
            mActivity.finish();
        } else if (id == R.id.forget_password) {
            start(ChangePwdMobileFragment.newInstance());
        } else if (id == R.id.login_pwd) {
            start(LoginByPwdFragment.newInstance());
        } else if (id == R.id.register) {
            start(RegisterMobileFragment.newInstance());
        } else if (id == R.id.login) {
            if (checkAllInput()) {
                // Reached only when checkAllInput passes; areaCode is passed as it is, so it is
                // null if the spinner has not reported a selection.
                loginByCaptcha(mMobile.getText().toString(),
                        mCaptcha.getText().toString(),
                        areaCode,
                        mCallback,
                        mError);
            }
        } else if (id == R.id.send_captcha) {
            // Only the mobile number is checked before a captcha request; the agreement box is not
            // required at this step.
            if (checkMobile(mMobile.getText().toString(), mError)) {
                sendCaptcha(mMobile.getText().toString(), areaCode, mError, mSendCaptcha);
            }
        } else if (id == R.id.agreement) {
            start(UserAgreementFragment.newInstance());
        } else if (id == R.id.privacy) {
            start(PrivacyFragment.newInstance());
        } else if (id == R.id.login_weixin) {
            // The WeChat request is sent only when the WeChat app is installed.
            if(isWeiXinInstalled(iwxapi)){
                // The current user is logged out and BindReg reset before the auth request is
                // built, and nothing is sent when WeChat is not installed.
                userLogout();
                WeixinLinkSDK.BindReg = "";
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for a code that grants access to the user's profile,
                // not only the openid.
                req.scope = "snsapi_userinfo";
                // WeChat returns this state value unchanged in its auth response.
                req.state = "wechat_sdk_\u5fae\u4fe1\u767b\u5f55";
                iwxapi.sendReq(req);
            }
        } else if (id == R.id.login_qq) {
            userLogout();
            QQLinkSDK.BindReg = "";
            Log.i("loginOther", "fetchOtherUserInfo doShowLoadingDialog onLer_8"+mActivity);

            // The login is started with this fragment, which is why its onActivityResult forwards
            // results to the Tencent SDK.
            QQLinkSDK.qqLinkSDK().LoginQQ(this, baseUiListener);
        } else if (id == R.id.login_taptap) {
            userLogout();
            // The TapTap SDK is initialised on every click, right before LoginTapTap.
            TapTapLoginControl.getInstance().InitTapTapSdk(mActivity);
            TapTapLoginControl.getInstance().LoginTapTap(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return to this screen after a WeChat request has
        // opened the WeChat app.
        doShowLoadingDialogToWeiChat();
    }

    private boolean checkAllInput() {
        // && stops at the first failing check, so mError shows only that check's message: mobile
        // first, then captcha, then agreement.
        return checkMobile(mMobile.getText().toString(), mError)
                && checkCaptcha()
                && checkAgreement(mAgreementCheck, mError);
    }

    private boolean checkCaptcha() {
        String captcha = mCaptcha.getText().toString();
        // Empty input fails with the null-captcha message, shown both in mError and as a toast.
        if (TextUtils.isEmpty(captcha)) {
            mError.setText(R.string.captcha_null_error);
            Toast.makeText(mActivity, R.string.captcha_null_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (captcha.length() < 1) {
            mError.setText(R.string.captcha_invalid_error);
            Toast.makeText(mActivity, R.string.captcha_invalid_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Clearing mError on success removes a message left by an earlier failed check.
        mError.setText("");
        return true;
    }

}
