package com.dalrilin.pay;

import static com.jay.sdk.hm.SdkTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.dalrilin.pay.data.PayInfo;
import com.dalrilin.pay.entity.alipay.AuthResult;
import com.dalrilin.pay.entity.alipay.PayResult;
import com.jay.sdk.hm.standin.StandInServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Callback reports in arrival order; tests read index 0 for the first and clear the list
     * before a second order in the same test.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Bare host activity that Payment starts PayActivity from; its shadow hands back the started
     * intent.
     */
    private Activity game;
    private PayActivity payActivity;

    @Before
    public void startPaymentServer() throws Exception {
        StandInServers.start();
        StandInServers.trustPaymentServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Payment.getInstance().init(game, "app-1", StandInServers.paymentUrl());
    }

    /**
     * Builds a complete signed order; tests vary only the order id, or clear sign to make the
     * server refuse it.
     */
    private static PayInfo order(String orderId) {
        PayInfo info = new PayInfo();
        info.title = "60 钻石";
        info.orderId = orderId;
        info.goodsId = "diamond-60";
        info.accountId = "account-1";
        info.price = "6.00";
        info.sign = "signature";
        return info;
    }

    /**
     * pay itself only starts an activity, so the PayActivity is built here from the next intent
     * the game started; every later helper acts on this payActivity, which each call replaces.
     */
    private void pay(PayInfo info) {
        Payment.getInstance().pay(info, (result, orderId) -> results.add(result + ":" + orderId));
        payActivity = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search that returns the first view of the type, the root itself included, or
     * null if there is none; used to spot the WebView that the WeChat H5 route adds at run time.
     */
    private <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the string resource against text or content description, as flags choose, and clicks
     * the first match; views.get(0) throws IndexOutOfBoundsException when nothing matches, which
     * fails the test.
     */
    private void click(int text, int flags) {
        ArrayList<View> views = new ArrayList<>();
        payActivity.getWindow().getDecorView().findViewsWithText(views, payActivity.getString(text), flags);
        views.get(0).performClick();
    }

    private void confirm() {
        click(R.string.confirm, View.FIND_VIEWS_WITH_TEXT);
    }

    /**
     * Waits for the callback, then checks the first result, the latest toast and that PayActivity
     * is closing; a test that pays twice must clear results before calling this again.
     */
    private void assertResult(String expected, int toast) {
        waitFor(() -> !results.isEmpty());
        assertEquals(expected, results.get(0));
        assertEquals(payActivity.getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(payActivity.isFinishing());
    }

    @Test
    public void alipayUnpaidTellsTheGameItFailed() {
        // No radio button is touched, and the created order says alipay; without
        // payNextOrderForTest the test expects -1.
        pay(order("order-1"));
        confirm();
        assertResult("-1:order-1", R.string.pay_fail);
        // The first recorded order shows what Payment sent: the app id given to init, the pay type
        // and the goods id.
        Map<String, Object> created = StandInServers.payment.orders.get(0);
        assertEquals("app-1", created.get("app_id"));
        assertEquals("alipay", created.get("pay_type"));
        assertEquals("diamond-60", created.get("goods_id"));
    }

    @Test
    public void alipayPaidTellsTheGameItSucceeded() {
        // Marks the next Alipay order as paid, so the same flow now ends with 0.
        PayTask.payNextOrderForTest();
        pay(order("order-2"));
        confirm();
        assertResult("0:order-2", R.string.pay_succeed);
    }

    @Test
    public void weChatWithoutTheAppCreatesNoOrder() {
        pay(order("order-3"));
        ((RadioButton) payActivity.findViewById(R.id.radioButtonWechat)).setChecked(true);
        confirm();
        assertEquals(payActivity.getString(R.string.not_install_wechat), ShadowToast.getTextOfLatestToast());
        // Idles the looper so that any late callback or order would show up before the empty
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertTrue(StandInServers.payment.orders.isEmpty());
        assertFalse(payActivity.isFinishing());
    }

    @Test
    public void weChatH5PaysInItsWebViewUntilTheDoneUrl() {
        // Installing a package under this name makes Payment treat WeChat as present and take the
        // H5 route.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
        pay(order("order-4"));
        ((RadioButton) payActivity.findViewById(R.id.radioButtonWechat)).setChecked(true);
        confirm();
        // The WebView is added only after the order comes back, so the test polls for it.
        waitFor(() -> find(payActivity.getWindow().getDecorView(), WebView.class) != null);
        WebView webView = find(payActivity.getWindow().getDecorView(), WebView.class);
        Map<String, Object> created = StandInServers.payment.orders.get(0);
        assertEquals("wechat_h5", created.get("pay_type"));
        // extension_info is a JSON string that must carry the game's own package name.
        assertTrue(String.valueOf(created.get("extension_info")).contains("\"package_name\":\"" + game.getPackageName() + "\""));
        // The loaded page must name the done URL as its redirect target.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("&redirect_url=http://www.vendor.example/sdk_pay_done"));

        // Calling the client's override with the done URL stands in for the page finishing, which
        // the game then hears as success.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.vendor.example/sdk_pay_done");
        waitFor(() -> !results.isEmpty());
        assertEquals("0:order-4", results.get(0));
    }

    @Test
    public void refusedOrderAndUnreachableServerFail() {
        PayInfo unsigned = order("order-5");
        // A null sign makes the server refuse the order, shown by the create_order_fail toast.
        unsigned.sign = null;
        pay(unsigned);
        confirm();
        assertResult("-1:order-5", R.string.create_order_fail);

        results.clear();
        // Swapping the path for one the server does not serve reports a network failure rather
        // than a refused order.
        Payment.getInstance().init(game, "app-1", StandInServers.paymentUrl().replace("/order/create", "/missing"));
        pay(order("order-6"));
        confirm();
        assertResult("-1:order-6", R.string.net_connect_fail);

        results.clear();
        // Nothing listens on port 1 of loopback, so the connection itself fails, with the same
        // message.
        Payment.getInstance().init(game, "app-1", "https://127.0.0.1:1/order/create");
        pay(order("order-7"));
        confirm();
        assertResult("-1:order-7", R.string.net_connect_fail);
    }

    @Test
    public void closeOrBackTellsTheGameOne() {
        pay(order("order-8"));
        // The close button is found by content description, not text; result 1 is read at once
        // with no waitFor, so it must arrive during the click.
        click(R.string.close, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("1:order-8", results.get(0));
        assertTrue(payActivity.isFinishing());
        pay(order("order-9"));
        // Back on a second screen gives the same 1, added after the first.
        payActivity.onBackPressed();
        assertEquals("1:order-9", results.get(1));
    }

    @Test
    public void alipayResultsAreReadFromTheResultMap() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        // Auth fields inside result are quoted key=value pairs joined by &.
        raw.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"abc\"");
        raw.put("memo", "");
        assertEquals("9000", new PayResult(raw).getResultStatus());
        // With true the quotes are stripped from values, so the code reads 200, while false keeps
        // "\"200\"".
        AuthResult auth = new AuthResult(raw, true);
        assertEquals("9000", auth.getResultStatus());
        assertEquals("200", auth.getResultCode());
        assertEquals("\"200\"", new AuthResult(raw, false).getResultCode());
        // With no result entry the code is null, and a null map gives a null status rather than an
        // exception.
        raw.remove("result");
        assertNull(new AuthResult(raw, true).getResultCode());
        assertNull(new PayResult(null).getResultStatus());
    }
}
