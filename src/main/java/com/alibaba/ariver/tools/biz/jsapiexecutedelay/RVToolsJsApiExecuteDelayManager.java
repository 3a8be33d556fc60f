/*
 * Singleton that stores JSAPI delay configs per app and per page and answers delay lookups for the
 * interceptor. Configs arrive either as websocket messages, handled only when init runs in network
 * start mode, or through parseConfigFromAssistant; each delivery replaces everything stored for
 * that app. A lookup takes the current app id and page URL from RVToolsManager, so a config
 * applies only while its page is current, and unInit drops the current app's configs.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class RVToolsJsApiExecuteDelayManager {

    static final String LOG_TAG = "RVTools_DelayManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RVToolsJsApiExecuteDelayManager sInstance = null;

    public static RVToolsJsApiExecuteDelayManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiExecuteDelayManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiExecuteDelayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps appId to a map of page URL to config. Each inner map is fully built before it is put
     * here and is not changed afterwards.
     */
    private final Map<String, Map<String, JsApiExecuteDelayConfig>> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();

    private RVToolsJsApiExecuteDelayManager() {
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Outside network mode no handler is registered, so only parseConfigFromAssistant can
        // supply configs.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_EXECUTE_DELAY_CONFIG, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocket, String message) {
                    BaseResponse baseResponse = BaseResponse.parseFromMessage(message);
                    // Each message replaces the whole page map of the app named in it.
                    parseJsApiExecuteDelayConfig(baseResponse);
                }

                @Override
                public void onWebSocketClose() {
                }

                @Override
                public boolean needKeep() {
                    return true;
                }
            });
        }
    }

    public void unInit() {
        String appId = RVProxy.get(RVToolsManager.class).getCurrentAppId();
        // Only the current app's configs are removed; entries for other apps stay.
        mJsApiExecuteDelayConfigMap.remove(appId);
    }

    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext nativeCallContext) {
        // Returns early, before the permission and RVToolsManager lookups, when nothing is
        // configured.
        if (mJsApiExecuteDelayConfigMap.size() <= 0) {
            return JsApiDelayResult.notDelay();
        }

        // Permission is checked before app and page, so a restricted role never reaches a config.
        if (!hasPermission(nativeCallContext)) {
            RVLogger.d(LOG_TAG, "has no permission, for jsApi: " + nativeCallContext.getName());
            return JsApiDelayResult.notDelay();
        }

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);

        String appId = rvToolsManager.getCurrentAppId();
        if (!mJsApiExecuteDelayConfigMap.containsKey(appId)) {
            return JsApiDelayResult.notDelay();
        }

        String pageUrl = rvToolsManager.getCurrentPageUrl();
        Map<String, JsApiExecuteDelayConfig> jsApiExecuteDelayConfigMap = mJsApiExecuteDelayConfigMap.get(appId);
        // The current page URL must equal the configured pageUrl string exactly; fuzzy URL
        // matching happens only inside the config for HTTP calls.
        if (!jsApiExecuteDelayConfigMap.containsKey(pageUrl)) {
            RVLogger.d(LOG_TAG, "no config found for page= " + pageUrl);
            return JsApiDelayResult.notDelay();
        }

        JsApiExecuteDelayConfig config = jsApiExecuteDelayConfigMap.get(pageUrl);

        if (config == null) {
            return JsApiDelayResult.notDelay();
        }

        return config.findJsApiExecuteDelayConfig(nativeCallContext);
    }

    /**
     * Keys the single config by the current page URL, not by the pageUrl field in the JSON, and
     * replaces every config stored for the current app.
     */
    public void parseConfigFromAssistant(JSONObject requestJson) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        String pageUrl = rvToolsManager.getCurrentPageUrl();

        JsApiExecuteDelayConfig config = new JsApiExecuteDelayConfig(requestJson);
        Map<String, JsApiExecuteDelayConfig> jsApiExecuteDelayConfigMap = new HashMap<>();
        jsApiExecuteDelayConfigMap.put(pageUrl, config);

        mJsApiExecuteDelayConfigMap.put(appId, jsApiExecuteDelayConfigMap);
    }

    /**
     * Reads data.jsApiDelayConfig as an array of page configs; an entry whose pageUrl repeats an
     * earlier one overwrites it.
     */
    private void parseJsApiExecuteDelayConfig(BaseResponse baseResponse) {
        String appId = baseResponse.getAppId();
        JSONArray data = baseResponse.getData().getJSONArray("jsApiDelayConfig");
        RVLogger.d(LOG_TAG, "receive jsApi delay config for appId: " + appId +
                ", config value: " + data.toJSONString());

        // <PageUrl, Config>
        Map<String, JsApiExecuteDelayConfig> jsApiExecuteDelayConfigMap = new HashMap<>();

        for (int i = 0; i < data.size(); i++) {
            JSONObject configData = data.getJSONObject(i);
            JsApiExecuteDelayConfig config = new JsApiExecuteDelayConfig(configData);
            jsApiExecuteDelayConfigMap.put(config.getPageUrl(), config);
        }

        mJsApiExecuteDelayConfigMap.put(appId, jsApiExecuteDelayConfigMap);
    }

    /**
     * Third-party roles may only delay httpRequest, request, sendMtop, mtop and rpc, with names
     * compared ignoring case; every other role may delay any API.
     */
    private boolean hasPermission(NativeCallContext nativeCallContext) {
        Role role = RVProxy.get(RVToolsManager.class).getRole();
        if (role == Role.THIRD_PART_USER || role == Role.THIRD_PART_KEY_USER) {
            String name = nativeCallContext.getName();
            boolean isHttp   = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
            boolean isMtop   = "sendMtop".equalsIgnoreCase(name) || "mtop".equalsIgnoreCase(name);
            boolean isRpc    = "rpc".equalsIgnoreCase(name);
            return isHttp || isMtop || isRpc;
        } else {
            return true;
        }
    }
}
