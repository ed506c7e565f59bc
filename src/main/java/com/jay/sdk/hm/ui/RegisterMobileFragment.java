/*
 * Collects a phone number, area code, captcha, password and confirmation for phone-number sign-up,
 * and requests an SMS captcha. onCreateView builds the view once and sends every click to onClick.
 * The send-captcha button calls sendCaptcha once checkMobile passes, and the register button runs
 * the checks in checkAllInput. Each check writes its message into the shared mError label, or
 * clears it on success. When all checks pass, the entered values go into Config's static fields
 * with isRegister set, and UserAgreementFragment is started; no sign-up request is sent from this
 * class.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Bundle;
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
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.CountDownTimerUtils;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.Validator;
import com.jay.sdk.hm.view.UnderLineTextView;

import java.util.HashMap;
import java.util.Map;

public class RegisterMobileFragment extends BaseFragment {

    private Spinner mAreaCode;
    /**
     * Digits after the '+' of the chosen spinner entry; null until the spinner reports a
     * selection. It is sent with the captcha request and copied into Config.areacode.
     */
    private String areaCode;
    private EditText mMobile;
    private EditText mCaptcha;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private Button mSendCaptcha;
    private Button mRegister;
    private UnderLineTextView mAgreement;
    private UnderLineTextView mPrivacy;
    private CheckBox mAgreementCheck;
    private ImageView mLeft, mClose;
    private TextView mError;
    /**
     * Static, so one listener is shared by every instance; each use is null-checked, and only
     * captcha-send outcomes are reported to it.
     */
    public static HmCallback mCallback;
    /**
     * Cached root view, kept across onCreateView calls so the form and its listeners are built
     * only once per instance.
     */
    private View mView;

    public RegisterMobileFragment() {
    }

    public static RegisterMobileFragment newInstance() {
        return new RegisterMobileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment is shown again, the existing view is returned as is, which keeps the
        // typed text and avoids a second set of listeners.
        if(mView==null){
            mView = inflater.inflate(R.layout.fragment_register_mobile,null);
            mLeft = mView.findViewById(R.id.left);
            mClose= mView.findViewById(R.id.close);
            mMobile = mView.findViewById(R.id.mobile);
            mCaptcha = mView.findViewById(R.id.captcha);
            mPassword = mView.findViewById(R.id.password);
            mPasswordConfirm = mView.findViewById(R.id.password_confirm);
            mSendCaptcha = mView.findViewById(R.id.send_captcha);
            mRegister = mView.findViewById(R.id.register);
            mAgreement = mView.findViewById(R.id.agreement);
            mPrivacy = mView.findViewById(R.id.privacy);
            mAgreementCheck = mView.findViewById(R.id.agreement_check);
            mError = mView.findViewById(R.id.error);

            mClose.setOnClickListener(this);
            mLeft.setOnClickListener(this);

            mSendCaptcha.setOnClickListener(this);
            mRegister.setOnClickListener(this);

            mAgreement.setOnClickListener(this);
            mPrivacy.setOnClickListener(this);

            mPassword.setOnFocusChangeListener(this);
            mPasswordConfirm.setOnFocusChangeListener(this);

            mAreaCode  = mView.findViewById(R.id.area_code);
            // Spinner entries come from the area_code string array; the selection listener below
            // derives areaCode from the chosen entry's text.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.area_code, R.layout.spinner_layout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            mAreaCode.setAdapter(adapter);
            mAreaCode.setBackgroundColor(Color.TRANSPARENT);

            mAreaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    String spinnerContent = parent.getItemAtPosition(position).toString();
                    int indexOfPlus = spinnerContent.indexOf("+");
                    // Keeps everything after the first '+', e.g. an entry "Hong Kong +852" gives
                    // "852"; with no '+', indexOf is -1 and the whole text is kept.
                    areaCode = spinnerContent.substring(indexOfPlus+1,spinnerContent.length());

                    Log.i("spinner_areacode",areaCode);
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // left goes back one screen, while close finishes the whole hosting activity.
        if (id == R.id.left) {
            pop();
        } else if (id == R.id.register) {
            // Values are stored only after every check passes; they are kept in Config's static
            // fields, not passed as fragment arguments.
            if (checkAllInput()) {
                Config.password = mPassword.getText().toString();
                Config.username = mMobile.getText().toString();
                Config.areacode = areaCode;
                Config.captcha = mCaptcha.getText().toString();
                Config.isRegister = true;
                start(UserAgreementFragment.newInstance());
            }
        } else if (id == R.id.close) {
            mActivity.finish();

        } else if (id == R.id.send_captcha) {
            if (checkMobile()) {
                // Only the phone number is checked before the request is sent.
                sendCaptcha(mMobile.getText().toString(),mError);
            }
        } else if (id == R.id.agreement) {
            start(UserAgreementFragment.newInstance());
        } else if (id == R.id.privacy) {
            start(PrivacyFragment.newInstance());
        }

    }



    /**
     * Sends appid, the registration captcha type, mobile and areaCode; server replies arrive in
     * onNext and request failures in onError.
     */
    protected void sendCaptcha(String mobileNum, TextView mError) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("appid",Config.GAME_ID);
        params.put("type", Config.CAPTCHA_TYPE_REG);
        params.put("mobile",mobileNum);
        params.put("areacode",areaCode);
        APIUtil.getUtil().mSendCaptcha(params, new HMSubscriber<BaseResult>(){
            @Override
            public void onNext(BaseResult result) {
                super.onNext(result);
                try {
                    // error 0 means the code was sent: the label is cleared and the button is
                    // locked by a countdown of 60*1000 ms in 1000 ms ticks.
                    if (result.error == 0) {
                        mError.setText("");
                        if (mCallback != null) {
                            mCallback.sendCaptchaSuccess();
                        }
                        new CountDownTimerUtils(mSendCaptcha,60*1000,1000).start();
                    }else {
                        // Non-zero codes are turned into text by analysisError and shown both as a
                        // long toast and in the label.
                        String msg = analysisError(result.error,mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msg, Toast.LENGTH_LONG);
                        mError.setText(msg);
                        if (mCallback != null) {
                            mCallback.sendCaptchaFailed(msg);
                        }

                    }
                } catch (Exception e) {
                    // If any step above throws, positive error codes are still reported through a
                    // short toast and the callback, with the label left as is; zero or negative
                    // codes fall back to the generic not-found message.
                    HMLog.printStackTrace(e);
                    if (result.error > 0){
                        String msg = analysisError(result.error,mActivity);
                        ToastUtil.getInstance(mActivity).showToast(msg);
                        if (mCallback != null) {
                            mCallback.sendCaptchaFailed(msg);
                        }

                    }else{
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.toast_error_not_find));

                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Transport failures only hide the loading dialog and show a generic toast;
                // mCallback is not told.
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);

            }
        });
    }
    // Stops at the first failing check so only its message is shown.
    private boolean checkAllInput() {
        // The mismatch check runs last, after each password has passed Validator.isPassword, so a
        // weak password is reported before a mismatch.
        return checkMobile()&&checkPassword()&&checkConfirmPassword()&&checkCaptcha()&&checkAgreement()&&checkNewAndConfirmPassword();
    }

    private boolean checkNewAndConfirmPassword() {
        boolean b = false;
        String newPass = mPassword.getText().toString();
        String confirmPass = mPasswordConfirm.getText().toString();
        // Exact, case-sensitive comparison, e.g. "Abc123" against "abc123" fails.
        if(newPass.equals(confirmPass)){
            b= true;
        }else{
            mError.setText(R.string.password_different);
            b= false;
        }
        return b;
    }

    private boolean checkMobile() {
        boolean b = false;
        String mobile = mMobile.getText().toString();
        // Only emptiness is tested; no format or length rule is applied to the number.
        if (TextUtils.isEmpty(mobile)) {
            mError.setText(R.string.mobile_null_error);
            Toast.makeText(mActivity,R.string.mobile_null_error,Toast.LENGTH_SHORT).show();
            b = false;
        } else if (mobile.length()<1) {
            mError.setText(R.string.msg_error_login);
            Toast.makeText(mActivity,R.string.msg_error_login,Toast.LENGTH_SHORT).show();
            b = false;
        } else {
            mError.setText("");
            b = true;
        }

        return b;
    }

    private boolean checkPassword() {
        boolean b = false;
        // Validator.isPassword decides the rule; a failure shows the hint_pwd text.
        if (Validator.isPassword(mPassword.getText().toString())) {
            mError.setText("");
            b = true;
        } else {
            mError.setText(mActivity.getResources().getString(R.string.hint_pwd));
            b = false;
        }

        return b;
    }

    private boolean checkConfirmPassword() {
        boolean b = false;
        // Same rule and message as checkPassword, applied to the confirmation field.
        if (Validator.isPassword(mPasswordConfirm.getText().toString())) {
            mError.setText("");
            b = true;
        } else {
            mError.setText(mActivity.getResources().getString(R.string.hint_pwd));
            b = false;
        }

        return b;
    }

    private boolean checkCaptcha() {
        boolean b = false;
        String captcha = mCaptcha.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            mError.setText(R.string.captcha_null_error);
            Toast.makeText(mActivity,R.string.captcha_null_error,Toast.LENGTH_SHORT).show();
            b = false;
        } else if (captcha.length()< 1 || captcha.length() > 6) {
            mError.setText(R.string.captcha_invalid_error);
            Toast.makeText(mActivity,R.string.captcha_invalid_error,Toast.LENGTH_SHORT).show();
            b = false;
        }else {
            mError.setText("");
            b = true;
        }
        return b;
    }

    protected boolean checkAgreement() {
        boolean b = false;
        // Reads only the checkbox, so opening the agreement screen does not tick it.
        if (mAgreementCheck.isChecked()) {
            mError.setText("");
            b = true;
        }else {
            mError.setText(R.string.msg_error_user_agreement);
            Toast.makeText(mActivity,R.string.msg_error_user_agreement,Toast.LENGTH_SHORT).show();
            b = false;
        }
        return b;
    }
}
