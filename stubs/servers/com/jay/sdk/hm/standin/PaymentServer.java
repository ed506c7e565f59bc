// Stand-in for the payment server (a game's server: not rebuilt), for tests and the example, served
// over HTTPS. It creates the order from the JSON that PayActivity posts: without app_id, order_id,
// price or sign it refuses with error_code 1; else error_code 0, the order_id and other_data:
// "result" (the order text that Alipay's PayTask takes) for alipay, "mweb_url" for wechat_h5.
// Any other path than /order/create answers 404.
package com.jay.sdk.hm.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class PaymentServer extends Dispatcher {
    /** The bodies of the orders created, in order. */
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!"/order/create".equals(request.getPath())) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, Object> in = new Gson().fromJson(request.getBody().readUtf8(), new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String key : new String[]{"app_id", "order_id", "price", "sign"}) {
            if (in == null || in.get(key) == null || String.valueOf(in.get(key)).isEmpty()) {
                answer.put("error_code", 1);
                answer.put("msg", "missing " + key);
                return json(answer);
            }
        }
        orders.add(in);
        Map<String, Object> otherData = new LinkedHashMap<>();
        if ("wechat_h5".equals(in.get("pay_type"))) {
            otherData.put("mweb_url", request.getRequestUrl().resolve("/h5pay?order_id=" + in.get("order_id")).toString());
        } else {
            otherData.put("result", "app_id=" + in.get("app_id") + "&out_trade_no=" + in.get("order_id")
                    + "&total_amount=" + in.get("price") + "&subject=" + in.get("title") + "&sign=" + in.get("sign"));
        }
        answer.put("error_code", 0);
        answer.put("order_id", in.get("order_id"));
        answer.put("other_data", otherData);
        return json(answer);
    }

    private static MockResponse json(Map<String, Object> answer) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(answer));
    }
}
