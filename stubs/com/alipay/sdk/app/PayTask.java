// Stand-in for the Alipay SDK's PayTask: no cashier can be had here, so every payment answers unpaid
// (resultStatus 6001, the user left the cashier without paying).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once and ignores its arguments; the Alipay SDK's payV2 blocks until its cashier
     * closes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
