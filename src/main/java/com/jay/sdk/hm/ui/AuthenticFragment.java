/*
 * Collects a real name and ID card number, checks them locally, and sends them with the stored
 * access token for identity verification. onClick passes the confirm press through checkAllInput
 * and then doDentityVerification. That method's subscriber handles the reply: code 0 leads to
 * authenticSuccess, which updates the login state, hands the token to the static callback and
 * finishes the activity. Other codes and network errors show a message and push a new
 * AuthenticFragment. Focus changes swap the field hints and colors and refresh the error line.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class AuthenticFragment extends BaseFragment {

    protected View mView;
    protected Button mConfirm;
    protected ImageView mLeft;
    protected ImageView mClose;
    protected EditText mRealName;
    protected EditText mIdCard;
    protected TextView mAuthText;
    protected TextView mError;

    /**
     * Shared by all instances and set from outside; every call on it is guarded by a null check.
     */
    public static HmCallback mCallback;

    public static AuthenticFragment newInstance() {
        return new AuthenticFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated only once; later calls reuse mView and its listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_authentication, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        mLeft = mView.findViewById(R.id.left);
        mClose = mView.findViewById(R.id.close);
        mConfirm = mView.findViewById(R.id.confirm);
        mRealName = mView.findViewById(R.id.realname);
        mIdCard = mView.findViewById(R.id.ID_card);
        mAuthText = mView.findViewById(R.id.auth_text);
        mError = mView.findViewById(R.id.error);

        // The close button is hidden, so the left arrow is the visible way back.
        mClose.setVisibility(View.GONE);
        mAuthText.setText(Html.fromHtml("<font color='#4e4e4e'>为了您的游戏体验，请使用本人持有的真实证件进行填写。</font>" +
                "<font color='#ff0000'>实名信息一旦确认将不可更改，请您谨慎填写。</font>"));

        mClose.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mRealName.setOnFocusChangeListener(this);
        mIdCard.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            // Reports "false" first, then returns to the previous fragment on the stack.
            pop();
        } else if (id == R.id.confirm) {
            // The request is sent only when both field checks pass.
            if (checkAllInput()) {
                doDentityVerification();
            }
        } else if (id == R.id.close) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            mActivity.finish();
        }

    }

    //实名认证验证
    protected void doDentityVerification() {
        // The loading dialog shown here is hidden in both onNext and onError, so a reply or a
        // failure always dismisses it.
        doShowLoadingDialog();
        Map<String, String> maps = new HashMap<String, String>();
        // The token is read from UserStore at send time; "ID_card" and "realname" are the request
        // keys for the two field values.
        maps.put("access_token", UserStore.getToken(mActivity));
        maps.put("ID_card", mIdCard.getText().toString());
        maps.put("realname", mRealName.getText().toString());

        APIUtil.getUtil().DentityVerificaReg(maps, new HMSubscriber<AuthenticaVerifyResult>() {
            @Override
            public void onNext(AuthenticaVerifyResult authenticaVerifyResult) {
                doHideLoadingDialog();
                super.onNext(authenticaVerifyResult);
                // Any exception thrown while handling the reply is logged and turned into the
                // default error toast instead of escaping the subscriber.
                try {
                    if (authenticaVerifyResult.error == 0) {
                        //实名成功
                        authenticSuccess();
                    } else {
                        if (authenticaVerifyResult.error == 21003 || authenticaVerifyResult.error == 21202
                                || authenticaVerifyResult.error ==31004){
                            ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证", Toast.LENGTH_LONG);
                            start(AuthenticFragment.newInstance());
                        }
                        // For a nonzero code, analysisError gives the message shown, a fresh
                        // AuthenticFragment is pushed so the user can enter the data again, and
                        // the callback is told "false".
                        String msg = analysisError(authenticaVerifyResult.error, AuthenticFragment.this.getContext());
                        ToastUtil.getInstance(mActivity).showToast(msg, Toast.LENGTH_LONG);
                        start(AuthenticFragment.newInstance());
                        if (mCallback != null) {
                            mCallback.switchUserAccount("false");
                        }
                    }

                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_default, Toast.LENGTH_LONG);
                }

            }

            // A network failure shows a generic message and pushes a fresh form, but unlike a
            // rejected reply it does not notify the callback.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg, Toast.LENGTH_LONG);
                start(AuthenticFragment.newInstance());

            }
        });
    }

    //实名认证成功
    protected void authenticSuccess(){
        Log.i("Authentic","AuthenticSuccess");
        // The stored login state is updated before loginSuccess, and the token passed on is read
        // from UserStore, not taken from the reply.
        UserStore.updateLoginState(mActivity,0,false,true);
        if(mCallback!=null){
            mCallback.loginSuccess(UserStore.getToken(mActivity));
        }

        ToastUtil.getInstance(mActivity).showToast(R.string.toast_success_authentic, Toast.LENGTH_LONG);
        mActivity.finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.realname) {
            int realNameLength = (mRealName.getText().toString()).length();
            // An empty field that loses focus shows the prompt hint in darker gray (#8a8a8a);
            // gaining focus, or leaving with text, shows the input hint in lighter gray (#c0c0c0).
            if (!hasFocus && realNameLength <= 0) {
                mRealName.setHint(R.string.hint_real_name);
                mRealName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mRealName.setHint(R.string.hint_real_name_input);
                mRealName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            // Focusing the name clears the error text. Leaving it runs checkRealNameLength, whose
            // return value is not used here.
            if (hasFocus) {
                mError.setText("");
            } else {
                checkRealNameLength();
            }
        } else if (id == R.id.ID_card) {
            int idCardLength = (mIdCard.getText().toString()).length();
            if (!hasFocus && idCardLength <= 0) {
                mIdCard.setHint(R.string.hint_ID_card);
                mIdCard.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mIdCard.setHint(R.string.hint_ID_card_input);
                mIdCard.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
        }

    }

    private boolean checkAllInput() {
        // The ID card is checked first; because && short-circuits, an empty ID card shows only its
        // own error and the name is not checked.
        return checkIdCardInput() && checkRealName();
    }


    /*
     * 校验真实姓名
     **/
    private boolean checkRealName() {
        String realName = mRealName.getText().toString();
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(realName)) {
            mError.setText(R.string.realname_null_error);
            Toast.makeText(mActivity, R.string.realname_null_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (realName.length() < 1) {
            mError.setText(R.string.realname_invalid_error);
            Toast.makeText(mActivity, R.string.realname_invalid_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        mError.setText("");
        return true;
    }

    /*
     * 校验身份证是否为空
     **/
    private boolean checkIdCardInput() {
        String idCard = mIdCard.getText().toString();

        if (TextUtils.isEmpty(idCard)) {
            mError.setText(R.string.idcard_null_error);
            Toast.makeText(mActivity, R.string.idcard_null_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (idCard.length() < 1) {
            mError.setText(R.string.msg_error_id_card);
            Toast.makeText(mActivity, R.string.msg_error_id_card, Toast.LENGTH_SHORT).show();
            return false;
        }
        mError.setText("");
        return true;
    }

    /*
     * Clears the error for names of two or more characters, otherwise shows the name error
     **/
    private boolean checkRealNameLength() {
        // This two-character rule runs only when the name field loses focus; confirm goes through
        // checkRealName, which only requires the name to be non-empty. For example, "A" sets
        // realname_invalid_error here, yet it can still be submitted with confirm.
        String realName = mRealName.getText().toString();
        if (realName.length() >= 2) {
            mError.setText("");
            return true;
        } else {
            mError.setText(R.string.realname_invalid_error);
            return false;
        }
    }
}
