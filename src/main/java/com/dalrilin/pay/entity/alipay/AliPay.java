/*
 * Singleton that runs an Alipay payment and reports its outcome to the PayActivity that started
 * it. Pay stores the activity and order id in instance fields, so one payment is tracked at a
 * time. It then calls PayTask.payV2 on a new thread, because that call blocks until the user
 * finishes. The result map is posted to mHandler, which maps resultStatus "9000" to code 0 and
 * anything else to -1, then clears the activity reference.
 */
package com.dalrilin.pay.entity.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalrilin.pay.PayActivity;
import com.dalrilin.pay.R;

import java.util.Map;

public class AliPay {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final String TIP_PAY_SUCCESS = "支付成功";
    private static final String TIP_PAY_FAILED = "支付失败";
    private static final String RESULT_SUCCESS = "9000";
    PayActivity _payActivity;
    String OrderId;

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class AliPayInstance {
        private final static AliPay INSTANCE = new AliPay();
    }

    public static AliPay getInstance() {
        return AliPayInstance.INSTANCE;
    }

    public void Pay(final String orderInfo, final String orderId, final PayActivity activity) {
        OrderId = orderId;
        _payActivity = activity;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(_payActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void onPayDone(int payResult) {
        _payActivity.onPayDone(payResult);
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that builds the singleton. When
     * getInstance is first reached from PayActivity's reply handler, that thread is the main
     * thread, so results are handled there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, RESULT_SUCCESS)) {
                        Toast.makeText(_payActivity, _payActivity.getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        AliPay.this.onPayDone(0);
                    } else {
                        Toast.makeText(_payActivity, _payActivity.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                        AliPay.this.onPayDone(-1);
                    }
                    // Drops the reference so the singleton does not keep the finished activity.
                    _payActivity = null;
                    break;
                }
                // Authorization results only show a toast and do not call onPayDone.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, RESULT_SUCCESS) && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(_payActivity, _payActivity.getString(R.string.pay_succeed) + authResult, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_payActivity, _payActivity.getString(R.string.pay_succeed) + authResult, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
