/*
 * Runs a mini-app's JavaScript worker on the V8Worker base. On top of the base it adds
 * launch-point monitoring, per-script performance logs and missing-resource reports. The base
 * drives script execution and calls the overridden hooks; each hook runs the base version first,
 * then records a named point on the app's launch monitor data. The app reference is held here, in
 * the JS API handler and in the import-scripts callback, and setApp keeps all three in step. A
 * preload path lets the worker exist before it is tied to an app; it later derives a worker id
 * from the app's vhost and imports a sibling prefetch script.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class TRVJSIWorker extends V8Worker {

    /**
     * Set once the client extend config has been injected, so beforeAppXExecute injects it only
     * once for the life of this worker.
     */
    private boolean dslExec = false;
    private App app;
    private boolean preload = false;
    /**
     * Maps a plugin name to its recorded preload version. A ConcurrentHashMap rejects null keys
     * and values, which is why the setter and the getters screen out nulls first.
     */
    private Map<String, String> preloadPluginVersionMap = new ConcurrentHashMap<>();

    /**
     * Stays 0 until setAppxVersionHashCode is called.
     */
    private int appxVersionHashCode = 0;

    public TRVJSIWorker(App app, String messageQueueName, @Nullable List<PluginModel> plugins, @Nullable HandlerThread handlerThread, CountDownLatch timeOutCountDown) {
        super(app, messageQueueName, plugins, handlerThread, timeOutCountDown);
        this.app = app;
    }

    @Override
    public String getUserAgent() {
        if (app != null) {
            // The appended text first closes a single-quoted value, then opens a systemInfo value
            // built from the active page. With no app, the base agent is returned unchanged.
            return super.getUserAgent() + "', systemInfo: '" + SystemInfoUtil.getSystemInfoInner(app.getActivePage());
        }
        return super.getUserAgent();
    }

    /**
     * Left empty so the base ready handling does not run through this callback; it runs only when
     * AlipayJSBridgeReady is called explicitly.
     */
    @Override
    public void onAlipayJSBridgeReady() {}

    public void AlipayJSBridgeReady() {
        super.onAlipayJSBridgeReady();
    }

    @Override
    protected void beforeAppXExecute() {
        super.beforeAppXExecute();
        // The config script runs in the appx context after the base before-hook. The flag stops
        // later appx runs from injecting it again.
        if (!dslExec) {
            executeScript(FileUtils.getClientExtendConfig(), "Inject CLIENT_EXTEND_CONFIG", this.getAppxJSContext());
            dslExec = true;
        }
    }

    @Override
    protected void afterAppExecute() {
        super.afterAppExecute();
        // Each of these hooks adds its point only when the key is absent, so a repeated call never
        // adds a second point. Null monitor data skips recording.
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("workerAppLoaded")) {
            launchMonitorData.addPoint("workerAppLoaded");
        }
    }

    @Override
    protected void afterAppXExecute() {
        super.afterAppXExecute();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("workerAppxLoaded")) {
            launchMonitorData.addPoint("workerAppxLoaded");
        }
    }

    @Override
    protected void afterAppExecute0() {
        super.afterAppExecute0();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("afterAppExecute0")) {
            launchMonitorData.addPoint("afterAppExecute0");
        }
    }

    @Override
    protected void afterAppExecute1() {
        super.afterAppExecute1();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("afterAppExecute1")) {
            launchMonitorData.addPoint("afterAppExecute1");
        }
    }

    @Override
    protected void afterAppExecute2() {
        super.afterAppExecute2();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("afterAppExecute2")) {
            launchMonitorData.addPoint("afterAppExecute2");
        }
    }

    @Override
    protected void afterAppExecute3() {
        super.afterAppExecute3();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("afterAppExecute3")) {
            launchMonitorData.addPoint("afterAppExecute3");
        }
    }

    @Override
    protected void afterAppExecute4() {
        super.afterAppExecute4();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("afterAppExecute4")) {
            launchMonitorData.addPoint("afterAppExecute4");
        }
    }

    @Override
    protected void afterPluginExecute() {
        super.afterPluginExecute();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("workerPluginLoaded")) {
            launchMonitorData.addPoint("workerPluginLoaded");
        }
    }

    @Override
    public void setRenderReady() {
        super.setRenderReady();
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("renderReady")) {
            launchMonitorData.addPoint("renderReady");
        }
    }

    @Override
    public void doExecuteScript(String script, String scriptPath, JSContext jsContext) {
        // Start and end logs bracket the base execution only for scripts with a path. Scripts with
        // an empty path produce no log and no resource report.
        if (!TextUtils.isEmpty(scriptPath)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "Start Execute JavaScript: " + scriptPath);
        }
        super.doExecuteScript(script, scriptPath, jsContext);
        if (!TextUtils.isEmpty(scriptPath)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "End Execute JavaScript: " + scriptPath);
        }
        // An empty script body for a named path is reported as a missing resource, classified by
        // substring. Branch order matters: a plugin path ending in
        // __plugins__/name/index.worker.js also contains index.worker.js, but the first branch
        // reports it as pluginNull.
        if (!TextUtils.isEmpty(scriptPath) && TextUtils.isEmpty(script)) {
            String errorCode = "";
            String resourceUrl = "";
            if (scriptPath.contains("hybrid.miniapp.taobao.com/__plugins__")) {
                resourceUrl = "pluginNull";
                // TRiverUrlUtils.isShop chooses between the short and the long code for each
                // resource kind. Paths matching none of the three patterns leave resourceUrl
                // empty, and nothing is sent.
                errorCode = TRiverUrlUtils.isShop(getApp()) ? "-10" : "-600010";
            } else if (scriptPath.contains("index.worker.js")) {
                resourceUrl = "appJSNull";
                errorCode = TRiverUrlUtils.isShop(getApp()) ? "-11" : "-600011";
            } else if (scriptPath.contains("af-appx.worker.min.js")) {
                // A null app gets its own resource name and code, since isShop is only asked about
                // a non-null app.
                if (getApp() == null) {
                    resourceUrl = "workerPreloadAppxNull";
                    errorCode = "-10000";
                } else {
                    resourceUrl = "appxNull";
                    errorCode = TRiverUrlUtils.isShop(getApp()) ? "-12" : "-600012";
                }
            }
            if (!TextUtils.isEmpty(resourceUrl)) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("resourceUrl", resourceUrl);
                RVProxy.get(RVMonitor.class).error(null, "RV_PAGE_ABNORMAL", errorCode, "Worker 页面资源丢失，页面白屏", new HashMap<String, String>(), extra);
            }
        }
    }

    /**
     * Built from the app field, so the handler holds whatever app was set at creation until setApp
     * passes on a new one.
     */
    @Override
    public JsApiHandler createJsApiHandler() {
        return new TRJsApiHandler(app, this);
    }

    @Override
    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker v8Worker) {
        return new TRImportScriptCallback(app, v8Worker);
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return this.preload;
    }

    @Override
    public void setApp(App app) {
        super.setApp(app);
        this.app = app;
        // The handler and callback keep their own app reference; without this step they would keep
        // acting for the previous app.
        if (getJsApiHandler() != null) {
            getJsApiHandler().setApp(app);
        }
        if (getImportScriptsCallback() != null) {
            getImportScriptsCallback().setApp(app);
        }
    }

    public String updateWorkerId(App app) {
        String workerId = null;
        AppModel appModel = app != null ? app.getData(AppModel.class) : null;
        if (appModel != null) {
            String weexVHost = appModel.getAppInfoModel().getVhost();
            workerId = getWorkerId();
            if (workerId == null) {
                if (weexVHost.startsWith("https://")) {
                    workerId = weexVHost + "/index.worker.js";
                } else {
                    workerId = "https://" + weexVHost + "/index.worker.js";
                }
                setWorkerId(workerId);
            }
        }
        return workerId;
    }

    public void executePrefetchJs() {
        // Runs only on a worker marked as preload with the TROrangeController switch on.
        // updateWorkerId is called before the app null check and copes with a null app by
        // returning null.
        if (isPreload() && TROrangeController.enableWorkerCodePreload()) {
            String workerId = updateWorkerId(app);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker code preload");
            if (app == null) {
                return;
            }
            if (!TROrangeController.enablePrefetchJs(app.getAppId())) {
                return;
            }
            if (workerId != null) {
                JSContext jsContext = getBizJSContext();
                // Prefers the business context and falls back to the appx context; with neither
                // available, nothing is imported.
                if (jsContext == null) {
                    jsContext = getAppxJSContext();
                }
                if (jsContext != null) {
                    // Swapping the script name loads prefetch.js from the same directory as
                    // index.worker.js.
                    doImportScripts(workerId.replace("index.worker.js", "prefetch.js"), jsContext);
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "do Prefetch Js");
                }
            }
        }
    }

    @Override
    public String getPluginUrl(String worker) {
        if (app != null) {
            String url = super.getPluginUrl(worker);
            // The base URL is used unless the app is null or the base returns a value starting
            // with __plugin__. In those cases the fallback path below has the same plugin-host
            // shape that doExecuteScript checks for its pluginNull report.
            if (!url.startsWith("__plugin__")) {
                return url;
            }
        }
        return "https://hybrid.miniapp.taobao.com/__plugins__/" + worker + "/index.worker.js";
    }

    public void setPreloadPluginVersion(String pluginName, String pluginVersion) {
        // Null names or versions are ignored. A repeated name replaces the earlier version, and
        // isThisPluginPreloaded reports true for any stored name.
        if (pluginName != null && pluginVersion != null) {
            preloadPluginVersionMap.put(pluginName, pluginVersion);
        }
    }

    public String getPreloadPluginVersion(String pluginName) {
        if (pluginName == null) {
            return null;
        }
        return preloadPluginVersionMap.get(pluginName);
    }

    public boolean isThisPluginPreloaded(String pluginName) {
        if (pluginName == null) {
            return false;
        }
        return preloadPluginVersionMap.containsKey(pluginName);
    }

    public void setAppxVersionHashCode(int hashCode) {
        appxVersionHashCode = hashCode;
    }

    public int getAppxVersionHashCode() {
        return appxVersionHashCode;
    }
}
