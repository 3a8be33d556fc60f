/*
 * Hooks a page's WebView startup statistics and turns them into a T2 duration for a
 * PagePerformanceCallback. registerPagePerformanceCallback uses reflection to hand the page's
 * WebView a ValueCallback. The semicolon-separated key:value string it receives is parsed into a
 * map, an end time is derived from four fields, and the app start time is subtracted. Registration
 * failures and non-positive end times go to onError.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsPlatformUtil;
import com.alibaba.ariver.tools.utils.RVToolsReflectUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class RVToolsPerformanceHelper {

    private static final String LOG_TAG = "RVTools_RVToolsPerformanceHelper";

    private RVToolsPerformanceHelper() {
    }

    @NonNull
    private static Map<String, String> parseUCData(String ucData) {
        Map<String, String> ucDataMap = new HashMap<>();
        if (ucData != null) {
            String[] entrySet = ucData.split(";");
            for (String entry : entrySet) {
                if (!TextUtils.isEmpty(entry)) {
                    String[] kv = entry.split(":");
                    if (kv.length >= 2 && !TextUtils.isEmpty(kv[0].trim()) && !TextUtils.isEmpty(kv[1].trim())) {
                        ucDataMap.put(kv[0], kv[1]);
                    }
                }
            }
        }
        return ucDataMap;
    }

    /**
     * 返回t2的结束时间点（ms），若解析失败返回defaultValue
     * t2结束时间 = sr + e5 + (e0 - sc)
     */
    private static long calculateT2EndTimeFromUcData(Map<String, String> ucData, long defaultValue) {
        try {
            long webViewStartId = Long.parseLong(ucData.get("sc"));
            long pageStartEvent = Long.parseLong(ucData.get("sr"));
            long htmlLoadEndEvent = Long.parseLong(ucData.get("e0"));
            long uucReadyEvent = Long.parseLong(ucData.get("e5"));

            long t2 = pageStartEvent + uucReadyEvent + (htmlLoadEndEvent - webViewStartId);
            RVLogger.d(LOG_TAG, "t2EndTimeInMills= " + t2 + "ms");
            return t2;
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG, e);
        }
        return defaultValue;
    }

    /**
     * 往webview内注册性能监听回调
     */
    public static void registerPagePerformanceCallback(final Page page, final PagePerformanceCallback performanceCallback) {
        if (page == null || performanceCallback == null) {
            RVLogger.d(LOG_TAG, "page or performanceCallback is null");
            return;
        }
        // Returns without calling onError, so the caller is not told.
        if (!RVToolsPlatformUtil.isInWallet()) {
            // 仅钱包上支持
            RVLogger.d(LOG_TAG, "isInWallet = false");
            return;
        }
        // Read once at registration and captured by the callback below.
        final long appStartTime = RVProxy.get(RVToolsManager.class).getBindApp().getSceneParams().getLong("nxAppStartTime");
        RVLogger.d(LOG_TAG, "appStartTime= " + appStartTime + "ms");

        final ValueCallback statisticsCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Map<String, String> ucData = parseUCData(value);
                // An empty map, from a null or unparseable value, is ignored: neither callback
                // method runs.
                if (ucData.size() > 0) {
                    long t2EndTimeInMills = calculateT2EndTimeFromUcData(ucData, -1);
                    // -1 marks a parse failure; it and any non-positive end time are reported
                    // through onError.
                    if (t2EndTimeInMills > 0) {
                        // An end time of 1240 with appStartTime 1000 gives t2 = 240.
                        long t2 = t2EndTimeInMills - appStartTime;
                        RVLogger.d(LOG_TAG, "t2= " + t2 + "ms");
                        performanceCallback.onReceiveUcPerformanceData(page, t2, ucData);
                    } else {
                        RuntimeException e = new RuntimeException("t2 <= 0");
                        performanceCallback.onError(e);
                    }
                }
            }
        };

        // Any reflection failure, such as a missing getWebView or getStartupPerformanceStatistics
        // method, is passed to onError and logged.
        try {
            // 通过反射在WebView内注册启动性能统计回调
            Object webView = RVToolsReflectUtils.callMethod(page, "getWebView", null, null);
            RVToolsReflectUtils.callMethod(webView, "getStartupPerformanceStatistics", new Class[]{ValueCallback.class}, new Object[]{statisticsCallback});
        } catch (Throwable t) {
            performanceCallback.onError(t);
            RVLogger.e(LOG_TAG, t);
        }
    }

    /**
     * RVToolsPerformance implements this, and its onError clears its reported flag.
     */
    public interface PagePerformanceCallback {

        void onReceiveUcPerformanceData(Page page, long t2InMills, Map<String, String> ucData);

        void onError(Throwable t);
    }
}
