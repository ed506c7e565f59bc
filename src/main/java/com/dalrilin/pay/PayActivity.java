/*
 * Screen where the user picks Alipay or WeChat H5 to pay for the PayInfo passed in the launching
 * intent. Confirming builds a JSON order body and posts it through HttpRequest to Payment's
 * payment URL. On a good reply the server data goes to AliPay or WeChatPay, which later call back
 * onPayDone. Closing, back, a failed request and an order error also end in onPayDone, which
 * finishes the screen and reports a code with the order id to Payment: 1 when the user closes, -1
 * on failure, and otherwise whatever the pay handlers pass.
 */
package com.dalrilin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrilin.connection.HttpRequest;
import com.dalrilin.connection.HttpRequestCallback;
import com.dalrilin.pay.data.PayInfo;
import com.dalrilin.pay.entity.alipay.AliPay;
import com.dalrilin.pay.entity.wechat.WeChatPay;
import com.dalrilin.utils.SystemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends AppCompatActivity {
    private PayInfo _payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_choose);
        // Later steps read _payInfo without a null check, so the intent must carry a "pay_info"
        // extra.
        _payInfo = getIntent().getParcelableExtra("pay_info");
    }

    /**
     * Closing counts as code 1, the same as the back button.
     */
    public void onClosePay(View view) {
        onPayDone(1);
    }

    public void onConfirmClicked(View view) {
        int checkId = ((RadioGroup) findViewById(R.id.payTypeGroup)).getCheckedRadioButtonId();
        // If no button is checked, the final else returns and nothing is sent.
        String payType = "";
        if (checkId == R.id.radioButtonAlipay) {
            payType = "alipay";
        } else if (checkId == R.id.radioButtonWechat){
            // The H5 flow hands off to the WeChat app, so the app is checked for before any order
            // is created.
            if (!isWeixinAvilible(this)) {
                Toast.makeText(this, getString(R.string.not_install_wechat), Toast.LENGTH_SHORT).show();
                return;
            }

            payType = "wechat_h5";
            // Builds {"scene_info":{"h5_info":{"type":"Android","app_name":…,"package_name":…}}}
            // from the host activity held by Payment and stores it as a string in extension, which
            // _genPaymentBody sends as extension_info. For Alipay, extension keeps whatever the
            // intent supplied.
            JSONObject ext = new JSONObject();
            JSONObject scene = new JSONObject();
            Activity mainActivity = Payment.getInstance().getActivity();
            JSONObject h5 = new JSONObject();
            h5.put("type", "Android");
            h5.put("app_name", SystemInfo.getAppName(mainActivity));
            h5.put("package_name", SystemInfo.getPackageName(mainActivity));
            scene.put("h5_info", h5);
            ext.put("scene_info", scene);
            _payInfo.extension = ext.toJSONString();
        } else {
            return;
        }

        _createPayOrder(payType);
    }

    /**
     * Scans every installed package for WeChat's package name and returns true on the first match.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                if(pinfo.get(i).packageName
                        .equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onPayDone(int payResult) {
        // Finishes this screen before notifying Payment with the order id from the launching
        // PayInfo.
        finish();
        Payment.getInstance().onPayDone(payResult, _payInfo.orderId);
    }

    /**
     * sign is forwarded from PayInfo as given; this method computes no signature.
     */
    private String _genPaymentBody(PayInfo payInfo, String payType) {
        String appId = Payment.getInstance().getAppId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_id", appId);
        jsonObject.put("title", payInfo.title);
        jsonObject.put("order_id", payInfo.orderId);
        jsonObject.put("goods_id", payInfo.goodsId);
        jsonObject.put("account_id", payInfo.accountId);
        jsonObject.put("price", payInfo.price);
        jsonObject.put("pay_type", payType);
        jsonObject.put("extension_info", payInfo.extension);
        jsonObject.put("sign", payInfo.sign);
        return jsonObject.toJSONString();
    }

    private void _createPayOrder(final String payType) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(Payment.getInstance().getPaymentUrl());
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=utf-8");
        httpRequest.setHeader(header);
        httpRequest.setMethod("POST");
        httpRequest.setBodyData(_genPaymentBody(_payInfo, payType));
        // HttpRequest delivers both callbacks on the UI thread, so the reply handler can show
        // toasts. On a connection failure, HttpRequest has already shown its own toast.
        httpRequest.setCallback(new HttpRequestCallback() {
            @Override
            public void onResponse(String jsonStr) {
                _onCreateOrderDone(jsonStr, payType);
            }

            @Override
            public void onConnectFailure(int errorCode) {
                onPayDone(-1);
            }
        });
        httpRequest.doRequest(this);
    }

    private void _onCreateOrderDone(String jsonStr, String payType) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // fastjson's getIntValue yields 0 when error_code is absent, so such a reply is handled as
        // a success.
        int errorCode = jsonObject.getIntValue("error_code");
        if (errorCode != 0) {
            Toast.makeText(this, getString(R.string.create_order_fail), Toast.LENGTH_SHORT).show();
            onPayDone(-1);
            return;
        }
        String orderId = jsonObject.getString("order_id");
        JSONObject otherData = jsonObject.getJSONObject("other_data");
        // The reply's other_data holds the Alipay order string under "result" for alipay and the
        // H5 page under "mweb_url" for wechat_h5. Only Alipay receives the server's order_id.
        switch (payType) {
            case "alipay":
                String orderInfo = otherData.getString("result");
                AliPay.getInstance().Pay(orderInfo, orderId, this);
                break;
            case "wechat_h5":
                String mwebUrl = otherData.getString("mweb_url");
                WeChatPay.getInstance().pay(mwebUrl, this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onPayDone(1);
    }
}
