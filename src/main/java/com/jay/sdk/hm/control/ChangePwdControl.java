/*
 * Fragment base for retrieving a password by mobile number. sendCaptcha requests a retrieve-type
 * SMS code and starts the countdown. retrievePasswordByMobile then submits that captcha along with
 * the mobile and new password held in Config.username and Config.password. The loading dialog is
 * shown for the duration of the retrieval call, and the fragment is popped on success. Both
 * methods report their outcome to the static mCallback when one is set.
 */
package com.jay.sdk.hm.control;

import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.MapVaConfig;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.CountDownTimerUtils;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdControl extends BaseFragment {
    /**
     * Static, so it is shared by all instances. When null, results are only toasted or shown, and
     * no one is notified.
     */
    public static HmCallback mCallback;

    /**
     * Preconditions: Config.username holds the mobile and Config.password holds the new password.
     * captcha is the code received after sendCaptcha.
     */
    public void retrievePasswordByMobile(String captcha, String areacode) {
        doShowLoadingDialog();
        Map<String, String> retrievParams = new HashMap<String, String>();
        retrievParams.put(MapVaConfig.appid, Config.GAME_ID);
        retrievParams.put(MapVaConfig.mobile, Config.username);
        retrievParams.put(MapVaConfig.areacode, areacode);
        retrievParams.put(MapVaConfig.password, Config.password);
        retrievParams.put(MapVaConfig.platform, Config.PLATFORM);
        retrievParams.put(MapVaConfig.captcha, captcha);
        // Only the key set is logged, not the values.
        Log.i("access_token", "access_token" + retrievParams.keySet());
        APIUtil.getUtil().mRetrievePassword(retrievParams, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                // The dialog is hidden before the reply is parsed, so it closes even if parsing
                // throws.
                doHideLoadingDialog();
                super.onNext(baseResult);

                try {
                    if (baseResult.error == 0) {
                        ToastUtil.getInstance(mActivity).showToast(R.string.infor_update_success);
                        if (mCallback != null) mCallback.retrievePasswordSuccess();
                        // pop() runs after the callback and removes this fragment from the
                        // fragment stack.
                        pop();

                    } else {
                        String content = analysisError(baseResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(content);
                        if (mCallback != null) mCallback.retrievePasswordFailed(content);
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * The type is fixed to retrieve. Unlike CaptchaContext, a non-zero code shows no toast here;
     * it goes only into mError and the callback.
     */
    protected void sendCaptcha(String mobile, String areacode, final TextView mError, final Button mSendCaptcha) {

        Map<String, String> smsCodeParams = new HashMap<>();
        smsCodeParams.put(MapVaConfig.appid, Config.GAME_ID);
        smsCodeParams.put(MapVaConfig.type, Config.CAPTCHA_TYPE_RETRIEVE);
        smsCodeParams.put(MapVaConfig.mobile, mobile);
        smsCodeParams.put(MapVaConfig.areacode, areacode);
        APIUtil.getUtil().mSendCaptcha(smsCodeParams, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                super.onNext(baseResult);
                try {
                    if (baseResult.error == 0) {
                        mError.setText("");
                        if (mCallback != null) mCallback.sendCaptchaSuccess();
                        new CountDownTimerUtils(mSendCaptcha, 60 * 1000, 1000).start();   //倒计时
                    } else {
                        String content = analysisError(baseResult.error, mActivity);
                        mError.setText(content);
                        if (mCallback != null) mCallback.sendCaptchaFailed(content);
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    if (baseResult.error > 0) {
                        String content = analysisError(baseResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(content);
                        if (mCallback != null) mCallback.sendCaptchaFailed(content);
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.toast_error_not_find));
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

}
