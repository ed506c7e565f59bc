/*
 * Runs a countdown on a button: each tick disables it and shows the whole seconds left, e.g.
 * 59,800 ms left shows 59; onFinish restores the plain label and makes it clickable.
 */
package com.jay.sdk.hm.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时类
 */
public class  CountDownTimerUtils extends CountDownTimer {
    private Button mButton;


    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
    }


    @Override

    public void onTick(long millisUntilFinished) {

        mButton.setClickable(false);

        mButton.setText("再次获取(" + millisUntilFinished / 1000 + "S)");
    }

    @Override
    public void onFinish() {
        mButton.setText("再次获取");
        mButton.setClickable(true);
    }
}
