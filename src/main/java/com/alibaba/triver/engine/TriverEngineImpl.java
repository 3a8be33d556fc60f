/*
 * Builds the render and JS worker objects for a mini-app page, preferring preloaded instances and
 * falling back to freshly created ones. init may block the caller while waiting for the UC web
 * core; createRender returns an authorization-settings render for the auth URL or a WVRenderImpl
 * wrapping a possibly preloaded WMLTRWebView; createWorker chooses a JSC, JSI or V8 worker. A
 * preloaded item is accepted only when its recorded appx package hash, and where checked its
 * template or plugin versions, match the data in memory; rejected items are released on the main
 * looper ten seconds later. A HandlerThread started in the constructor drives each render's
 * handler and is quit in onDestroy, after the last created worker is destroyed.
 */
package com.alibaba.triver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadResource;
import com.alibaba.triver.preload.impl.render.RenderPreloadResource;
import com.alibaba.triver.preload.impl.worker.ShopWorkerPreloadResource;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.support.ui.auth.settings.AuthorizeSettingRender;
import com.alibaba.triver.support.ui.auth.settings.AuthorizeSettingRenderNew;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRJsApiHandler;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.alibaba.triver.utils.CommonUtils;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverEngineImpl extends BaseEngineImpl {
    private static final String TAG = "TriverEngineImpl";
    /**
     * Last worker returned by createWorker. Each call overwrites it, so onDestroy destroys only
     * the most recent one.
     */
    private Worker mWorker = null;
    /**
     * Created with the field and started in the constructor; every WVRenderImpl gets a Handler on
     * this thread's looper, so the thread must stay alive until onDestroy quits it.
     */
    private HandlerThread mRenderChannelThread = new HandlerThread("TriverRenderChannelThread");

    public TriverEngineImpl(String appId, Node node) {
        super(appId, node);
        mRenderChannelThread.start();
    }

    @Override
    public void setup(Bundle params, Bundle out, EngineSetupCallback callback) {

    }

    @Override
    public boolean isReady() {
        // Reports false regardless of what init achieved; init's result is delivered through its
        // callback instead.
        return false;
    }

    @Override
    public void init(InitParams params, EngineInitCallback callback) {
        super.init(params, callback);
        // When the UC SDK is already usable, success is reported at once without waiting.
        if (!WVUCWebView.getUCSDKSupport()) {
            // In the AriverApp group there is no wait at all: a missing UC core is reported as a
            // failure immediately.
            if ("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                callback.initResult(false, "init uc");
            } else {
                // Released either by the core-prepared event below or by the second readiness
                // check, whichever comes first.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                WVEventService.getInstance().addEventListener(new WVCoreEventFilter() {

                    @Override
                    protected void onUCCorePrepared() {
                        super.onUCCorePrepared();
                        countDownLatch.countDown();
                    }
                });
                // Re-checking after registering the listener covers a core that became ready
                // between the first check and the registration, which would otherwise leave the
                // latch waiting until the full timeout.
                if (WVUCWebView.getUCSDKSupport()) {
                    countDownLatch.countDown();
                }
                try {
                    // Blocks the calling thread for at most the configured number of milliseconds;
                    // a zero or negative value makes await return immediately. An interrupt is
                    // only logged and execution continues to the checks below.
                    countDownLatch.await(TROrangeController.waitUCInitTime(), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
                // With a positive wait the result reflects whether the core is ready now. With a
                // non-positive wait success is reported without checking, e.g. a wait of 0 reports
                // success even while the UC SDK is still unsupported.
                if (TROrangeController.waitUCInitTime() > 0) {
                    if (WVUCWebView.getUCSDKSupport()) {
                        callback.initResult(true, "init uc");
                    } else {
                        callback.initResult(false, "init failed");
                    }
                } else {
                    callback.initResult(true, "init uc");
                }
            }
        } else {
            callback.initResult(true, "mock init succ");
        }

    }

    @Override
    public Render createRender(Activity context, Node node, CreateParams params) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");

        // The JS bridge is switched on only when the remote switch allows it; a disabled switch
        // leaves its current state unchanged.
        if (TROrangeController.enableWVJSBridgeEnable()) {
            WVJsBridge.getInstance().setEnabled(true);
        }
        Page page = (Page) node;
        BaseRenderImpl renderImpl;
        // Pages whose original URI begins with the auth URL get a settings render and no WebView.
        // The config defaults to "true", so the newer render is used unless the config returns
        // another value.
        if (page.getOriginalURI().startsWith(TRiverUtils.getAuthUrl())) {
            if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "subscribeSwitch", "true"))) {
                renderImpl = new AuthorizeSettingRenderNew(this, context, (Page) node, params);
            } else {
                renderImpl = new AuthorizeSettingRender(this, context, (Page) node, params);
            }
        } else {
            if (page.getApp() != null) {
                page.getApp().getStartToken();
            }
            WMLTRWebView webView = null;
            try {
                // The proxy may be absent, which counts as no snapshot. An existing snapshot file
                // makes both preload paths skip the preloaded WebView.
                ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
                boolean snapshotExist = snapshotProxy != null && snapshotProxy.isSnapshotFileExist(page.getApp());
                if ("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                    //如果是基线包的话，都走通用的预加载
                    webView = createRenderForCommon(page, snapshotExist);
                } else if (TRiverUrlUtils.isShop(page.getApp())) {
                    webView = createRenderForShop(page, snapshotExist);
                } else {
                    webView = createRenderForCommon(page, snapshotExist);
                }
            } catch (Throwable tt) {
                tt.printStackTrace();
                RVLogger.printPerformanceLog("Render", "Render preload miss");
            }
            try {
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
                // The renderStart point is added only if absent, so a second render for the same
                // page keeps the first timestamp.
                if (monitorData != null && !monitorData.containsKey("renderStart")) {
                    monitorData.addPoint("renderStart");
                }
            } catch (Exception e) {
                RVLogger.w(TAG, e.getMessage());
            }
            // The render gets its own Handler bound to the shared render channel thread.
            renderImpl = new WVRenderImpl(this, context, (Page) node, params, webView,
                new Handler(mRenderChannelThread.getLooper()));
        }
        return renderImpl;

    }

    @Override
    public Worker createWorker(Context context, Node node, String appId, String userAgent) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker");
        // Stores the user agent in a static field of PreloadScheduler, so it is shared by
        // everything that reads that field, not just this engine.
        PreloadScheduler.UA = userAgent;
        // The App is found by walking up from the given node and may be null; the monitor points
        // below are then skipped inside the try.
        App app = node.bubbleFindNode(App.class);
        try {
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (launchMonitorData != null) {
                launchMonitorData.addPoint("workerStart");
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
        boolean hasForceJSC = TROrangeController.isUseJSC(app);
        // The JSC worker is only built and started here when fallback is on and either the UC V8
        // library is missing or the app forces JSC. It is returned when created; otherwise a JSI
        // or V8 worker is created below and returned.
        if (TROrangeController.enableJSCFallback() && (!checkUCCore() || hasForceJSC)) {
            // createJSCWorker returns null when the class cannot be loaded or constructed, in
            // which case selection falls through to the JSI/V8 choice.
            mWorker = createJSCWorker(app, userAgent, appId);
            if (mWorker != null) {
                return mWorker;
            }
        }
        // JSI is used only when it is enabled for this app or template, V8 is not forced, and the
        // app is not blacklisted; any other combination yields a V8 worker.
        boolean forceUseV8Worker = TROrangeController.needForceUseV8Worker(app);
        boolean isOpenJSIWorker = TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app);
        boolean appNotSupportJSIWorker = TROrangeController.isAppInJSIWorkerBlackList(app);
        if (isOpenJSIWorker && !forceUseV8Worker && !appNotSupportJSIWorker) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker ,use jsi worker");
            mWorker = createJSIWorker(app, userAgent, appId);
        } else {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker ,use v8 worker , forceUseV8Worker = " + forceUseV8Worker);
            mWorker = createV8Worker(app, userAgent, appId);
        }
        // Scene params are marked as having the worker appx loaded only when the app and its scene
        // bundle exist.
        Bundle startParams = null;
        if (app != null) {
            startParams = app.getSceneParams();
        }
        if (startParams != null) {
            startParams.putBoolean("workerAppxLoaded", true);
        }
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "frameworkLoaded");
        return mWorker;
    }

    @Override
    protected void onDestroy() {
        // The worker is destroyed before the base teardown, and the render channel thread is quit
        // after it.
        if (mWorker != null) {
            mWorker.destroy();
        }
        super.onDestroy();
        try {
            // quitSafely (API 18+) lets messages already due be handled before the looper stops;
            // on older versions quit drops every pending message.
            if (Build.VERSION.SDK_INT >= 18) {
                mRenderChannelThread.quitSafely();
            } else {
                mRenderChannelThread.quit();
            }
        } catch (Throwable e) {
            RVLogger.e("mRenderChannelThread quit error", e);
        }
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    private TRV8Worker createV8Worker(App app, String userAgent, final String workerId) {
        // A start token of -1 is used as the lookup key when there is no app.
        long startToken = -1;
        if (app != null) {
            startToken = app.getStartToken();
        }
        TRV8Worker v8worker = null;
        // Debug control panel apps never take a preloaded worker. getAndRemoveReadyResult consumes
        // the entry, so a preloaded worker is handed out at most once.
        if (!TRiverUtils.isDebugControlPanelApp(app)) {
            v8worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TRV8Worker.class);
        }
        if (v8worker == null) {
            RVLogger.e("TRV8Worker preLoad miss");
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload miss");
            // On a preload miss a fresh worker is built; an empty plugin list is passed as null,
            // just like a missing one.
            AppModel appModel = app.getData(AppModel.class);
            List<PluginModel> plugins = null;
            if (appModel != null) {
                AppInfoModel appInfoModel = appModel.getAppInfoModel();
                if (appInfoModel != null) {
                    if (appInfoModel.getPlugins() != null && appInfoModel.getPlugins().size() > 0) {
                        plugins = appInfoModel.getPlugins();
                    }
                }
            }
            v8worker = new TRV8Worker(app, userAgent, plugins, null, null);
        } else {
            RVLogger.e("TRV8Worker preLoad hit");
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload hit");
        }
        // A preloaded worker with code preload enabled only needs the render-ready signal. A fresh
        // worker, or a preloaded one while the switch is off, also gets its id and the
        // bridge-ready call. Both run as posts on the worker's own handler, after anything already
        // queued there.
        if (v8worker.isPreload() && TROrangeController.enableWorkerCodePreload()) {
            final TRV8Worker finalV8worker = v8worker;
            v8worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalV8worker.setRenderReady();
                }
            });
        } else {
            final TRV8Worker finalV8worker = v8worker;
            v8worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalV8worker.setWorkerId(workerId);
                    finalV8worker.setRenderReady();
                    finalV8worker.AlipayJSBridgeReady();
                    RVLogger.e("TRiver Use TRV8Worker");
                }
            });
        }
        return v8worker;
    }

    private TRVJSIWorker createJSIWorker(App app, String userAgent, final String workerId) {
        long startToken = -1;
        if (app != null) {
            startToken = app.getStartToken();
        }
        TRVJSIWorker jsiWorker = null;
        // Shop apps look up a ShopWorkerPreloadResource and reject its worker when a preloaded
        // plugin version differs from the app's; other apps look up a TRVJSIWorker directly.
        if (!TRiverUtils.isDebugControlPanelApp(app)) {
            if (TRiverUrlUtils.isShop(app)) {
                ShopWorkerPreloadResource result = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, ShopWorkerPreloadResource.class);
                if (result != null) {
                    jsiWorker = result.getWorker();
                    if (!checkWorkerPreloadPluginVersionIsMatch(app, jsiWorker)) {
                        destoryCanNotUseWorker(jsiWorker);
                        jsiWorker = null;
                    }
                }
            } else {
                jsiWorker = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TRVJSIWorker.class);
            }
        }
        // This check also covers the null case: a null worker never matches, so a no-op destroy is
        // scheduled and the worker stays null. The log line is emitted only for a real worker.
        if (!isWorkerAppxVersionMatch(jsiWorker)) {
            if (jsiWorker != null) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker appX version not match");
            }
            destoryCanNotUseWorker(jsiWorker);
            jsiWorker = null;
        }
        AppModel appModel = app.getData(AppModel.class);
        List<PluginModel> plugins = null;
        if (appModel != null) {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if (appInfoModel != null) {
                if (appInfoModel.getPlugins() != null && appInfoModel.getPlugins().size() > 0) {
                    plugins = appInfoModel.getPlugins();
                }
            }
        }
        TRVJSIWorker legalJSIWorker = null;
        // Only a surviving worker that reports isPreload is reused. Any other non-null candidate
        // falls through to fresh creation and is destroyed by the check below.
        if (jsiWorker != null && jsiWorker.isPreload()) {
            legalJSIWorker = jsiWorker;
            final TRVJSIWorker finalJsiWorker = jsiWorker;
            jsiWorker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalJsiWorker.setRenderReady();
                }
            });
        } else {
            // A fresh worker is configured synchronously on the calling thread, unlike the
            // preloaded path, which posts to the worker's handler.
            legalJSIWorker = new TRVJSIWorker(app, userAgent, plugins,null,null);
            legalJSIWorker.setWorkerId(workerId);
            legalJSIWorker.AlipayJSBridgeReady();
            legalJSIWorker.setRenderReady();
        }
        // 拿到的 worker 不是预启动的，不能使用，要销毁
        if (jsiWorker != null && !jsiWorker.isPreload()) {
            destoryCanNotUseWorker(jsiWorker);
        }

        // Identity here means the preloaded worker was returned. When jsiWorker is null,
        // legalJSIWorker is the new worker, so a miss never counts as a hit.
        if (jsiWorker == legalJSIWorker) {
            if (TRiverUrlUtils.isShop(app)) {
                // For shop apps, a hit also lists in a debug dialog the APIs that the preloaded
                // worker called in advance.
                showShopWorkerPreCallApi(legalJSIWorker);
            }
            TRiverUtils.toastInDebug("JSI Worker 预启动命中");
            if (app != null) {
                LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (launchMonitorData != null) {
                    launchMonitorData.addPoint("workerPreloadHit");
                }
            }
        }

        return legalJSIWorker;
    }

    private boolean isWorkerAppxVersionMatch(TRVJSIWorker jsiWorker) {
        // Matches only when an appx package is present in RAM and its hashCode equals the hash
        // recorded by the worker, e.g. 42 against 42 gives true. A null worker or no package in
        // RAM gives false.
        if (jsiWorker != null) {
            TriverAppxResourcePackage resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
            if (resourcePackage != null && resourcePackage.hashCode() == jsiWorker.getAppxVersionHashCode()) {
                return true;
            }
        }
        return false;
    }

    private void destoryCanNotUseWorker(final TRVJSIWorker worker) {
        // Destruction is posted to the main looper with a 10 000 ms delay. A null worker is
        // tolerated, and exceptions thrown by destroy are printed rather than propagated.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (worker != null) {
                        worker.destroy();//销毁预加载
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000 * 10);
    }

    private Worker createJSCWorker(App app, String userAgent, String appId) {
        Worker jscWorker = null;
        try {
            // Loaded by name through reflection, so this path works only if that class is present
            // at runtime; it needs an (App, String) constructor.
            jscWorker = (Worker) Class.forName("com.alibaba.triver.jscworker.JSCWorker").getConstructor(
                App.class, String.class).newInstance(app, userAgent);
            jscWorker.setStartupParams(app.getStartParams());
            jscWorker.setWorkerId(appId);
            jscWorker.setRenderReady();
            jscWorker.tryToInjectStartupParamsAndPushWorker();
            RVLogger.e("TRiver Use JSCWorker");
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return jscWorker;
    }

    /**
     * UC 内核的 V8 so 文件是否存在
     */
    private boolean checkUCCore() {
        // Any Throwable, such as from a null path given to File, leaves the result false, which
        // createWorker treats as no UC V8 library.
        boolean isUCCoreAvalible = false;
        try {
            if (new File(WVCore.getInstance().getV8SoPath()).exists()) {
                isUCCoreAvalible = true;
            }
        } catch (Throwable e1) {

        }
        return isUCCoreAvalible;
    }

    private void showShopWorkerPreCallApi(final TRVJSIWorker worker) {
        // An Activity from the top render is needed for the dialog, so nothing is shown without a
        // top render or a worker.
        if (getTopRender() == null || worker == null) {
            return;
        }
        final Activity activity = getTopRender().getActivity();
        // Only a TRJsApiHandler exposes the pre-called API set; any other handler type shows
        // nothing.
        if (!(worker.getJsApiHandler() instanceof TRJsApiHandler)) return;
        Set<String> preCallApiSet = ((TRJsApiHandler)worker.getJsApiHandler()).getPreCallApiSet();
        StringBuilder builder = new StringBuilder();
        for (String apiName : preCallApiSet) {
            builder.append(apiName).append("\n");
        }
        // Names are joined one per line, and an empty set produces no alert.
        if (builder.length() != 0) {
            TRiverUtils.alertInDebug(activity, builder.toString(), "店铺Worker预加载信息");
        }

    }

    private boolean checkWorkerPreloadPluginVersionIsMatch(App app, TRVJSIWorker worker) {
        // A missing app, AppModel or AppInfoModel counts as a mismatch. A null or empty plugin
        // list counts as a match because there is nothing to compare.
        if (app == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if (appInfoModel == null) {
            return false;
        }
        List<PluginModel> pluginModelList = appInfoModel.getPlugins();
        if (pluginModelList == null) {
            return true;
        }
        for (PluginModel pluginModel : pluginModelList) {
            String pluginAppId = pluginModel.getAppId();
            // Only plugins the worker actually preloaded are compared, using TextUtils.equals so
            // two null versions are equal. E.g. plugin p preloaded at 1.0.1 while the app declares
            // 1.0.2 is logged and returns false.
            if (worker.isThisPluginPreloaded(pluginAppId)) {
                String pluginVersion = pluginModel.getDeveloperVersion();
                String preloadPluginVersion = worker.getPreloadPluginVersion(pluginAppId);
                if (!TextUtils.equals(pluginVersion, preloadPluginVersion)) {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopWorker", "plugin = " + pluginAppId + " preload plugin version = " + preloadPluginVersion + " , pluginModel version is = " + pluginVersion + ", not match");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断render预览加载的appx版本和目前内存上的appx包版本对比
     */
    private boolean checkPreloadRenderAppxVersionIsMatch(RenderPreloadResource webView) {
        TriverAppxResourcePackage resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        // The resource's recorded deploy version must equal the hashCode of the appx package in
        // RAM; a missing resource or package gives false.
        if (resourcePackage != null && webView != null && webView.getAppxDepolyVersion() == resourcePackage.hashCode()) {
            return true;
        }
        return false;
    }

    /**
     * 判断render预览加载的appx中的模板的版本和目前内存上的模板的版本的对比 有一个为null返回false
     */
    private boolean checkTemplateConfigIsMatch(RenderPreloadResource webView, App app) {
        if (app == null || webView == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
        if (templateConfigModel == null) {
            return false;
        }
        String oldTemplateVersion = templateConfigModel.getTemplateVersion();
        String newTemplateVersion = webView.getTemplateVerion();
        // A null version on the app side gives false even when the WebView's version is also null.
        // A null WebView version against a non-null app version fails equals.
        if (oldTemplateVersion != null) {
            return oldTemplateVersion.equals(newTemplateVersion);
        } else {
            return false;
        }
    }

    /**
     * 店铺的 Render 预加载
     */
    private WMLTRWebView createRenderForShop(Page page, boolean snapshotExist) {
        WMLTRWebView webView = null;
        if (!TRiverUtils.isDebugControlPanelApp(page.getApp())) {
            if (page.getApp() != null) {
                page.getApp().getStartToken();
            }
            // With a snapshot present, the page's preloaded resource is neither looked up nor
            // cleared; only the miss point is recorded.
            if (snapshotExist) {
                addRenderPreloadMissPointBySnapshotEnable(page);
            } else {
                String vhost = CommonUtils.getVhost(page.getApp());
                boolean enableRenderPreload = CommonUtils.isRrenderPreloadVHost(vhost);
                if (enableRenderPreload) {
                    // The resource is taken and then cleared from page data, so it can be consumed
                    // once.
                    RenderPreloadResource result = page.getData(RenderPreloadResource.class);
                    page.setData(RenderPreloadResource.class,null);
                    if (result != null) {
                        // The appx hash must match first. For a template render the template
                        // version must match too; a non-template render is used as is. If the app
                        // no longer counts as a shop here, webView stays null without a miss
                        // point.
                        if (checkPreloadRenderAppxVersionIsMatch(result)) {
                            if (TRiverUrlUtils.isShop(page.getApp())) {
                                if (result.getWebView().isTemplateRender()) {
                                    boolean matched = checkTemplateConfigIsMatch(result, page.getApp());
                                    if (matched) {
                                        webView = result.getWebView();
                                    } else {
                                        addRenderPreloadMissPointByTemplateVersionMiss(page);
                                    }
                                } else {
                                    webView = result.getWebView();
                                }
                            }
                        } else {
                            addRenderPreloadMissPointByAppXMiss(page);
                        }
                    }
                    // On a hit the WebView stays in use and is not released. On a miss the
                    // resource, if any, is released ten seconds later.
                    if (webView != null) {
                        addRenderPreloadHitMonitor(page,result.getWebView().isTemplateRender());
                    } else {
                        destroyRenderPreloadResource(result);
                        RVLogger.e("Render", "Webview preLoad miss");
                    }
                } else {
                    webView = null;
                    RVLogger.e("Render", "preload switch disable");
                }
            }
        }
        return webView;
    }

    private void destroyRenderPreloadResource(final RenderPreloadResource resource) {
        // A null resource is ignored. Otherwise releaseResource runs on the main looper after 10
        // 000 ms, and scheduling errors are only printed.
        if (resource != null) {
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.e("Render", "release missed webview");
                        resource.releaseResource();
                    }
                }, 1000 * 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 非店铺引擎的预加载
     */
    private WMLTRWebView createRenderForCommon(Page page, boolean snapshoExist) {
        WMLTRWebView webView = null;
        if (!TRiverUtils.isDebugControlPanelApp(page.getApp())) {
            if (page.getApp() != null) {
                page.getApp().getStartToken();
            }
            if (snapshoExist) {
                addRenderPreloadMissPointBySnapshotEnable(page);
            } else {
                String vhost = CommonUtils.getVhost(page.getApp());
                boolean enableRenderPreload = CommonUtils.isRrenderPreloadVHost(vhost);
                if (enableRenderPreload) {
                    // Same flow as the shop path but keyed by BasicMiniAppRenderPreloadResource,
                    // with no template-version check; a hit is always recorded as non-template.
                    RenderPreloadResource result = page.getData(BasicMiniAppRenderPreloadResource.class);
                    page.setData(BasicMiniAppRenderPreloadResource.class, null);
                    if (result != null) {
                        if (checkPreloadRenderAppxVersionIsMatch(result)) {
                            webView = result.getWebView();
                        } else {
                            addRenderPreloadMissPointByAppXMiss(page);
                        }
                    }
                    if (webView != null) {
                        addRenderPreloadHitMonitor(page,false);
                    } else {
                        destroyRenderPreloadResource(result);
                        RVLogger.e("Render", "Webview preLoad miss");
                    }
                } else {
                    webView = null;
                    RVLogger.e("Render", "preload switch disable");
                }
            }
        }
        return webView;
    }

    /**
     * 预加载的appx和内存的appx不匹配时记录打点
     */
    private void addRenderPreloadMissPointByAppXMiss(Page page) {
        RVLogger.e("Render", "Preload Render APPX version do not match the appx version in memory.");
        // Nothing is recorded when the page has no launch monitor data.
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (launchMonitorData != null) {
            launchMonitorData.addPoint("renderPreloadAppxMiss");
        }
    }

    private void addRenderPreloadHitMonitor(Page page,boolean isTemplateSnapshot) {
        RVLogger.e("Render", "Webview preLoad hit");
        RVLogger.printPerformanceLog("Render", "Render preload 命中");
        try {
            // The toast appears only in a debuggable APK and is posted to the UI executor instead
            // of being shown from the calling thread.
            final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (context != null && com.alibaba.triver.kit.api.utils.CommonUtils.isApkDebug(context)) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "命中 Render预启", Toast.LENGTH_LONG).show();
                    }
                });
            }
            if (page != null) {
                LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
                if (launchMonitorData != null) {
                    launchMonitorData.addPoint("renderPreloadHit");
                }
                // templateSnapshotHit is recorded next to renderPreloadHit only for template
                // renders. Any exception in this method is logged and swallowed, so monitoring
                // cannot fail render creation.
                if (isTemplateSnapshot && launchMonitorData != null) {
                    launchMonitorData.addPoint("templateSnapshotHit");
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "snapshot hit monitor error!");
        }
    }

    private void addRenderPreloadMissPointBySnapshotEnable(Page page) {
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (launchMonitorData != null) {
            launchMonitorData.addPoint("renderPreloadSnapshotMiss");//此处进行记录切snapshot导致的预加载失败
        }
        RVLogger.e("Render", "snapshot enable , will not use preload webView");
    }

    /**
     * render webview 模板版本号不同
     */
    private void addRenderPreloadMissPointByTemplateVersionMiss(Page page) {
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (launchMonitorData != null) {
            launchMonitorData.addPoint("renderPreloadTemplateVersionMiss");
        }
        RVLogger.e("Render", "template version miss , will not use preload webView");
    }
}
