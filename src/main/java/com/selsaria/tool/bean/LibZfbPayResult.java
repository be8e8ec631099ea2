/*
 * Copies the three known keys out of the raw payment map once, at construction. After that the
 * getters only return those copies.
 */
package com.selsaria.tool.bean;

import java.util.Map;

/**
 * Result of an Alipay payment, read from the map PayTask.payV2 returns: resultStatus ("9000" is
 * paid), result and memo.
 */
public class LibZfbPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public LibZfbPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing, and a missing key also
        // gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
