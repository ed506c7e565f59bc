// Stand-in for the SDK's account server (a game's server: not rebuilt), for tests and the example.
// Every path of APIService that the SDK calls, answered from what it was told, kept in memory:
// accounts, SMS codes (readable through codeOf, as a phone would show them), access and refresh
// tokens, bound mobile and real-name state. Error codes, as HMSubscriber.analysisError maps them:
// 21001 unknown account, 21002 wrong password, 21003 failed ID check, 21013 no third-party token,
// 23001 wrong code, 24001 mobile taken, 24002 mobile not registered, 31001 unknown token.
package com.jay.sdk.hm.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class AccountServer extends Dispatcher {
    /** What get/initConfig answers as pLogin: 1 shows the third-party buttons, 0 hides them. */
    public volatile int pLogin = 1;

    private static final String[] AUTH_TYPES = {"3", "13", "4", "14", "6", "16"};
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Account> byMobile = new ConcurrentHashMap<>();
    private final Map<String, Account> byThirdParty = new ConcurrentHashMap<>();
    private final Map<String, Account> byAccessToken = new ConcurrentHashMap<>();
    private final Map<String, Account> byRefreshToken = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    static class Account {
        String mobile;
        String password;
        String uuid = UUID.randomUUID().toString();
        String authType = "0";
        String accessToken;
        String refreshToken;
        boolean verified;
    }

    /** The last SMS code sent to the mobile for the captcha type (1 login, 2 register, 3 retrieve). */
    public String codeOf(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    /** An account as registering by mobile makes it; verified as if its real-name check passed. */
    public void addAccount(String mobile, String password, boolean verified) {
        Account account = new Account();
        account.mobile = mobile;
        account.password = password;
        account.verified = verified;
        byMobile.put(mobile, account);
        codes.remove(mobile + "/2");
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> in = gson.fromJson(request.getBody().readUtf8(), new TypeToken<Map<String, String>>() {
        }.getType());
        if (in == null) {
            in = new HashMap<>();
        }
        String path = request.getPath();
        Object answer;
        if (path.endsWith("get/initConfig/@self")) {
            answer = result("pLogin", pLogin);
        } else if (path.endsWith("get/mSendCaptcha/@self")) {
            answer = sendCaptcha(in);
        } else if (path.endsWith("get/mRegister/@self")) {
            answer = register(in);
        } else if (path.endsWith("get/login/@self")) {
            answer = login(in);
        } else if (path.endsWith("get/mLogin/@self")) {
            answer = codeLogin(in);
        } else if (path.endsWith("get/mRetrievePassword/@self")) {
            answer = retrievePassword(in);
        } else if (path.endsWith("update/refreshToken/@self")) {
            Account account = byRefreshToken.get(String.valueOf(in.get("refresh_token")));
            answer = account == null ? error(31001) : userInfo(account);
        } else if (path.endsWith("get/pLogin/@self")) {
            answer = thirdPartyLogin(in);
        } else if (path.endsWith("get/pBindMobile/@self")) {
            answer = bindMobile(in);
        } else if (path.endsWith("update/dentityVerification/@self")) {
            answer = verify(in);
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(answer));
    }

    private Object sendCaptcha(Map<String, String> in) {
        String mobile = in.get("mobile");
        String type = in.get("type");
        boolean taken = mobile != null && byMobile.containsKey(mobile);
        if ("2".equals(type) && taken) {
            return error(24001);
        }
        if (!"2".equals(type) && !taken) {
            return error(24002);
        }
        codes.put(mobile + "/" + type, String.format("%06d", random.nextInt(1000000)));
        return result();
    }

    private boolean codeMatches(Map<String, String> in, String type) {
        String code = codes.get(in.get("mobile") + "/" + type);
        return code != null && code.equals(in.get("captcha"));
    }

    private Object register(Map<String, String> in) {
        if (!codeMatches(in, "2")) {
            return error(23001);
        }
        if (byMobile.containsKey(in.get("mobile"))) {
            return error(24001);
        }
        addAccount(in.get("mobile"), in.get("password"), false);
        return userInfo(byMobile.get(in.get("mobile")));
    }

    private Object login(Map<String, String> in) {
        Account account = byMobile.get(String.valueOf(in.get("username")));
        if (account == null) {
            return error(21001);
        }
        if (!account.password.equals(in.get("password"))) {
            return error(21002);
        }
        return userInfo(account);
    }

    private Object codeLogin(Map<String, String> in) {
        Object account = useCode(in, "1");
        return account instanceof Account ? userInfo((Account) account) : account;
    }

    private Object retrievePassword(Map<String, String> in) {
        Object account = useCode(in, "3");
        if (account instanceof Account) {
            ((Account) account).password = in.get("password");
            return result();
        }
        return account;
    }

    /** The account of the mobile, its code of the type used up; or the error when either is wrong. */
    private Object useCode(Map<String, String> in, String type) {
        Account account = byMobile.get(String.valueOf(in.get("mobile")));
        if (account == null) {
            return error(21001);
        }
        if (!codeMatches(in, type)) {
            return error(23001);
        }
        codes.remove(account.mobile + "/" + type);
        return account;
    }

    private Object thirdPartyLogin(Map<String, String> in) {
        String ptoken = in.get("ptoken");
        if (ptoken == null || ptoken.isEmpty()) {
            return error(21013);
        }
        String ptype = in.get("ptype");
        String id = ptype + "/" + (in.get("openid") != null ? in.get("openid") : ptoken);
        Account account = byThirdParty.get(id);
        if (account == null) {
            account = new Account();
            for (int i = 0; i < AUTH_TYPES.length; i += 2) {
                if (AUTH_TYPES[i].equals(ptype)) {
                    account.authType = AUTH_TYPES[i + 1];
                }
            }
            byThirdParty.put(id, account);
        }
        return userInfo(account);
    }

    private Object bindMobile(Map<String, String> in) {
        Account account = byAccessToken.get(String.valueOf(in.get("access_token")));
        if (account == null) {
            return error(31001);
        }
        if (!codeMatches(in, "2")) {
            return error(23001);
        }
        if (byMobile.containsKey(in.get("mobile"))) {
            return error(24001);
        }
        if ("1".equals(in.get("ID_verify")) && !idCheckPasses(in)) {
            return error(21003);
        }
        account.mobile = in.get("mobile");
        account.verified = "1".equals(in.get("ID_verify"));
        byMobile.put(account.mobile, account);
        codes.remove(account.mobile + "/2");
        return userInfo(account);
    }

    private Object verify(Map<String, String> in) {
        Account account = byAccessToken.get(String.valueOf(in.get("access_token")));
        if (account == null) {
            return error(31001);
        }
        if (!idCheckPasses(in)) {
            return error(21003);
        }
        account.verified = true;
        return result();
    }

    /** An 18-character ID card number with a right check character, and a name of 2 or more. */
    static boolean idCheckPasses(Map<String, String> in) {
        String id = in.get("ID_card");
        String name = in.get("realname");
        if (name == null || name.trim().length() < 2 || id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Logs the account in: a new access token, the refresh token kept, and its user info. */
    private Map<String, Object> userInfo(Account account) {
        if (account.accessToken != null) {
            byAccessToken.remove(account.accessToken);
        }
        account.accessToken = UUID.randomUUID().toString();
        if (account.refreshToken == null) {
            account.refreshToken = UUID.randomUUID().toString();
            byRefreshToken.put(account.refreshToken, account);
        }
        byAccessToken.put(account.accessToken, account);
        return result("access_token", account.accessToken, "refresh_token", account.refreshToken,
                "username", account.mobile == null ? "" : account.mobile, "uuid", account.uuid,
                "auth_type", account.authType, "bind_status", account.mobile == null ? "0" : "1",
                "appid", "2", "is_ID_verified", account.verified ? "1" : "0");
    }

    private static Map<String, Object> result(Object... pairs) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("error", 0);
        for (int i = 0; i < pairs.length; i += 2) {
            result.put((String) pairs[i], pairs[i + 1]);
        }
        return result;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("error", code);
        return result;
    }
}
