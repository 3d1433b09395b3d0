/*
 * Reads an Alipay authorisation result map, keeping resultStatus and the result_code picked out of
 * the &-joined result string.
 */
package com.hy.multiapp.master.m_pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map of an Alipay authorisation: resultStatus, result (an &amp;-joined list holding
 * result_code), memo. removeBrackets drops the quotes around each value.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            // A null map leaves both fields null.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each &-part is checked, and the last result_code found wins. For example, result
        // success="true"&result_code="200" with removeBrackets gives 200.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = value.substring("result_code=".length());
                // The length check keeps a lone quote character, which both starts and ends with a
                // quote, from reaching substring(1, 0), which would throw.
                if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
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
}
