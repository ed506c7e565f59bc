package com.dalrilin.pay;

import android.app.Activity;
import android.content.Intent;

import com.dalrilin.pay.data.PayInfo;

/**
 * Entry point of the payment: init once with the game activity, the app id and the payment
 * server's URL, then pay opens PayActivity and the listener hears its result (0 paid, -1 failed,
 * 1 closed) with the order id.
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    private Activity activity;
    private String appId;
    private String paymentUrl;
    private PayListener listener;

    public interface PayListener {
        void onPayDone(int payResult, String orderId);
    }

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String paymentUrl) {
        this.activity = activity;
        this.appId = appId;
        this.paymentUrl = paymentUrl;
    }

    public void pay(PayInfo payInfo, PayListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("pay_info", payInfo);
        activity.startActivity(intent);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void onPayDone(int payResult, String orderId) {
        if (listener != null) {
            listener.onPayDone(payResult, orderId);
        }
    }
}
