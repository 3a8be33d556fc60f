/*
 * Reads Alipay's result string into fields. parse must be called before getResultStatus, which
 * returns null until then or when the string has no resultStatus part.
 */
package com.lanvevio.android.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 形如 resultStatus={9000};memo={...};result={...} 的结果串, parse 后按键取值
 */
public class AlipayResult {
    private final String rawResult;
    private String resultStatus;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Parts split on ";" and each key ends at the first "=". Surrounding braces are stripped,
        // so resultStatus={9000} gives 9000.
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
