// Stand-in for WeChat's OAuth server (sign-in service, not rebuilt), for tests and the example:
// sns/oauth2/access_token turns a code that issueCode handed out (as the WeChat app would, after
// the player agrees) into an access token, openid and refresh token, once; sns/oauth2/refresh_token
// gives a new access token for a known refresh token. Anything else answers an errcode.
package com.jay.sdk.hm.standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class WeChatOAuthServer extends Dispatcher {
    private final Map<String, String> openidByCode = new ConcurrentHashMap<>();
    private final Map<String, String> openidByRefreshToken = new ConcurrentHashMap<>();

    /** A one-time code for a new WeChat user, as the WeChat app hands it to WXEntryActivity. */
    public String issueCode() {
        String code = UUID.randomUUID().toString();
        openidByCode.put(code, "openid-" + UUID.randomUUID());
        return code;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Map<String, Object> answer = new LinkedHashMap<>();
        String openid = null;
        if (path.equals("/sns/oauth2/access_token")) {
            String code = request.getRequestUrl().queryParameter("code");
            openid = code == null ? null : openidByCode.remove(code);
        } else if (path.equals("/sns/oauth2/refresh_token")) {
            String refreshToken = request.getRequestUrl().queryParameter("refresh_token");
            openid = refreshToken == null ? null : openidByRefreshToken.remove(refreshToken);
        }
        if (openid == null) {
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code or refresh_token");
        } else {
            String refreshToken = UUID.randomUUID().toString();
            openidByRefreshToken.put(refreshToken, openid);
            answer.put("access_token", UUID.randomUUID().toString());
            answer.put("expires_in", 7200);
            answer.put("refresh_token", refreshToken);
            answer.put("openid", openid);
            answer.put("scope", "snsapi_userinfo");
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(answer));
    }
}
