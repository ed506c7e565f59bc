package com.dalrilin.pay.entity.wechat;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrilin.pay.PayActivity;
import com.dalrilin.pay.R;

import java.util.HashMap;
import java.util.Map;

public class WeChatPay {
    /**
     * Compared with equals against each navigated URL, so only an exact match ends the payment.
     */
    private static final String RedirectUrl = "http://www.vendor.example/sdk_pay_done";
    private static final String Referer = "http://www.vendor.example";
    private WebView webView;
    private LinearLayout linearLayout;
    private PayActivity payActivity;
    /**
     * -2 means no outcome yet, -1 marks a failed hand-off to WeChat, and 0 marks a completed
     * return.
     */
    private int payResult = -2;

    private static class WeChatPayInstance {
        private final static WeChatPay INSTANCE = new WeChatPay();
    }

    private WeChatPay() {

    }

    public static WeChatPay getInstance() {
        return WeChatPayInstance.INSTANCE;
    }

    public void removeLayout() {
        if (linearLayout == null) {
            return;
        }
        ((ViewGroup)linearLayout.getParent()).removeView(linearLayout);
        linearLayout = null;
        webView = null;
    }

    public void pay(final String mweb_url, final PayActivity payActivity) {
        this.payActivity = payActivity;
        // Reset here so a -1 from an earlier payment does not carry over.
        payResult = -2;
        // Webview 必须运行在主线程
        payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _pay(mweb_url);
            }
        });
    }

    private void _onPayDone() {
        removeLayout();
        payActivity.onPayDone(payResult);
        payActivity = null;
    }

    private void _pay(String url) {
        // Appends with "&", so mweb_url must already contain a query. For example, "…?prepay_id=x"
        // becomes "…?prepay_id=x&redirect_url=" followed by RedirectUrl.
        String redirectUrl = url + "&redirect_url=" + RedirectUrl;
        linearLayout = new LinearLayout(payActivity.getApplicationContext());
        // A 1x1 size keeps the page out of sight, and the same params also size the WebView.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(1, 1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        payActivity.addContentView(linearLayout, params);

        webView = new WebView(payActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        linearLayout.addView(webView, params);
        webView.setWebViewClient(new WeChatH5WebViewClient());
        Map<String, String> head = new HashMap<>();
        head.put("Referer", Referer);
        webView.loadUrl(redirectUrl, head);
        // Hides the chooser while the payment runs in WeChat.
        payActivity.setVisible(false);
    }

    private class WeChatH5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    payActivity.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(payActivity, payActivity.getString(R.string.not_install_wechat), Toast.LENGTH_SHORT).show();
                    payResult = -1;
                }
                return true;
            } else if (url.equals(RedirectUrl)) {
                // Keeps an earlier -1: a failed hand-off followed by the redirect reports -1,
                // while a clean run reports 0.
                if (payResult <= -2) {
                    payResult = 0;
                }
                _onPayDone();
            } else {
                // Other links are reloaded by hand so each request carries the Referer header.
                Map<String, String> map = new HashMap<>();
                map.put("Referer", Referer);
                view.loadUrl(url, map);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }
    }
}
