/*
 * Shows a scrollable user agreement and acts on the user's choice. Close and Reject both clear the
 * registration flag in Config, send "false" through the static callback and finish the host
 * activity. Agree pops back, unless Config.isRegister is set; then it sends a registration request
 * built from the credentials held in Config. A successful response stores the account, then either
 * opens the ID check screen or reports the access token through the callback and finishes the
 * activity.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class UserAgreementFragment extends BaseFragment {
    public static Context context;
    /**
     * Static, so every instance shares one callback; each use is null-checked, so an unset
     * callback only skips the notification.
     */
    public static HmCallback mCallback;


    /**
     * Cached root view, so returning to this fragment reuses the same views and listeners instead
     * of building them again.
     */
    private View mView;
    private ImageView mClose;
    private Button mReject, mAgree;
    private TextView mAgreementContent;

    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and wires the listeners; later calls return the
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_user_agreement, null);
            mClose = mView.findViewById(R.id.close);
            mReject = mView.findViewById(R.id.reject);
            mAgree = mView.findViewById(R.id.agree);
            mAgreementContent = mView.findViewById(R.id.agreement_content);
            // All three buttons go to onClick, which tells them apart by view id.
            mClose.setOnClickListener(this);
            mReject.setOnClickListener(this);
            mAgree.setOnClickListener(this);
            mAgreementContent.setMovementMethod(ScrollingMovementMethod.getInstance());//滚动条
            setText();
        }
        return mView;

    }

    @Override
    public void onClick(View view) {
        // 库模块中的 R.id 不是常量，不能用于 switch
        int id = view.getId();
        if (id == R.id.close) {
            Config.isRegister = false;
            if (null != mCallback)
                mCallback.switchUserAccount("false");
            mActivity.finish();
        } else if (id == R.id.reject) {
            Config.isRegister = false;
            if (null != mCallback)
                mCallback.switchUserAccount("false");
            mActivity.finish();
        } else if (id == R.id.agree) {
            // Without the flag there is nothing to register, so agreeing just returns to the
            // previous fragment.
            if (Config.isRegister) {
                doRegister();
            } else {
                pop();
            }
        }
    }

    protected void doRegister() {
        // Cleared before the request is sent, so any later Agree tap pops back instead of sending
        // a second registration.
        Config.isRegister = false;
        // 注册前显示加载中
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("appid", Config.GAME_ID);
        map.put("mobile", Config.username);
        map.put("areacode", Config.areacode);
        map.put("password", Config.password);
        map.put("platform", Config.PLATFORM);
        map.put("captcha", Config.captcha);
        map.put("ID_verify", "0");

        APIUtil.getUtil().mRegister(map, new HMSubscriber<UserInfoResult>() {

            @Override
            public void onNext(UserInfoResult result) {
                // Hidden before any branch runs, so the loading dialog closes on both success and
                // server error.
                doHideLoadingDialog();
                super.onNext(result);
                try {
                    if (result.error == 0) {
                        registerSuccess(result);
                    } else {
                        // A non-zero error code is turned into a message and shown, then the user
                        // is popped back.
                        String message = analysisError(result.error, mActivity);
                        Log.i("RegisterError", message);
                        ToastUtil.getInstance(mActivity).showToast(message, Toast.LENGTH_LONG);
                        pop();

                    }
                } catch (Exception e) {
                    // Any exception while handling the result is only logged, so the fragment
                    // stays where it is.
                    HMLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a network failure the fragment stays open, but the flag is already
                // cleared, so Agree now pops instead of retrying.
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg, Toast.LENGTH_LONG);
            }
        });
    }

    protected void registerSuccess(UserInfoResult data) {
        // Tokens and identity are saved before the login state, so both are stored before control
        // leaves this fragment.
        UserStore.updateAccountData(data.access_token, data.uuid, data.username, data.refresh_token, mActivity);
        UserStore.setUserInfo(mActivity, data.toString());
        // As after a password login: an own account (auth_type "0") is login type 0, any other 1.
        if ("0".equals(data.auth_type)) {
            UserStore.updateLoginState(mActivity, 0, false, false);
        } else {
            UserStore.updateLoginState(mActivity, 1, false, false);
        }
        Log.i("Login_success", data.is_ID_verified + "");
        // When is_ID_verified is the string "0", the callback gets "false" and the ID check screen
        // is pushed instead of finishing.
        if ("0".equals(data.is_ID_verified)) {
            if (null != mCallback)
                mCallback.switchUserAccount("false");
            start(AuthCheckFragment.newInstance());
        } else {
            //获取登录注册成功
            String message = mActivity.getResources().getString(R.string.welcome_loging);
            // Shows the returned username followed by the localized welcome text.
            toast(data.username + " " + message);
            if (null != mCallback)
                mCallback.loginSuccess(data.access_token);
            //登录注册成功
            mActivity.finish();
        }
    }

    private void setText() {
        mAgreementContent.setText(R.string.user_agreement_content);
    }
}
