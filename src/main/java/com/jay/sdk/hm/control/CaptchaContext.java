/*
 * Requests an SMS verification code and reflects the reply in the caller's widgets. An error code
 * of 0 clears the error text and starts a countdown on the send button. A non-zero code is mapped
 * to a message by analysisError, which is toasted and written into the error view. A network
 * failure gives a generic toast. Being static, it works on whatever views and activity the caller
 * passes.
 */
package com.jay.sdk.hm.control;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.R;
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

public class CaptchaContext {

    /**
     * type is expected to be one of the Config CAPTCHA_TYPE codes, and appid comes from
     * Config.GAME_ID.
     */
    public static void sendCaptcha(final String mobile, String areacode, final String type, final Button mSendCaptcha, final TextView mError, final Activity mActivity) {
        Map<String, String> smsCodeParams = new HashMap<>();
        smsCodeParams.put(MapVaConfig.appid, Config.GAME_ID);
        smsCodeParams.put(MapVaConfig.type, type);
        smsCodeParams.put(MapVaConfig.mobile, mobile);
        smsCodeParams.put(MapVaConfig.areacode, areacode);
        APIUtil.getUtil().mSendCaptcha(smsCodeParams, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                super.onNext(baseResult);
                try {
                    if (baseResult.error == 0) {
                        mError.setText("");
                        // Counts down 60 000 ms in 1 000 ms steps on the send button, which gives
                        // sixty one-second ticks.
                        new CountDownTimerUtils(mSendCaptcha, 60 * 1000, 1000).start();   //倒计时

                    } else {
                        String content = analysisError(baseResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(content, Toast.LENGTH_LONG);

                        mError.setText(content);

                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    if (baseResult.error > 0) {
                        String content = analysisError(baseResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(content);
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.toast_error_not_find));
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

}
