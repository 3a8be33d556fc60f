/*
 * Holds one page's JSAPI delay rules, parsed from a JSON object, and answers for each native call
 * whether to delay it and for how long. Either one delay covers every API, or per-API entries are
 * kept in a map keyed by the configured API name. A lookup tries an exact key first and, for
 * HTTP-style calls, falls back to fuzzy URL matching through an RVToolsJsApiDelayUriMatcher
 * created in the constructor. The rules are set at construction and only read afterwards.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
class JsApiExecuteDelayConfig {

    /**
     * Page this config belongs to; the manager uses it as the map key when it stores configs
     * received over the websocket.
     */
    private String mPageUrl;

    /**
     * Keyed by each detail's jsApiName, so a later detail with the same name replaces an earlier
     * one. HTTP entries are read as a prefix, an underscore and a URL, which findMatchedConfig
     * splits apart.
     */
    private final Map<String, JsApiExecuteDelayConfigItem> mJsApiExecuteDelayConfigMap
            = new ConcurrentHashMap<>();

    /**
     * When true, the single delay below applies to every call and the details map stays empty.
     */
    private boolean mEnableAllJsApiExecuteDelay;
    private long    mAllJsApiExecuteDelayTimeInMills;

    private RVToolsUrlHelper.RVToolsUriMatcher mUriMatcher;

    JsApiExecuteDelayConfig(JSONObject jsApiDelayConfig) {
        // {
        //  "pageUrl": "xxxx",
        //  "enableAllJsApiExecuteDelay": false,
        //  "allJsApiExecuteDelayTimeInMills": 1000,
        //  "details":[{
        //          "jsApiName":"alert",
        //          "delayTimeInMills":2000
        //       }]
        // }
        mPageUrl = jsApiDelayConfig.getString("pageUrl");
        // getBooleanValue reads a missing key as false, so per-API details mode is the default.
        mEnableAllJsApiExecuteDelay = jsApiDelayConfig.getBooleanValue("enableAllJsApiExecuteDelay");
        if (mEnableAllJsApiExecuteDelay) {
            mAllJsApiExecuteDelayTimeInMills =
                    jsApiDelayConfig.getLongValue("allJsApiExecuteDelayTimeInMills");
        } else {
            // Missing or empty details leave the map empty, and every per-API lookup then ends in
            // notDelay.
            JSONArray details = jsApiDelayConfig.getJSONArray("details");
            if (details != null && details.size() > 0) {
                for (int i = 0; i < details.size(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    JsApiExecuteDelayConfigItem configItem = new JsApiExecuteDelayConfigItem(detail);
                    mJsApiExecuteDelayConfigMap.put(configItem.jsApiName, configItem);
                }
            }

        }
        // Each config builds its own matcher, so the match mode and score are read from the config
        // service when this config is created.
        mUriMatcher = new RVToolsJsApiDelayUriMatcher();
    }

    /**
     * Decision order: global delay, then exact key match, then fuzzy URL match for HTTP calls;
     * every other path returns notDelay. A global delay of 0 or less counts as no delay.
     */
    JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext nativeCallContext) {
        if (mEnableAllJsApiExecuteDelay) {
            if (mAllJsApiExecuteDelayTimeInMills <= 0) {
                return JsApiDelayResult.notDelay();
            } else {
                return JsApiDelayResult.needDelay(mAllJsApiExecuteDelayTimeInMills);
            }
        } else {
            String jsApiName = nativeCallContext.getName();
            JSONObject jsApiParams = nativeCallContext.getParams();
            // In per-API mode, calls without a name or without params are never delayed.
            if (TextUtils.isEmpty(jsApiName) || jsApiParams == null) {
                return JsApiDelayResult.notDelay();
            } else {
                // For a direct hit, the name built by RVToolsJsApiHelper must equal a configured
                // jsApiName.
                String uniqueJsApiName = RVToolsJsApiHelper.generateUniqueJsApiName(nativeCallContext);
                if (mJsApiExecuteDelayConfigMap.containsKey(uniqueJsApiName)) {
                    JsApiExecuteDelayConfigItem configItem = mJsApiExecuteDelayConfigMap.get(uniqueJsApiName);
                    if (configItem == null) {
                        RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "configItem=null");
                        return JsApiDelayResult.notDelay();
                    } else {
                        RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG,
                                "jsApiName=" + uniqueJsApiName + ", delayTimes=" + configItem.delayTimeInMills);
                        // A configured delay of 0 comes back as needDelay(0); the interceptor then
                        // ignores it because it acts only on a positive value.
                        return JsApiDelayResult.needDelay(configItem.delayTimeInMills);
                    }
                } else {
                    // Check whether is httpRequest or request API
                    if (RVToolsJsApiHelper.isHttpJsApi(nativeCallContext)) {
                        return findMatchedConfig(nativeCallContext);
                    } else {
                        return JsApiDelayResult.notDelay();
                    }
                }
            }
        }
    }

    /**
     * Find matched config item by the query parameters in the URL. If there
     * are some query parameters can't match, but the most of the other query
     * parameters matched, we also think they are the same position.
     */
    private JsApiDelayResult findMatchedConfig(NativeCallContext nativeCallContext) {
        JSONObject params = nativeCallContext.getParams();
        String requestUrl = params.getString("url");
        List<String> candidateConfigList = new ArrayList<>();
        for (String key : mJsApiExecuteDelayConfigMap.keySet()) {
            if (key.startsWith("httpRequest") || key.startsWith("request")) {
                candidateConfigList.add(key);
            }
        }

        if (candidateConfigList.size() > 0) {
            // Iteration order over the concurrent map is not defined, so when several candidates
            // match, which delay wins is not fixed.
            for (String candidate : candidateConfigList) {
                int idx = candidate.indexOf("_");
                // Keys without an underscore carry no URL and are skipped.
                if (idx < 0) {
                    continue;
                }
                String url = candidate.substring(idx + 1);
                // The first candidate that RVToolsUrlHelper matches with this config's matcher
                // supplies its delay.
                if (RVToolsUrlHelper.matchedUrl(Uri.parse(requestUrl), Uri.parse(url), mUriMatcher)) {
                    RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG,
                            "find matched config, origin url=" + requestUrl +
                                    ", config url=" + candidate);
                    return JsApiDelayResult.needDelay(mJsApiExecuteDelayConfigMap.get(candidate).delayTimeInMills);
                }
            }
            // Either no candidate matched or none existed (below); in both cases the call runs
            // without delay.
            return JsApiDelayResult.notDelay();
        } else {
            return JsApiDelayResult.notDelay();
        }
    }

    String getPageUrl() {
        return mPageUrl;
    }

    /**
     * One per-API rule; getLongValue reads a missing delayTimeInMills as 0.
     */
    private class JsApiExecuteDelayConfigItem {
        String jsApiName;
        long   delayTimeInMills;

        JsApiExecuteDelayConfigItem(JSONObject configData) {
            jsApiName = configData.getString("jsApiName");
            delayTimeInMills = configData.getLongValue("delayTimeInMills");
        }
    }
}
