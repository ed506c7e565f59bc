/*
 * Keeps only resultStatus from the raw map; a null map or a missing key leaves it null.
 */
package com.dalrilin.pay.entity.alipay;

import java.util.Map;

/**
 * Alipay's pay answer: resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
