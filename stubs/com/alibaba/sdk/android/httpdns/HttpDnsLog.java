// Stand-in for the Alibaba Cloud HTTPDNS SDK's HttpDnsLog: logs through android.util.Log.
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

class HttpDnsLog {
    private static final String TAG = "HttpDnsSDK";

    static void Logi(String msg) {
        Log.i(TAG, msg);
    }

    static void Loge(String msg) {
        Log.e(TAG, msg);
    }

    static void printStackTrace(Throwable e) {
        Log.e(TAG, "", e);
    }
}
