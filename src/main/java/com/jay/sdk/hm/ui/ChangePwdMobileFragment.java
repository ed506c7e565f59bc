/*
 * Drives a password-reset screen where the user enters a mobile number, an SMS captcha and a new
 * password twice. The view is inflated once, and a spinner listener extracts the dialing code that
 * every request is sent with. Send-captcha first checks the mobile number; update-password runs
 * all checks and then calls the inherited reset request. Each check writes its message to one
 * shared error label and clears it on success, so the label shows the outcome of the last check
 * that ran.
 */
package com.jay.sdk.hm.ui;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.ChangePwdControl;
import com.jay.sdk.hm.utils.Validator;

public class ChangePwdMobileFragment extends ChangePwdControl {


    private ImageView mLeft, mClose;
    /**
     * Plain input fields; their text is read on each click, so there is no separate model object
     * to keep in sync.
     */
    private EditText mMobile, mCaptcha, mPassword, mPasswordConfirm;
    private Button mSendCaptcha, mUpdatePwd;
    private TextView mError;
    private Spinner mAreaCode;
    /**
     * Digits after the "+" of the selected spinner entry; null until the spinner reports a
     * selection.
     */
    private String areaCode;
    private View mView;

    public ChangePwdMobileFragment() {
    }

    public static ChangePwdMobileFragment newInstance() {
        return new ChangePwdMobileFragment();
    }

    public static HmCallback mCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in a field and reused, so later onCreateView calls skip inflation and
        // initView and the listeners are not added twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_forget_password_mobile, null);
            initView();
        }

        return mView;
    }

    private void initView() {
        mLeft = mView.findViewById(R.id.left);
        mClose = mView.findViewById(R.id.close);
        mMobile = mView.findViewById(R.id.mobile);
        mCaptcha = mView.findViewById(R.id.captcha);
        mPassword = mView.findViewById(R.id.password);
        mPasswordConfirm = mView.findViewById(R.id.password_confirm);
        mSendCaptcha = mView.findViewById(R.id.send_captcha);
        mUpdatePwd = mView.findViewById(R.id.update_pwd);
        mError = mView.findViewById(R.id.error);

        mClose.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mSendCaptcha.setOnClickListener(this);
        mUpdatePwd.setOnClickListener(this);

        mAreaCode = mView.findViewById(R.id.area_code);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.area_code, R.layout.spinner_layout);

        adapter.setDropDownViewResource(R.layout.spinner_item);
        mAreaCode.setAdapter(adapter);
        mAreaCode.setBackgroundColor(Color.TRANSPARENT);
        mAreaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String country = parent.getItemAtPosition(position).toString();
                // If the entry has no "+", indexOf returns -1, so the substring starts at 0 and
                // the whole entry becomes the code; "Label +12" yields "12".
                int beginIndex = country.indexOf("+");
                areaCode = country.substring(beginIndex + 1, country.length());
                Log.i("spinner", country);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.left) {
            pop();
        } else if (id == R.id.update_pwd) {
            // The reset call receives only the captcha and area code as arguments; checkAllInput
            // has just stored the mobile and password in Config.username and Config.password.
            if (checkAllInput()) {
                String captcha = mCaptcha.getText().toString();
                retrievePasswordByMobile(captcha, areaCode);
            }
        } else if (id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.send_captcha) {
            // Only the mobile number is validated here, since a captcha can be requested before
            // the password fields are filled.
            if (checkMobile()) {
                sendCaptcha(mMobile.getText().toString(), areaCode, mError, mSendCaptcha);

            }
        }

    }

    private boolean checkAllInput() {

        // The && chain stops at the first failing check, so its message stays in mError and the
        // later checks never overwrite it.
        boolean isValid = checkMobile() && checkPassword() && checkConfirmPassword() && checkCaptcha();
        if (isValid) {
            //验证过，检测密码和确认密码内容是否一致
            if (mPassword.getText().toString().equals(mPasswordConfirm.getText().toString())) {
                isValid = true;
            } else {
                isValid = false;
                mError.setText(R.string.password_different);
            }
        }
        // These Config fields are written on every call, whether validation passed or not.
        Config.password = mPassword.getText().toString();
        Config.username = mMobile.getText().toString();
        return isValid;
    }

    private boolean checkMobile() {

        boolean isValid = true;
        //获取输入框中的值
        String mobile = mMobile.getText().toString();
        //判断是否为null
        if (TextUtils.isEmpty(mobile)) {
            isValid = false;
            mError.setText(R.string.mobile_null_error);
            Toast.makeText(mActivity, R.string.mobile_null_error, Toast.LENGTH_SHORT).show();
        } else {
            int length = mobile.length();
            //判断手机号长度
            if (length < 1) {
                isValid = false;
                mError.setText(R.string.msg_error_login);
                Toast.makeText(mActivity, R.string.msg_error_login, Toast.LENGTH_SHORT).show();
            } else {
                mError.setText("");
            }
        }
        return isValid;
    }

    private boolean checkPassword() {

        boolean isValid = true;
        String psw = mPassword.getText().toString();
        // The rule itself lives in Validator.isPassword; on failure the hint_pwd text tells the
        // user the expected format.
        if (Validator.isPassword(psw)) {
            isValid = true;
            mError.setText("");
        } else {
            isValid = false;
            String hint_pwd = mActivity.getResources().getString(R.string.hint_pwd);
            mError.setText(hint_pwd);
        }
        return isValid;
    }

    private boolean checkConfirmPassword() {

        boolean isValid;
        // Same rule as checkPassword, applied to the confirmation field so each field gets its own
        // check.
        String psw = mPasswordConfirm.getText().toString();
        if (Validator.isPassword(psw)) {
            isValid = true;
            mError.setText("");
        } else {
            isValid = false;
            String hint_pwd = mActivity.getResources().getString(R.string.hint_pwd);
            mError.setText(hint_pwd);
        }
        return isValid;
    }

    private boolean checkCaptcha() {

        boolean isValid = false;
        String captcha = mCaptcha.getText().toString();
        //判断是否为null
        if (TextUtils.isEmpty(captcha)) {
            isValid = false;
            mError.setText(R.string.captcha_null_error);
            Toast.makeText(mActivity, R.string.captcha_null_error, Toast.LENGTH_SHORT).show();
        } else {
            int length = captcha.length();
            //判断验证码长度
            if (length < 1 || length > 6) {
                isValid = false;
                mError.setText(R.string.captcha_invalid_error);
                Toast.makeText(mActivity, R.string.captcha_invalid_error, Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
                mError.setText("");
            }
        }
        return isValid;
    }


}
