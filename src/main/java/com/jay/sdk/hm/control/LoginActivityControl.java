/*
 * Activity base for login screens. It runs two server calls and hands their results to hook
 * methods that are empty here: showUI, userInfoSuccess, userInfoOtherSuccess and onCreateED.
 * asyncUserInfo logs in with the stored refresh token and routes the reply by auth_type.
 * GetInitConfigInfo fetches the initial configuration, stores it statically, and then calls
 * onCreateED on every path, so a subclass can put its setup there.
 */
package com.jay.sdk.hm.control;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseActivity;
import com.jay.sdk.hm.constant.MapVaConfig;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class LoginActivityControl extends BaseActivity {
    /**
     * Static and shared; when null, switchUserAccount is skipped.
     */
    public static HmCallback mCallback;
    public int addIndex = 0;

    /**
     * The refresh token comes from UserStore. An error code of 0 or below counts as success. A
     * positive code toasts the mapped message, reports switchUserAccount("false"), clears the
     * stored login and calls showUI so the user can log in again.
     */
    protected void asyncUserInfo(final Context mContext) {
        doShowLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put(MapVaConfig.refresh_token, UserStore.getRefreshToken(mContext));
        APIUtil.getUtil().refreshTokenLogin(params, new HMSubscriber<UserInfoResult>() {
            @Override
            public void onNext(UserInfoResult userInfoResult) {
                super.onNext(userInfoResult);
                doHideLoadingDialog();
                try {
                    // This string form of the reply is passed to the success hooks alongside the
                    // object.
                    String result = userInfoResult.toString();                            //获取返回内容
                    if (userInfoResult.error <= 0) {
                        // auth_type "0" goes to userInfoSuccess and any other value goes to
                        // userInfoOtherSuccess. A null auth_type throws here and lands in the
                        // catch, which toasts the token error and calls showUI.
                        if (userInfoResult.auth_type.equals("0")) {
                            userInfoSuccess(userInfoResult, result);
                        } else {
                            userInfoOtherSuccess(userInfoResult, result);
                        }
                    } else {
                        String content = analysisError(userInfoResult.error, mContext);
                        ToastUtil.getInstance(mContext).showToast(content, Toast.LENGTH_LONG);
                        if (mCallback != null) mCallback.switchUserAccount("false");
                        UserStore.userLogout(mContext);
                        showUI();
                    }

                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    ToastUtil.getInstance(mContext).showToast(R.string.toast_error_token, Toast.LENGTH_LONG);
                    showUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only hides the dialog and toasts; showUI is not called on this
                // path.
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mContext).showToast(R.string.error_msg, Toast.LENGTH_LONG);

            }

        });
    }


    public void showUI() {

    }


    public void userInfoSuccess(UserInfoResult userInfoResult, String result) {

    }

    public void userInfoOtherSuccess(UserInfoResult userInfoResult, String result) {

    }

    public void onCreateED(@Nullable Bundle savedInstanceState) {

    }


    /**
     * Sends an empty parameter map. onCreateED is reached after a normal reply, an error reply, a
     * throw during handling, onError, and a throw from the call itself.
     */
    public void GetInitConfigInfo(final Bundle savedInstanceState) {

        Log.i("result_result_result_", "result_result_result_" + 1001.101);
        doShowLoadingDialog();
        HashMap<String, String> infoConfigMap = new HashMap<>();

        try {
            APIUtil.getUtil().getInitConfig(infoConfigMap, new HMSubscriber<StartShowActivityResult>() {
                @Override
                public void onNext(StartShowActivityResult initConfig) {
                    super.onNext(initConfig);
                    // Shown again on arrival, then hidden in each branch below, so the dialog
                    // closes on every path through onNext.
                    doShowLoadingDialog();
                    try {


                        Log.i("result_result_result_", "result");
                        //获取返回内容
                        String result = new Gson().toJson(initConfig);
                        //保存服务端返回的所有参数到静态
                        initConfig.SetNumberToStatic(initConfig);
                        Log.i("result_result_result_", "result" + result);
                        // Both branches act alike. The config was already stored above, so an
                        // error reply is stored too.
                        if (initConfig.error <= 0) {
                            doHideLoadingDialog();
                            onCreateED(savedInstanceState);
                        } else {
                            doHideLoadingDialog();
                            onCreateED(savedInstanceState);
                        }
                    } catch (Exception e) {
                        Log.i("result_result_result_", "result_result_result_" + 1001.14455);

                        doHideLoadingDialog();
                        onCreateED(savedInstanceState);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Log.i("result_result_result_", "result_result_result_" + 1001.17766533);

                    doHideLoadingDialog();
                    onCreateED(savedInstanceState);

                }

            });
        } catch (Throwable e) {
            // Covers a throw while the request is built or subscribed, so the setup hook still
            // runs.
            doHideLoadingDialog();
            onCreateED(savedInstanceState);
        }
    }
}
