/*
 * Takes only resultStatus from the raw map; a missing key leaves it null, and a null map throws.
 */
package com.dalribex.template.bean;

import java.util.Map;

/** The result map of an Alipay payV2 call ("9000" = paid). */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() { return resultStatus; }
}
