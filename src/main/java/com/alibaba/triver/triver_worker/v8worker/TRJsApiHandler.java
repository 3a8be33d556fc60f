/*
 * Reports JS API calls and their results from a V8 worker to monitoring, then hands each event on
 * to the base handler. onApiCall reports only watchShake calls that switch a sensor on or off.
 * onApiCallback sorts each response into success or failure and maps the raw API name to a report
 * name with resolveApiName. It then sends a major-API alarm for whitelisted names, a JSAPI launch
 * point, an optional tools flow log and, for internalAPI loadPlugin, a plugin alarm. All reporting
 * runs inside try blocks, so monitoring errors are only logged and the base handler is still
 * called.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.JsApiHandler;
import com.alibaba.ariver.legacy.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.Map;

public class TRJsApiHandler extends JsApiHandler {

    private static final String TAG = "TRJsApiHandler" ;

    /**
     * Whitelist of API names that get major-API alarms. It stays null until needMonitor loads it,
     * and it remains null, so no alarms are sent, while the config group is unavailable.
     */
    private JSONArray mMonitorApiList = null;

    public TRJsApiHandler(App app, V8Worker worker) {
        super(app, worker);
    }

    /**
     * on api called
     *
     * @param callId the time the api was called, in milliseconds
     * @param context the context of the api call
     */
    @Override
    protected void onApiCall(long callId, NativeCallContext context) {

        try {
            String apiMethod = context.getName();
            // Only watchShake is reported at call time; every other API is reported in
            // onApiCallback.
            if (TextUtils.equals(apiMethod, "watchShake")) {
                Render render = context.getRender();
                JSONObject param = context.getParams();
                Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null ;

                String action = null ;
                // The first key present decides the action, checked in the order gyroscope,
                // accelerometer, compass. For example, {monitorGyroscope:false,
                // monitorCompass:true} yields offGyroscopeChange. If none of the keys is present,
                // action stays null and nothing is reported.
                if (param.containsKey("monitorGyroscope") && param.getBoolean("monitorGyroscope")) {
                    action = "onGyroscopeChange" ;
                } else if (param.containsKey("monitorGyroscope") && !param.getBoolean("monitorGyroscope")) {
                    action = "offGyroscopeChange" ;
                } else if (param.containsKey("monitorAccelerometer") && param.getBoolean("monitorAccelerometer")) {
                    action = "onAccelerometerChange";
                } else if (param.containsKey("monitorAccelerometer") && !param.getBoolean("monitorAccelerometer")) {
                    action = "offAccelerometerChange";
                } else if (param.containsKey("monitorCompass") && param.getBoolean("monitorCompass")) {
                    action = "onCompassChange";
                } else if (param.containsKey("monitorCompass") && !param.getBoolean("monitorCompass")) {
                    action = "offCompassChange";
                }

                // No response exists yet at call time, so the sensor toggle is committed as a
                // successful JSAPI point with error code 0 and an empty message.
                if (action != null && page != null) {
                    TriverLaunchPointer jsapiPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI").setStatus(1.0).create();

                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(jsapiPointer, action, 0, "");

                    // The detailed flow log is written only when developer tools are open.
                    // TimeCost is the current time minus callId, taken as the call's start time in
                    // milliseconds.
                    if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", context.getId() + "____" + apiMethod + "____" +
                                param + "____" + render.getCurrentUri() + "____" + "TimeCost=" + (System.currentTimeMillis() - callId),
                                "Api", render != null && render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), null);
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }

        // Runs even if reporting threw, so API dispatch never depends on monitoring.
        super.onApiCall(callId, context);
    }

    @Override
    protected void onApiCallback(long callbackId, NativeCallContext context, JSONObject response) {
        try {
            Render render = context.getRender();
            String apiMethod = context.getName();
            JSONObject param = context.getParams();

            Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null ;
            // Reads error as an int with a default of 0, so a response without an error key counts
            // as error 0.
            int error = JSONUtils.getInt(response, "error", 0);

            // success starts at 1 and drops to 0 when the error key holds a nonzero value or a
            // value getInteger cannot read. For example, {error: 11} gives error 11 and success 0.
            // A missing key keeps both defaults and takes the success branch.
            int success = 1;
            if (response.containsKey("error")) {
                try {
                    success = response.getInteger("error") == 0 ? 1 : 0;
                } catch (Exception e) {
                    success = 0;
                }
            }

            // callbackId is treated as the call's start timestamp, so timeCost is the elapsed time
            // in milliseconds.
            long timeCost = System.currentTimeMillis() - callbackId;
            if (error != 0 || success == 0) {
                // Failure reports use the resolved name; for example, pushWindow with
                // closeAllWindow true is reported as reLaunch.
                String alarmApi = resolveApiName(context.getName(), param);
                String errorMsg = JSONUtils.getString(response, "errorMessage", "UNKNOWN");
                monitorAPIFail(page, alarmApi, error + "", errorMsg, param);

                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED", context.getId() + "____" + apiMethod + "____" +
                            param + "____" + page.getPageURI() + "____" + "TimeCost=" + timeCost,
                            "Api", ((render.getAppId() != null) ? render.getAppId() : ""), page.getPageURI(), response);
                }

                // The failure launch point carries the numeric error and the full response JSON.
                // It is skipped when the render has no Page.
                if (page != null) {
                    TriverLaunchPointer jsapiPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI").setStatus(0.0).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(jsapiPointer, alarmApi, error, response.toJSONString());
                }

                // For internalAPI loadPlugin, the response's error and message strings become the
                // plugin alarm's code and message.
                if (TextUtils.equals(apiMethod, "internalAPI")) {
                    if (param != null && param.containsKey("method") &&
                        TextUtils.equals(param.getString("method"), "loadPlugin")) {
                        this.monitorLoadPluginApi(param, page, timeCost, response.getString("error"),
                                response.getString("message"), false);
                    }
                }
            } else {
                String alarmApi = resolveApiName(context.getName(), param);
                // Success reports also use the resolved name; the alarm is sent only if that name
                // is whitelisted.
                monitorAPISuccess(page, alarmApi, param);

                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", context.getId() + "____" + apiMethod + "____" +
                            param + "____" + render.getCurrentUri() + "____" + "TimeCost=" + timeCost,
                            "Api", render.getAppId() != null ? render.getAppId() : "", page != null ? page.getPageURI() : "", response);
                }

                if (page != null) {
                    TriverLaunchPointer jsapiPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI").setStatus(1.0).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(jsapiPointer, alarmApi, error, "");
                }

                if (TextUtils.equals(apiMethod, "internalAPI")) {
                    if (param != null && param.containsKey("method") &&
                        TextUtils.equals(param.getString("method"), "loadPlugin")) {
                        this.monitorLoadPluginApi(param, page, timeCost, null, null, true);
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }

        super.onApiCallback(callbackId, context, response);
    }

    private void monitorLoadPluginApi(JSONObject param, Page page, long costTime,
                                      String errorCode, String errorMessage, boolean success) {
        JSONObject extendParams = new JSONObject();
        String pluginInfo = param.getJSONObject("param").getString("plugin");
        String[] pluginArr = pluginInfo.split("@");
        String pluginId = pluginArr[0];
        String pluginVersion = (pluginArr.length > 1) ? pluginArr[1] : "*";
        extendParams.put("pluginId", pluginId);
        extendParams.put("pluginVersion", pluginVersion);
        extendParams.put("timeCost", costTime);

        // Basic app monitor data is merged into the extra fields only when a Page with an App is
        // known.
        if (page != null && page.getApp() != null) {
            extendParams.putAll(CommonUtils.getBasicAppMonitorData(page.getApp()));
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(success,
                "Triver", "DynamicPluginTotal", errorCode, errorMessage, extendParams.toString());
    }

    /**
     * Maps a bridge API name to the name used in reports. pushWindow becomes reLaunch when
     * param.closeAllWindow is true (checked first), or redirectTo when closeCurrentWindow is true.
     * switchTab with recreate true becomes reLaunch, and internalAPI becomes its non-empty method
     * value. Other names, a null name or params, or an exception while reading leave the name
     * unchanged.
     */
    private String resolveApiName(String name, JSONObject params) {
        if (name != null && (params != null)) {
            try {
                String realApiName = name;

                if (TextUtils.equals(name, "pushWindow")) {
                    if (params.containsKey("param") && params.getJSONObject("param") != null) {
                        JSONObject paramJSON = params.getJSONObject("param");
                        if (paramJSON.containsKey("closeAllWindow") && paramJSON.getBoolean("closeAllWindow")) {
                            realApiName = "reLaunch";
                        } else if (paramJSON.containsKey("closeCurrentWindow") && paramJSON.getBoolean("closeCurrentWindow")) {
                            realApiName = "redirectTo";
                        }
                    }
                } else if (TextUtils.equals(name, "switchTab")) {
                    if (params.containsKey("recreate") && params.getBoolean("recreate")) {
                        realApiName = "reLaunch";
                    }
                } else if (TextUtils.equals(name, "internalAPI")) {
                    if (params.containsKey("method")) {
                        String realApiMethod = params.getString("method");
                        if (!TextUtils.isEmpty(realApiMethod)) {
                            realApiName = realApiMethod;
                        }
                    }
                }
                return realApiName;
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }

        return name;
    }

    /**
     * Sends a successful major-API alarm only for whitelisted names. app is null when no Page is
     * known, and exceptions are logged rather than thrown.
     */
    private void monitorAPISuccess(Page page, String apiName, JSONObject params) {
        try {
            if (this.needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(true, app, apiName, null, null, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Failure counterpart of monitorAPISuccess; errorCode is the numeric error as a string.
     */
    private void monitorAPIFail(Page page, String apiName, String errorCode, String errorMessage, JSONObject params) {
        try {
            if (this.needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(false, app, apiName, errorCode, errorMessage, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Fallback whitelist. The caller must assign a fresh JSONArray to mMonitorApiList before
     * calling this.
     */
    private void initDefaultMonitorApiList() {
        mMonitorApiList.add("chooseAddress");
        mMonitorApiList.add("addToCart");
        mMonitorApiList.add("favorShop");
        mMonitorApiList.add("checkShopFavoredStatus");
        mMonitorApiList.add("checkGoodsCollectedStatus");
        mMonitorApiList.add("unCollectGoods");
    }

    /**
     * Loads the whitelist on first use from the monitorAPIList entry of the
     * triver_important_config group, expected to be a JSON array of names. An empty entry or a
     * parse error falls back to the six defaults. If the group itself is null, this returns false
     * and the load is retried on the next call. Once set, the list is not reloaded for this
     * handler.
     */
    private boolean needMonitor(String apiName) {
        if (mMonitorApiList == null) {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
            if (config != null) {
                String monitorApiListJson = config.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorApiListJson)) {
                    try {
                        mMonitorApiList = JSON.parseArray(monitorApiListJson);
                    } catch (Exception e) {
                        RVLogger.e(TAG, "parse monitorAPIList error, use default white list", e);
                        mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }
        return mMonitorApiList != null ? mMonitorApiList.contains(apiName) : false;
    }
}
