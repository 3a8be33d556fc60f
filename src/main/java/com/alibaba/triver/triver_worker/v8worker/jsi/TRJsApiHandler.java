/*
 * Extends the V8 worker's JS API handler in two ways: it serves bridge calls that arrive before an
 * app is bound, and it reports monitoring data around each native API call. With no app set,
 * handleMsgFromJs records each non-whitelisted API name in preCallApiSet and answers it locally,
 * with a null result for most names. Once the constructor or setApp supplies an app, calls go to
 * the superclass instead. onApiCall and onApiCallback wrap the start and end of each call: they
 * resolve an alarm name, commit JSAPI launch-pointer records, write flow logs when tools are open
 * and raise major-API alarms for names in a lazily loaded list. Each hook catches its own errors
 * and then always calls the superclass.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRJsApiHandler extends JsApiHandler {


    private static final String TAG = "TRJsApiHandler";
    /**
     * Kept in this subclass as well as in the superclass; a null value is what switches
     * handleMsgFromJs into its preload branch.
     */
    private App app;
    /**
     * Static, so one set is shared by every handler; names in it are still answered in the preload
     * branch but are never recorded in preCallApiSet.
     */
    private static Set<String> preCallApiWhiteList = new HashSet<>();
    static {
        preCallApiWhiteList.add("getClientInfo");
        preCallApiWhiteList.add("getTinyLocalStorage");
        preCallApiWhiteList.add("getSystemInfo");
        preCallApiWhiteList.add("getConfig4Appx");
        preCallApiWhiteList.add("onAppPerfEvent");
        preCallApiWhiteList.add("getNetworkType");
        preCallApiWhiteList.add("originalRouteUrl");
        preCallApiWhiteList.add("handleLoggingAction");
        preCallApiWhiteList.add("remoteLog");
    }

    @Override
    public void setApp(App app) {
        super.setApp(app);
        this.app = app;
    }

    /**
     * Returns the instance's own set rather than a copy, so the caller sees any names added later.
     */
    public Set<String> getPreCallApiSet() {
        return preCallApiSet;
    }

    /**
     * Filled only while app is null; a name called many times is stored once, because it is a set.
     */
    private Set<String> preCallApiSet = new HashSet<>();

    /**
     * Stays null until needMonitor first finds the config group; if that group is null it stays
     * null, and loading is tried again on the next check.
     */
    private JSONArray mMonitorApiList = null;
    public TRJsApiHandler(App app, V8Worker v8Worker) {
        super(app, v8Worker);
        this.app = app;
    }

    @Override
    protected void handleMsgFromJs(String handlerName, JSONObject msgInfo, SendToWorkerCallback callback, String referer, boolean sync) {
        // Preloaded worker without a bound app: record the call and answer a few APIs locally
        if(app == null){
            String apiName = handlerName;
            // internalAPI carries the real API name in data.method. If data is absent, the
            // exception is caught and the recorded name stays "internalAPI".
            if ("internalAPI".equals(handlerName)) {
                try {
                    JSONObject data = msgInfo.getJSONObject("data");
                    apiName = data.getString("method");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!preCallApiWhiteList.contains(apiName)) {
                preCallApiSet.add(apiName);
            }

            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler","preload worker , get api call : " + handlerName + " param : " + msgInfo);

            JSONObject result = null;
            // The local answers are chosen by handlerName, not by the resolved apiName. So
            // getSystemInfo sent through internalAPI is recorded under its real name but answered
            // with null.
            if("getSystemInfo".equals(handlerName)) {
                String systemInfo = SystemInfoUtil.getSystemInfoInner(null);
                try {
                    // If the system info string fails to parse, the exception is caught and result
                    // stays null.
                    result = JSONObject.parseObject(systemInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if("getClientInfo".equals(handlerName)) {
                result = SystemInfoUtil.getClientInfo(null);
            }else if("getTinyLocalStorage".equals(handlerName)) {
                // Answers as if local storage held nothing: {"data":""}.
                result = new JSONObject();
                result.put("data" , "");
            }

            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler","preload worker , get api call : " + handlerName + " param : " + msgInfo + " result : " + result);
            // Every call in this branch gets exactly one callback, with a null result for any name
            // not handled above.
            callback.onCallBack(result);
        } else {
            // With an app bound, normal dispatch runs and no pre-call recording happens.
            super.handleMsgFromJs(handlerName, msgInfo, callback, referer, sync);
        }
    }

    @Override
    protected void onApiCall(long startTime, NativeCallContext callContext) {
        try {
            String action = callContext.getName();
            // watchShake is recorded here, at call time, under a sensor-specific event id rather
            // than under its own name.
            if(TextUtils.equals(action, "watchShake")) {
                Render render = callContext.getRender();
                JSONObject params = callContext.getParams();

                Page page = null;
                // Page stays null when the render's page is not a Page. A null render throws here,
                // and the Throwable catch skips the rest.
                if (render.getPage() instanceof Page) {
                    page =  (Page) render.getPage(); ;
                }
                String otherEventId = null;
                // Keys are checked in a fixed order (gyroscope, accelerometer, compass), and the
                // first key present decides the id. For example, {monitorAccelerometer:true,
                // monitorCompass:false} gives onAccelerometerChange.
                if (params.containsKey("monitorGyroscope") && params.getBoolean("monitorGyroscope")) {
                    otherEventId = "onGyroscopeChange";
                } else if (params.containsKey("monitorGyroscope") && !params.getBoolean("monitorGyroscope")) {
                    otherEventId = "offGyroscopeChange";
                } else if (params.containsKey("monitorAccelerometer") && params.getBoolean("monitorAccelerometer")) {
                    otherEventId = "onAccelerometerChange";
                } else if (params.containsKey("monitorAccelerometer") && !params.getBoolean("monitorAccelerometer")) {
                    otherEventId = "offAccelerometerChange";
                } else if(params.containsKey("monitorCompass") && params.getBoolean("monitorCompass")) {
                    otherEventId = "onCompassChange";
                } else if (params.containsKey("monitorCompass") && !params.getBoolean("monitorCompass")) {
                    otherEventId = "offCompassChange";
                }
                // Nothing is committed unless a sensor key matched and a Page exists; status 1.0
                // with error code 0 marks the call as succeeded before any result is known.
                if (otherEventId != null && page != null) {
                    TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(page.getApp())
                        .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                        .setStage("JSAPI").setStatus(1.0)
                        .create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, otherEventId, 0, "");
                    // Page is non-null in this block, which makes the page.getPageURI() argument
                    // safe to call.
                    if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                            callContext.getId() + "____" + action + "____" + params + "____" + render.getCurrentUri() + "____TimeCost=" + (System.currentTimeMillis() - startTime),
                            "Api", (render != null && render.getAppId() != null) ? render.getAppId() : "", page.getPageURI(), null);
                    }
                }
            }

        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }

        // Runs after the block above, even when that block threw.
        super.onApiCall(startTime, callContext);
    }

    @Override
    protected void onApiCallback(long startTime, NativeCallContext callContext, JSONObject result) {
        try {
            Render render = callContext.getRender();
            String action = callContext.getName();
            JSONObject params = callContext.getParams();

            Page page = null;
            if (render.getPage() instanceof Page) {
                page =  (Page) render.getPage(); ;
            }
            // errorCode defaults to 0 when the key is absent. success is worked out separately: if
            // "error" exists but getInteger throws (for example a non-numeric value), success
            // becomes false while errorCode may still be 0. A null result throws on containsKey,
            // and the outer catch then skips all reporting.
            int errorCode = JSONUtils.getInt(result, "error", 0);
            boolean success = true;
            if(result.containsKey("error")) {
                try {
                    int i = result.getInteger("error");
                    success = i == 0;
                } catch (Exception e){
                    success = false;
                }
            }

            // Elapsed time from the startTime handed to onApiCall up to this callback.
            long costTime = System.currentTimeMillis() - startTime;
            final String pluginId = callContext.getPluginId();
            String pluginVersion = null;
            // The plugin version is looked up only for a non-empty plugin id; otherwise the
            // pointer extras get null for both plugin values.
            if(!TextUtils.isEmpty(pluginId)){
                pluginVersion = CommonUtils.getPluginVersion(pluginId , page);
            }

            // A call counts as successful only if both checks agree; for example, error:"abc"
            // fails here even though errorCode is 0.
            if (errorCode == 0 && success) {
                // Alarms use the resolved name, so pushWindow with closeAllWindow is reported as
                // reLaunch.
                String alarmApiName = resolveApiName(callContext.getName(), params);
                monitorAPISuccess(page, alarmApiName, params);

                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                            callContext.getId() + "____" + action + "____" + params + "____" + render.getCurrentUri() + "____TimeCost=" + costTime,
                            "Api", (render != null && render.getAppId() != null) ? render.getAppId() : "", page != null ? page.getPageURI() : "", result);
                }
                // The launch-pointer record needs a Page to reach its App; without one only the
                // major-API alarm above is sent.
                if(page != null){
                    TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(page.getApp())
                        .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                        .setStage("JSAPI").setStatus(1.0)
                        .putExtra("pluginId", pluginId)
                        .putExtra("pluginVersion", pluginVersion).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, alarmApiName, errorCode, "");
                }
                // loadPlugin is sent through internalAPI, so it is found by params.method, not by
                // the action name.
                if (TextUtils.equals(action, "internalAPI") && params != null && params.containsKey("method") && TextUtils.equals(params.getString("method"), "loadPlugin")) {
                    monitorLoadPluginApi(params, page, costTime, null, null, true);
                }
            } else {
                String alarmApiName = resolveApiName(callContext.getName(), params);
                // The message is read from "errorMessage" with the default "UNKNOWN". The
                // loadPlugin alarm below reads "message" instead.
                String errorMsg = JSONUtils.getString(result, "errorMessage", "UNKNOWN");
                monitorAPIFail(page, alarmApiName, errorCode+"", errorMsg, params);
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED",
                            callContext.getId() + "____" + action + "____" + params + "____" + page.getPageURI() + "____TimeCost=" + costTime,
                            "Api", (render != null && render.getAppId() != null) ? render.getAppId() : "", page.getPageURI(), result);
                }

                if(page != null){
                    TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(page.getApp())
                        .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                        .setStage("JSAPI").setStatus(0.0)
                        .putExtra("pluginId", pluginId)
                        .putExtra("pluginVersion", pluginVersion).create();
                    // On failure the pointer carries status 0.0 together with the whole result as
                    // a JSON string.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, alarmApiName, errorCode , result.toJSONString());
                }
                if (TextUtils.equals(action, "internalAPI") && params != null && params.containsKey("method") && TextUtils.equals(params.getString("method"), "loadPlugin")) {
                    // The error value is passed on as a string, so an error of 2 becomes "2".
                    monitorLoadPluginApi(params, page, costTime, result.getString("error"), result.getString("message"), false);
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }


        // Runs whether or not the monitoring above threw.
        super.onApiCallback(startTime, callContext, result);
    }

    private void monitorLoadPluginApi(JSONObject params, Page page, long costTime, String errorCode, String errorMessage, boolean hasResult) {
        JSONObject extraData = new JSONObject();
        String pluginName = params.getJSONObject("param").getString("plugin");
        String[] pluginArr = pluginName.split("@");
        String pluginId = pluginArr[0];
        String pluginVersion = "*";
        if (pluginArr.length > 1) {
            pluginVersion = pluginArr[1];
        }
        extraData.put("pluginId", pluginId);
        extraData.put("pluginVersion", pluginVersion);
        extraData.put("timeCost", costTime);
        if (page != null && page.getApp() != null) {
            // putAll runs last, so any key that the basic app data shares with the fields above
            // replaces them.
            extraData.putAll(CommonUtils.getBasicAppMonitorData(page.getApp()));
        }
        // hasResult is passed as the alarm's success flag; on success both errorCode and
        // errorMessage are null.
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(hasResult, "Triver", "DynamicPluginTotal", errorCode, errorMessage, extraData.toString());
    }

    /**
     * Maps an action to the name reported in alarms. pushWindow becomes reLaunch if closeAllWindow
     * is set, or else redirectTo if closeCurrentWindow is set. switchTab with recreate becomes
     * reLaunch. internalAPI becomes its non-empty method. With a null action or null params, or on
     * any parse error, the action is returned unchanged.
     */
    private String resolveApiName(String actionName, JSONObject params) {
        String alarmApiName = actionName;
        if (actionName != null && params != null) {
            try {
                if (TextUtils.equals(actionName, "pushWindow")) {
                    if (params.containsKey("param") && params.getJSONObject("param") != null) {
                        JSONObject param = params.getJSONObject("param");
                        // closeAllWindow is tested first, so it wins when both flags are true.
                        if (param.containsKey("closeAllWindow") && param.getBoolean("closeAllWindow")) {
                            alarmApiName = "reLaunch";
                        } else if (param.containsKey("closeCurrentWindow") && param.getBoolean("closeCurrentWindow")) {
                            alarmApiName = "redirectTo";
                        }
                    }
                } else if (TextUtils.equals(actionName, "switchTab")) {
                    if (params.containsKey("recreate") && params.getBoolean("recreate")) {
                        alarmApiName = "reLaunch";
                    }
                } else if (TextUtils.equals(actionName, "internalAPI")) {
                    if (params.containsKey("method")) {
                        String method = params.getString("method");
                        if (!TextUtils.isEmpty(method)) {
                            alarmApiName = method;
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }

        return alarmApiName;
    }

    /**
     * Raises a success alarm only for names in the monitor list; a null page sends a null App.
     * Exceptions are logged, not thrown.
     */
    private void monitorAPISuccess(Page page, String apiName, JSONObject params) {
        try {
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(true, app, apiName, null, null, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Like monitorAPISuccess, but with the error code and message attached.
     */
    private void monitorAPIFail(Page page, String apiName, String errorCode , String errorMsg ,JSONObject params) {
        try {
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(false, app, apiName, errorCode, errorMsg, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Assumes mMonitorApiList has just been set to an empty array; both callers in needMonitor do
     * that first.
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
     * Loads the list once from the "monitorAPIList" entry of the "triver_important_config" group,
     * read as a JSON array. An empty entry or a parse error falls back to the default names. A
     * null group leaves the list null, so this check returns false and loading is tried again next
     * time.
     */
    private boolean needMonitor(String apiName) {
        if (mMonitorApiList == null) {
            Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
            if (configMap != null) {
                String apiStr = configMap.get("monitorAPIList");
                if (!TextUtils.isEmpty(apiStr)) {
                    try {
                        mMonitorApiList = JSON.parseArray(apiStr);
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

        // contains compares with equals, so only exact name matches such as "addToCart" are
        // monitored.
        return mMonitorApiList != null ? mMonitorApiList.contains(apiName) : false;
    }
}
