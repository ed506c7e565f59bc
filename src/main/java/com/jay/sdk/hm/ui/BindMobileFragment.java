/*
 * Shows a form where a logged-in user binds a mobile number and enters a real name and ID card
 * number, then posts them together with the stored access token. Clicks all go through onClick.
 * Sending a captcha needs a non-empty mobile. Confirming runs checkAllInput and then doBindMobile,
 * whose success path bindMobileSuccess stores the returned account and either opens
 * AuthCheckFragment or reports loginSuccess to the static mCallback and closes the activity.
 * Closing or going back logs the user out first. The spinner listener keeps areaCode in step with
 * the chosen entry, and both the captcha request and the bind request read it.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.CaptchaContext;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;

import java.util.HashMap;
import java.util.Map;

public class BindMobileFragment extends BaseFragment {

    /**
     * Inflated once and then cached, so later onCreateView calls return the same view with its
     * typed text and listeners.
     */
    protected View mView;

    protected ImageView mLeft, mClose;
    protected TextView mAuthText, mError;
    protected EditText mMobile, mCaptcha, mRealName, mIdCard;
    protected CheckBox mAgreementCheck;
    protected UnderLineTextView mAgreement, mPrivacy;
    protected Spinner mAreaCode;
    protected Button mConfirm, mSendCaptcha;
    /**
     * Digits after the "+" of the selected area-code entry, set by the spinner listener; it is
     * null until that listener first runs.
     */
    private String areaCode;


    /**
     * Static, so every instance reports to the same callback; each use checks it for null first.
     */
    public static HmCallback mCallback;

    public static BindMobileFragment newInstance() {
        return new BindMobileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on first inflation, so the finds and listener setup happen once per
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_bind_mobile, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        mLeft = mView.findViewById(R.id.left);
        mClose = mView.findViewById(R.id.close);
        mAuthText = mView.findViewById(R.id.auth_text);

        mError = mView.findViewById(R.id.error);
        mMobile = mView.findViewById(R.id.mobile);
        mCaptcha = mView.findViewById(R.id.captcha);
        mRealName = mView.findViewById(R.id.realname);
        mIdCard = mView.findViewById(R.id.ID_card);
        mAgreementCheck = mView.findViewById(R.id.agreement_check);
        mAgreement = mView.findViewById(R.id.agreement);
        mPrivacy = mView.findViewById(R.id.privacy);
        mAreaCode = mView.findViewById(R.id.area_code);

        mConfirm = mView.findViewById(R.id.confirm);
        mSendCaptcha = mView.findViewById(R.id.send_captcha);

        // The spinner entries come from the area_code array resource; the spinner_layout and
        // spinner_item layouts style the closed and dropped-down rows.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                R.array.area_code, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        mAreaCode.setAdapter(adapter);
        mAreaCode.setBackgroundColor(Color.TRANSPARENT);
        // Html.fromHtml renders the two font tags, so the first sentence is grey and the second,
        // warning that the data cannot be changed later, is red.
        String authString = "<font color='#4e4e4e'>为了您的游戏体验，请使用本人持有的真实证件进行填写。</font>" +
                "<font color='#ff0000'>实名信息一旦确认将不可更改，请您谨慎填写。</font>";
        mAuthText.setText(Html.fromHtml(authString));

        setClick();
    }

    /**
     * Sends clicks on the buttons and links to onClick and focus changes on the two text fields to
     * onFocusChange, so initView must have found every view before this runs.
     */
    public void setClick() {
        mLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mSendCaptcha.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        mAreaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = parent.getItemAtPosition(position).toString();
                // Keeps everything after the first "+": an entry "China +86" gives indexOf 6 and
                // areaCode "86"; an entry with no "+" gives indexOf -1 and keeps the whole text.
                areaCode = text.substring(text.indexOf("+")+1, text.length());
                Log.i("spinner", text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mMobile.setOnFocusChangeListener(this);
        mCaptcha.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.captcha) {
            if (hasFocus) {
                mCaptcha.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mCaptcha.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
        if(id == R.id.mobile) {
            if (hasFocus) {
                mMobile.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mMobile.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and back both tell the host switchUserAccount("false") and log out; close then
        // ends the activity while back shows the password login.
        if (id == R.id.close) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            UserStore.userLogout(mActivity);
            mActivity.finish();

        } else if (id == R.id.left) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            UserStore.userLogout(mActivity);
            start(LoginByPwdFragment.newInstance());

        } else if (id == R.id.send_captcha) {
            // A captcha of type CAPTCHA_TYPE_REG is requested only after checkMobile passes;
            // CaptchaContext also receives the button and error view it works on.
            if (checkMobile(mMobile.getText().toString(), mError)) {
                CaptchaContext.sendCaptcha(mMobile.getText().toString(), areaCode, Config.CAPTCHA_TYPE_REG, mSendCaptcha, mError, mActivity);
            }

        } else if (id == R.id.agreement) {
            start(UserAgreementFragment.newInstance());

        } else if (id == R.id.privacy) {
            start(PrivacyFragment.newInstance());

        } else if (id == R.id.confirm) {
            if (checkAllInput()) {
                doBindMobile();
            }

        }
    }
    
    /**
     * Posts token, mobile, area code, captcha, ID card and real name with ID_verify fixed to "1";
     * the loading dialog shown here is hidden in both onNext and onError.
     */
    protected void doBindMobile() {
        doShowLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserStore.getToken(mActivity));
        params.put("mobile", mMobile.getText().toString());
        params.put("areacode", areaCode);
        params.put("captcha", mCaptcha.getText().toString());
        params.put("ID_verify", "1");
        params.put("ID_card", mIdCard.getText().toString());
        params.put("realname", mRealName.getText().toString());

        APIUtil.getUtil().pBindMobile(params, new HMSubscriber<UserInfoResult>() {
            @Override
            public void onNext(UserInfoResult result) {
                doHideLoadingDialog();
                super.onNext(result);
                try {
                    // Error 0 is success; any other code is turned into a message by analysisError
                    // and toasted. An exception in either branch is only logged.
                    if (result.error == 0) {
                        bindMobileSuccess(result, result.toString());

                    } else {
                        String message = analysisError(result.error, BindMobileFragment.this.getContext());
                        ToastUtil.getInstance(mActivity).showToast(message, Toast.LENGTH_LONG);

                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg, Toast.LENGTH_LONG);
            }
        });
        
    }

    /**
     * Stores tokens, uuid, name and the raw result JSON, marks the login state, then branches on
     * whether the ID is verified.
     */
    protected void bindMobileSuccess(UserInfoResult result, String json) {
        UserStore.updateAccountData(result.access_token, result.uuid, result.username, result.refresh_token, mActivity);
        UserStore.setUserInfo(mActivity, json);
        UserStore.updateLoginState(mActivity, 1,
                true, true);

        Log.i("Login_success", result.is_ID_verified + "");
        // Only the string "0" counts as unverified: the host is told switchUserAccount("false")
        // and the verification form opens instead of finishing. Any other value, including null,
        // takes the login-success path.
        if ("0".equals(result.is_ID_verified)) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            //实名认证
            start(AuthCheckFragment.newInstance());
        } else {
            if (mCallback != null) {
                mCallback.loginSuccess(result.access_token);
            }
            String welcome = mActivity.getResources().getString(R.string.welcome_loging);
            toast(result.username + " " + welcome);
            //退出登陆界面
            mActivity.finish();
        }
    }

    /**
     * Runs in order mobile, captcha, agreement, ID card, name and stops at the first false, so
     * only that check's message is written to mError and toasted.
     */
    private boolean checkAllInput() {
        return checkMobile(mMobile.getText().toString(), mError)
                && checkCaptcha()
                && checkAgreement(mAgreementCheck, mError)
                && checkIdCardInput()
                && checkRealName();
    }

    /**
     * Returns true only for a non-empty string and then clears the error text. On failure the
     * message goes to both the given error view and a short toast.
     */
    protected boolean checkMobile(String mobile, TextView error) {
        boolean result = false;
        if (TextUtils.isEmpty(mobile)) {
            error.setText(R.string.mobile_null_error);
            Toast.makeText(mActivity, R.string.mobile_null_error, Toast.LENGTH_SHORT).show();

        } else if (mobile.length() < 1) {
            error.setText(R.string.msg_error_login);
            Toast.makeText(mActivity, R.string.msg_error_login, Toast.LENGTH_SHORT).show();

        } else {
            error.setText("");
            result = true;
        }
        return result;
    }

    /**
     * Passes only when the box is ticked. Failing sets the agreement error message and toasts it;
     * passing clears the error text.
     */
    protected boolean checkAgreement(CheckBox check, TextView error) {
        boolean result = false;
        if (!check.isChecked()) {
            error.setText(R.string.msg_error_user_agreement);
            Toast.makeText(mActivity, R.string.msg_error_user_agreement, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
            error.setText("");

        }
        return result;
    }

    /**
     * Same pattern as checkMobile for the captcha field, writing its messages to mError.
     */
    private boolean checkCaptcha() {
        boolean result = false;
        String captcha = mCaptcha.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            mError.setText(R.string.captcha_null_error);
            Toast.makeText(mActivity, R.string.captcha_null_error, Toast.LENGTH_SHORT).show();

        } else if (captcha.length() < 1) {
            mError.setText(R.string.captcha_invalid_error);
            Toast.makeText(mActivity, R.string.captcha_invalid_error, Toast.LENGTH_SHORT).show();

        } else {
            mError.setText("");
            result = true;
        }
        return result;
    }

    /**
     * Same pattern for the real name; only emptiness is tested.
     */
    private boolean checkRealName() {
        boolean result = false;
        String realname = mRealName.getText().toString();
        if (TextUtils.isEmpty(realname)) {
            mError.setText(R.string.realname_null_error);
            Toast.makeText(mActivity, R.string.realname_null_error, Toast.LENGTH_SHORT).show();

        } else if (realname.length() < 1) {
            mError.setText(R.string.realname_invalid_error);
            Toast.makeText(mActivity, R.string.realname_invalid_error, Toast.LENGTH_SHORT).show();

        } else {
            mError.setText("");
            result = true;

        }
        return result;
    }

    /**
     * Same pattern for the ID card field; the content itself is not checked.
     */
    private boolean checkIdCardInput() {
        boolean result = false;
        String id = mIdCard.getText().toString();
        if (TextUtils.isEmpty(id)) {
            mError.setText(R.string.idcard_null_error);
            Toast.makeText(mActivity, R.string.idcard_null_error, Toast.LENGTH_SHORT).show();

        } else if (id.length() < 1) {
            mError.setText(R.string.msg_error_id_card);
            Toast.makeText(mActivity, R.string.msg_error_id_card, Toast.LENGTH_SHORT).show();

        } else {
            mError.setText("");
            result = true;

        }
        return result;
    }
}
