package com.jay.sdk.hm.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时类
 */
public class  CountDownTimerUtils extends CountDownTimer {
    private Button mTextView;


    /**
     * The button stays unclickable from the first tick until onFinish.
     */
    public CountDownTimerUtils(Button textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }


    @Override

    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);

        // Integer division drops the fraction: 59500 ms left shows 59.
        mTextView.setText("再次获取(" + millisUntilFinished / 1000 + "S)");
    }

    @Override
    public void onFinish() {
        mTextView.setText("再次获取");
        mTextView.setClickable(true);
    }
}
