/*
 * The constructor copies resultStatus, result and memo from the raw map, then scans result's
 * &-separated pairs for result_code. A null map, or a map without a result, leaves resultCode
 * null.
 */
package com.dalrilin.pay.entity.alipay;

import java.util.Map;

/**
 * Alipay's auth answer. Its result is "key=value&..." text; result_code "200" means authorised.
 * With removeQuotes, quotes around each value are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Example: result "success=true&result_code=\"200\"" gives 200 with removeQuotes, or
        // "\"200\"" without it. If the key appears twice, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // The length check keeps a lone quote from being cut by substring(1, 0), which
                // would throw.
                if (removeQuotes && resultCode.length() > 1 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
