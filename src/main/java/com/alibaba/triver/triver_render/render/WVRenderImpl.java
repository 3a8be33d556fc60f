/*
 * Builds and drives the web view that renders one mini-program page. The constructor picks a web
 * view and can wrap it in a pull-to-refresh layout: a locally configured one for embedded page
 * contexts, the supplied one (possibly preloaded), or a new one. init() then wires the render
 * bridge and the chrome and web clients, and injects the bridge script, plugin list and flags as
 * JavaScript. load() checks the URL's permission and either renders it or, for a preloaded
 * index.html, syncs the hash, renders a template snapshot from polled data and appends the bundle
 * script. Calls run in the order constructor, init, load; back, resume, pause and destroy are
 * forwarded to the web view and to every embedded view of the page.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IAttachBottom;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRResource;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.prefetch.mtop.ShopFetchCache;
import com.alibaba.triver.triver_render.R;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_render.performance.TRPageTracker;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.uc.webview.export.WebSettings;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * PageRender implementation for App.
 * <p>
 * Using WindVane fx uc as webview.
 */
public class WVRenderImpl extends BaseRenderImpl implements ITRRender {
    public static final String MONITOR_CREATE_RENDER_FINISH = "CREATE_RENDER_FINISH";
    public static final String MONITOR_LOAD_URL_FINISH = "LOAD_URL_FINISH";
    public static final String MONITOR_RENDER_DESTROY = "RENDER_DESTROY";
    private static final String TAG = "WVRenderImpl";
    /**
     * Shared by every instance in the process. Each constructor calls addAndGet(1), so the first
     * render gets id 2, the next 3, and no two renders get the same id.
     */
    private static AtomicInteger renderIdCounter = new AtomicInteger(1);

    private Context mContext;
    private Activity mActivity;
    private Page mPage;
    public static final String TEMPLATE_JS_FILE_NAMESPACE = "tr_template_file_cache";
    public static final String TEMPLATE_JS_KEY = "template_snapshot_js_file";
    public static final String TEMPLATE_JS_VERSION_KEY = "template_snapshot_js_file_version";
    /**
     * Holds the combined script built in init: the bridge, then plugins, then flags. It stays null
     * when init takes the downgrade branch.
     */
    private String finalJS = null;

    /**
     * Set in init when the web view reports core type 2. When true, no script is injected, and
     * load() reports the flag in its flow log.
     */
    private boolean needDowngrade;
    private int mRenderId;
    /**
     * Always built as a WMLTRWebView or a variant of it, which is why later methods cast it to
     * WMLTRWebView or WVUCWebView.
     */
    private WMLWebView mWebView;
    private RenderBridge mRenderBridge;
    private CreateParams mCreateParams;
    //add for pull down refresh
    private ViewGroup refreshLayout;
    private final boolean enableEmbedWeexPullDown;
    /**
     * Not used here directly; init() passes it on to the chrome client.
     */
    private Handler mRenderChannelHandler;

    public WVRenderImpl(final RVEngine engine, Activity activity, DataNode node, CreateParams createParams,
                        WMLTRWebView wmltrWebView, @NonNull Handler renderChannelHandler) {
        super(engine, activity, node, createParams);
        // Paired with the "End create render" log below, so the stage covers web view creation and
        // configuration.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","Start create render");
        mPage = (Page) node;
        mRenderId = renderIdCounter.addAndGet(1);
        // The application context feeds the refresh layout and the web view clients; the activity
        // itself is kept separately in mActivity.
        mContext = activity.getApplicationContext();
        // For every app whose id is not this literal, a process-wide EmbedViewProvider is
        // installed from the create start params. The most recently constructed render therefore
        // replaces the provider for all of them.
        if(mPage==null || mPage.getApp()==null || !"68687029".equals(mPage.getApp().getAppId())){
            Bundle startParams = (createParams != null ? createParams.startParams : null);
            RVProxy.set(EmbedViewProvider.class, new WVEmbedViewProvider(startParams));
        }
        // Bundle.getBoolean returns false for a missing key. So with start params {embedInWeex:
        // true} and no enablePullDown key, pull-down is off; it defaults to true only when the
        // bundle itself is null.
        boolean enableEmbedWeex = mPage.getApp().getStartParams() != null ? mPage.getApp().getStartParams().getBoolean("embedInWeex") : false;
        boolean enablePullDown = mPage.getApp().getStartParams() != null ? mPage.getApp().getStartParams().getBoolean("enablePullDown") : true;
        enableEmbedWeexPullDown = enableEmbedWeex && enablePullDown;
        mRenderChannelHandler = renderChannelHandler;
        mCreateParams = createParams;

        // Unless WVRenderUtils turns the go-back event off, the installed back perform always
        // reports false through afterProcess, meaning it did not consume the back.
        if (!WVRenderUtils.closeGoBackEvent()) {
            setBackPerform(new CommonBackPerform(this) {
                @Override
                protected void performBack(GoBackCallback callback) {
                    callback.afterProcess(false);
                }
            });
        }
        // Needs mContext, which is set above. It runs before the web view exists so the root view
        // can be added to the layout at the end of the constructor.
        createRefreshLayout(enableEmbedWeexPullDown);

        // An embedded page context always gets a freshly built web view configured here. Other
        // pages reuse the supplied web view when there is one.
        if (mPage.getPageContext() instanceof EmbedPageContext) {
            Context embedViewCtx = mPage.getApp().getAppContext().getContext();
            if(enableEmbedWeex){
                // The nested-scrolling variant keeps its default layout params. The other branch
                // sizes its root view to the container width and height from createParams.
                mWebView = new WVNestedScrollingWebView(activity, mPage);
            }else{
                mWebView = new WMLTRWebView(activity, mPage);
                View view = mWebView._getRootView();
                int containerWidth = createParams.containerWidth;
                int containerHeight = createParams.containerHeight;
                view.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, containerHeight));
            }
            // Both branches apply the settings through the WMLTRWebView type. JavaScript and DOM
            // storage are enabled and zoom is turned off.
            WebSettings webSettings = ((WMLTRWebView) mWebView).getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            // Overview mode is applied only outside Weex embedding, matching the fixed container
            // sizing in that branch.
            if(!enableEmbedWeex){
                webSettings.setLoadWithOverviewMode(true);
            }
            ((WMLTRWebView)mWebView).setVerticalScrollBarEnabled(true);
            ((WMLTRWebView)mWebView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // A plain client bound to the app context. init() later replaces it with
            // WVWebViewClient or ShopWVWebViewClient.
            mWebView.setWebViewClient(new WVUCWebViewClient(embedViewCtx));
        } else {
            // The supplied web view is rebound to this page and to the activity as its outer
            // context before it is adopted.
            if (wmltrWebView != null) {
                wmltrWebView.setPage(mPage);
                wmltrWebView.setOuterCtx(activity);
                mWebView = wmltrWebView;
            } else {
                mWebView = new WMLTRWebView(activity, mPage);
            }
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","End create render");
        mActivity = activity;
        // Monitor failures are swallowed so that construction always finishes.
        try{
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_CREATE_RENDER_FINISH, "Render create finish", "Render",
                    mPage == null || mPage.getApp() == null ? "" : mPage.getApp().getAppId(), mPage == null ? "" : mPage.getPageURI(), null);
        }catch (Exception e){
            //just avoid crash
        }
        // The root view gets a fixed resource id, so every render's web view root has the same id.
        mWebView._getRootView().setId(R.id.triver_webview_id);

        // The performance delegate is set only on WVUCWebView instances that have a page with an
        // app.
        if(mWebView instanceof WVUCWebView && mPage!=null && mPage.getApp()!=null){
            WVUCWebView wVUCWebView = (WVUCWebView) mWebView;
            App app = mPage.getApp();
            wVUCWebView.setPerformanceDelegate(new TRPageTracker(app));
        }
        // Registers a TraceDebugPoint extension against the app. Any Throwable is only logged, so
        // construction goes on without it.
        try{
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            if(extensionManager!=null && mPage!=null){
                extensionManager.registerExtensionByPoint(mPage.getApp(), TraceDebugPoint.class,
                        ExtensionPoint.as(TraceDebugPoint.class).create());
            }
        }catch (Throwable e){
            //avoid crash
            RVLogger.d(TAG, e.getMessage());
        }
        // The root view is added as a full-size child. From then on the refresh layout, not the
        // web view, is the view returned by getView().
        if(enableEmbedWeexPullDown && refreshLayout!=null){
            refreshLayout.addView(mWebView._getRootView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Enables only pull refresh, with no load-more and no second floor, and passes 30 as the
     * pull-refresh distance and 350 as the distance to refresh.
     */
    private void createRefreshLayout(boolean enableEmbedWeexPullDown){
        if(enableEmbedWeexPullDown){
            refreshLayout = new TriverSwipeRefreshLayout(mContext);
            ((TriverSwipeRefreshLayout)refreshLayout).enablePullRefresh(true);
            ((TriverSwipeRefreshLayout)refreshLayout).enableLoadMore(false);
            ((TriverSwipeRefreshLayout)refreshLayout).enableSecondFloor(false);
            ((TriverSwipeRefreshLayout)refreshLayout).setPullRefreshDistance(30);
            ((TriverSwipeRefreshLayout)refreshLayout).setDistanceToRefresh(350);
            ((TriverSwipeRefreshLayout)refreshLayout).setHeaderView(new TriverPullDownHeader(mContext));
            ((TriverSwipeRefreshLayout)refreshLayout).setOnPullRefreshListener(new TriverSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                }
                @Override
                public void onPullDistance(int distance) {
                    // Each reported distance is forwarded to the app's PagePulldownPoint
                    // extensions. onRefresh and onRefreshStateChanged do nothing, so no refresh
                    // completion is driven from here.
                    RVLogger.d(TAG, "onPullDistance: "+distance);
                    if(mPage!=null && mPage.getApp()!=null){
                        ((PagePulldownPoint)ExtensionPoint.as(PagePulldownPoint.class).node(mPage.getApp()).create()).onReachPullRefreshDistance(mPage.getApp(),distance);
                    }
                }
                @Override
                public void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState) {
                }
            });
        }
    }
    /**
     * Must run after the constructor and before load(). It creates the bridge the chrome client
     * needs, replaces the web view client and injects the bridge script.
     */
    @Override
    public void init() {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","Start init render");
        mRenderBridge = new WVRenderBridge(mPage, this);
        mWebView.setWebChromeClient(new WVChromeClientImpl(mPage, getEngine().getBridge(), mRenderBridge, mRenderChannelHandler));
        // Shop apps get the shop-specific client; either choice replaces the client set in the
        // constructor.
        if (TRiverUrlUtils.isShop(mPage.getApp())) {
            mWebView.setWebViewClient(new ShopWVWebViewClient(mContext, mPage, this));
        } else {
            mWebView.setWebViewClient(new WVWebViewClient(mContext, mPage, this));
        }
        ((WMLTRWebView) mWebView).setAttachBottomListener(new IAttachBottom() {
            @Override
            public void onAttachBottom() {
                // When the web view reaches its bottom, sends the event tbViewScrollToLower to the
                // render with payload {"data":{"tbViewScrollToLower":true}}.
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("tbViewScrollToLower", true);
                jsonObject.put("data", data);
                EngineUtils.sendToRender(WVRenderImpl.this, "tbViewScrollToLower", jsonObject, null);
            }
        });

        Map<String, String> urlVars = new HashMap<String, String>();
        // The page start params are serialized to JSON and handed to the bridge loader under the
        // key startupParams.
        urlVars.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());
        //inject bridge js

        StringBuilder jsInjectSb = new StringBuilder();
        // A preloaded web view uses its own bridge loader. Both loaders receive the render id of
        // the page's render.
        if ((Object) mWebView instanceof WMLTRWebView && ((WMLTRWebView) (Object) mWebView).isPreload()) {
            jsInjectSb.append(WVRenderUtils.loadJsBridgeByPreload(urlVars, mPage, mPage.getRender().getRenderId()));
        } else {
            jsInjectSb.append(WVRenderUtils.loadJsBridge(urlVars, mPage, mPage.getRender().getRenderId()));
        }
        String jsInjectPart = jsInjectSb.toString();
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + jsInjectPart);

        //统计webview类型
        needDowngrade = ((WVUCWebView) (Object) mWebView).getCurrentViewCoreType() == 2;

        // When the core type is not 2, the full script is built and injected. Otherwise nothing is
        // injected and only an error is reported.
        if (!needDowngrade) {
            RVLogger.e(TAG, "Using uc core, inject");
            String InjectPluginJS = "";
            boolean hasPlugins = false;
            //添加plugin到webview中
            AppModel appModel = mPage.getApp().getData(AppModel.class);
            // Plugins are injected only when the app model lists at least one.
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
                hasPlugins = true;
                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();

                String plugInjectStr = "";
                for (int i = 0; i < plugins.size(); i++) {
                    // For plugin ids a and b this builds
                    // "'__plugins__/a/index.js','__plugins__/b/index.js'," including the trailing
                    // comma, which the array literal below tolerates.
                    plugInjectStr = plugInjectStr + "'__plugins__/" + plugins.get(i).getAppId() + "/index.js',";
                }
                InjectPluginJS = "window.__appxPlugins = [" + plugInjectStr + "]";
                RVLogger.d(TAG, "plugin inject code in webview: " + InjectPluginJS);
            }

            if (!hasPlugins) {
                InjectPluginJS = "";
            }

            StringBuilder appendInfo = new StringBuilder();
            // The leading semicolon keeps the flag assignment separate from whatever script ends
            // just before it.
            if (TROrangeController.useNativeInput(mPage.getApp())) {
                String enableStr = ";window.ENABLEINPAGEINPUT = true;";
                appendInfo.append(enableStr);
            }

            // The order is fixed: bridge first, then the plugin array, then the native-input flag.
            finalJS = jsInjectPart + InjectPluginJS + appendInfo.toString();
            // A preloaded web view already has a document, so the script runs at once. Otherwise
            // it goes through injectJsEarly for the page load that follows.
            if (((WMLTRWebView) mWebView).isPreload()) {
                mWebView.evaluateJavascript(finalJS);
            } else {
                ((WMLTRWebView) mWebView).injectJsEarly(finalJS);
            }
        } else {
            // In the downgrade case only the monitor error is recorded, with empty maps as extra
            // data.
            RVProxy.get(RVMonitor.class).error(mPage, "RV_WEBVIEW_ERROR", "H5UCFailUseSysWebview", "Webview Error", new HashMap<String, String>(), new HashMap<String, Object>());
        }
        RVLogger.d("RVPerformanceTracker",
                String.format("Track[Stage] %s, [timeStamp] %d", "renderInitFinish", SystemClock.elapsedRealtime()));
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","End init render");
    }

    @Override
    public View getView() {
        // Returns the refresh layout wrapper when pull-down is active, because the web view's root
        // is then its child.
        return enableEmbedWeexPullDown ? refreshLayout : mWebView._getRootView();
    }

    @Override
    public String getAppId() {
        // Returns an empty string when the app id can't be read, for example after onDestroy has
        // cleared mPage.
        String appId ="";
        try {
            appId = mPage.getApp().getAppId();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void goBack(GoBackCallback goBackCallback) {

        // Without a page or page context, this goes straight to the base behaviour.
        if (mPage != null && mPage.getPageContext() != null) {
            // An empty app id returns without calling the callback or the base behaviour, so the
            // back is dropped.
            if (TextUtils.isEmpty(mPage.getApp().getAppId())) {
                return;
            }
            //动态配置关闭，直接禁掉
            String value = "true";
            try{
                // The default is "true", and a failed lookup also leaves "true". Only an explicit
                // "false" drops the back.
                value = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "triver_webview_back_open", "true");
            }catch (Throwable e){
            	RVLogger.d(TAG, e.getMessage());
            }

            if ("false".equals(value)) {
                return;
            }

            PageContext pageContext = mPage.getPageContext();
            if (pageContext.getEmbedViewManager() != null) {
                List<IEmbedView> embeds = pageContext.getEmbedViewManager().findAllEmbedView();
                if (embeds != null) {
                    // The first embedded web view that can go back consumes the back and reports
                    // true. If none can, the base class handles it.
                    for (IEmbedView embedView : embeds) {
                        if ("webview".equals(embedView.getType())) {
                            // Called with zero sizes and empty arguments only to obtain the
                            // embed's view.
                            View mView = embedView.getView(0, 0, "", null, null);
                            if (mView instanceof WMLTRWebView && ((WMLTRWebView) mView).canGoBack()) {
                                ((WMLTRWebView) mView).goBack();
                                goBackCallback.afterProcess(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        super.goBack(goBackCallback);
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        super.runExit(exitCallback);
    }

    @Override
    public void load(LoadParams loadParams) {
        // The base load runs first, and permission is checked after it.
        super.load(loadParams);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","Start render load url");
        ApiPermissionCheckResult checkResult = null;
        if(RVProxy.get(AuthenticationProxy.class) != null){
            // When no AuthenticationProxy is registered the result is DENY, so the URL is replaced
            // by the error page below.
            checkResult = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(loadParams.url, getAppId(), mPage, false);
        }else{
            checkResult = ApiPermissionCheckResult.DENY;
        }

        if (checkResult!=null&&checkResult.isSuccess()) {
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
            if (launchMonitorData != null) {
                // The loadMainHtml point is recorded once per sub-monitor, even when load runs
                // more than once.
                if (!launchMonitorData.containsKey("loadMainHtml")) {
                    launchMonitorData.addPoint("loadMainHtml");
                }
            }
            // A preloaded web view with an index.html URL is not reloaded. Its settings are
            // reinitialized, its hash is synced, and then the snapshot and bundle script follow.
            if (loadParams.url.contains("index.html") && ((WMLTRWebView) mWebView).isPreload()) {
                ((WMLTRWebView) mWebView).initRenderSettings(this.mPage);
                updatePreloadWebViewUrlHash(loadParams);
                // If not yet attached, the same two steps run once after 50 ms on the main looper,
                // without checking attachment again.
                if (this.mWebView.isAttached()) {
                    renderTemplateSnapshot();
                    this.requestIndexJsResourceToPreloadWebView();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            renderTemplateSnapshot();
                            WVRenderImpl.this.requestIndexJsResourceToPreloadWebView();
                        }
                    }, 50);
                }
            } else {
                mWebView.render(loadParams.url);
            }
        } else {
            // 顶层browser没有权限，打开默认错误页
            RVProxy.get(RVMonitor.class).flowLog("PermissionFailed","page permission deny:" + loadParams.url,"FirstScreen",getAppId(),mPage!=null?mPage.getPageURI():null,null);
            // A denied URL is logged as a flow event, and a fixed error page is rendered in its
            // place.
            mWebView.render("https://market.example/app/xaas/miniapp-webview-error/pages/index");
        }

        // backgroundColor must be a decimal integer string. OR-ing in 0xff000000 forces full
        // alpha, so "16777215" (0xFFFFFF) becomes opaque white 0xFFFFFFFF.
        if(mCreateParams != null && mCreateParams.startParams != null && mCreateParams.startParams.containsKey("backgroundColor")){
            String bgColor = String.valueOf(mCreateParams.startParams.get("backgroundColor"));
            int color = Integer.valueOf(bgColor) | 0xff000000;
            ((WMLTRWebView)mWebView).getCoreView().setBackgroundColor(color);
        }
        try{
            // Failures of this final flow log are only logged.
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_LOAD_URL_FINISH, "Render load url finish. is Downgrade to SystemWebview "+needDowngrade, "Render", mPage == null || mPage.getApp() == null ? "" : mPage.getApp().getAppId(), mPage == null ? "" : mPage.getPageURI(), null);
        }catch (Exception e){
            //just avoid crash
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public synchronized String getUserAgent() {
        String ua = null;
        if (mWebView != null && mWebView instanceof WMLTRWebView) {
            ua = ((WMLTRWebView) mWebView).getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
        } else {
            ua = super.getUserAgent();
        }
        return ua;
    }

    @Override
    public void showErrorView(View errorView) {
    }

    @Override
    public String getRenderId() {
        // The same counter value returned by getPageId, as a string.
        return mRenderId + "";
    }

    @Override
    public void onDestroy() {
        commitUCT2TimeToPage();
        // Teardown runs on the main thread after 500 ms. Embedded views are destroyed first, then
        // the web view, then the monitor log, and finally the activity and page are cleared. Any
        // exception stops the remaining steps silently.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mPage != null && mPage.getPageContext() != null){
                        PageContext pageContext = mPage.getPageContext();
                        if(pageContext.getEmbedViewManager() != null){
                            List<IEmbedView> embeds = pageContext.getEmbedViewManager().findAllEmbedView();
                            if(embeds != null){
                                for(IEmbedView embedView : embeds){
                                    embedView.onDestroy();
                                }
                            }
                        }
                    }
                    mWebView.destroyWebView();
                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_RENDER_DESTROY, "Render destroy finish", "Render", mPage == null || mPage.getApp() == null ? "" : mPage.getApp().getAppId(), mPage == null ? "" : mPage.getPageURI(), null);
                    mActivity = null;
                    mPage = null;
                } catch (Exception e) {
                    //just avoid crash
                }
            }
        }, 500);
    }

    @Override
    public void onResume() {
        // The web view resumes first, then every embedded view is told about it. Exceptions are
        // logged and not rethrown.
        if (mWebView != null) {
            try {
                mWebView._onResume();
                if(mPage != null && mPage.getPageContext() != null){
                    PageContext pageContext = mPage.getPageContext();
                    if(pageContext.getEmbedViewManager() != null){
                        List<IEmbedView> embeds = pageContext.getEmbedViewManager().findAllEmbedView();
                        if(embeds != null){
                            for(IEmbedView embedView : embeds){
                                embedView.onWebViewResume();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onResume exception:", e);
            }
        }
    }

    @Override
    public void onPause() {
        commitUCT2TimeToPage();
        // Mirrors onResume: the web view pauses, then every embedded view is notified.
        if (mWebView != null) {
            try {
                mWebView._onPause();
                if(mPage != null && mPage.getPageContext() != null){
                    PageContext pageContext = mPage.getPageContext();
                    if(pageContext.getEmbedViewManager() != null){
                        List<IEmbedView> embeds = pageContext.getEmbedViewManager().findAllEmbedView();
                        if(embeds != null){
                            for(IEmbedView embedView : embeds){
                                embedView.onWebViewPause();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPause exception:", e);
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
        // A WMLWebView root takes the callback directly. Otherwise, only above API 23, a View
        // listener turns positions into deltas: scrollY going from 100 to 140 calls onScroll(0,
        // 40). On older versions no callback is installed.
        if (mWebView._getRootView() != null && mWebView._getRootView() instanceof WMLWebView) {
            ((WMLWebView) (mWebView._getRootView())).setScrollListener(scrollChangedCallback);
        } else {
            if (Build.VERSION.SDK_INT > 23) {
                mWebView._getRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollChangedCallback.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);

                    }
                });
            }
        }
    }

    @Override
    public int getScrollY() {
        // Read from the root view, so with pull-down active this is the web view's scroll and not
        // the layout's.
        return mWebView._getRootView().getScrollY();
    }

    @Override
    public Bundle getStartParams() {
        return mPage != null ? mPage.getStartParams() : null;
    }

    @Override
    @Nullable
    public Bitmap getCapture(int captureType) {
        Bitmap captureBitmap = null;
        try {
            // Type 2 captures the whole page activity and type 0 only the web view root. Any other
            // type, or an exception, returns null.
            if (captureType == 2) {
                captureBitmap = RenderUtils.captureBitmapByActivity(mPage.getPageContext().getActivity());
            } else if (captureType == 0) {
                captureBitmap = RenderUtils.captureBitmapByView(mWebView._getRootView());
            } else {
                RVLogger.e(TAG, "unknown type");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getCapture exception:", e);
        }
        return captureBitmap;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    @Override
    public int getPageId() {
        // The page id and the render id share one counter value.
        return mRenderId;
    }

    private void commitUCT2TimeToPage() {
    }

    @Override
    public void evaluateJavascript(String javascript) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(javascript);
        }
    }

    /**
     * Update preload webview's url hash to url.
     * Once preload webview completes loading, then call requestIndexJsResourceToPreloadWebView method
     * @param loadParams
     */
    private void updatePreloadWebViewUrlHash(LoadParams loadParams){
        try{
            URL url = new URL(loadParams.url);
            URI urlUri = url.toURI();
            String preloadWebviewHash = urlUri.getRawFragment();
            String webViewUrl = this.mWebView.getUrl();
            URL webViewURL = new URL(webViewUrl);
            URI webViewURI = webViewURL.toURI();
            if(!TextUtils.equals(webViewURI.getFragment(), preloadWebviewHash)){
                String jsCode = "window.location.hash = \"" +preloadWebviewHash+ "\";";
                this.mWebView.evaluateJavascript(jsCode);
            }
        }catch (MalformedURLException e){
            e.printStackTrace();
        }catch (URISyntaxException e){
            e.printStackTrace();
        }
    }

    /**
     *  Request JS Bundle and evaluate.
     */
    private void requestIndexJsResourceToPreloadWebView(){
        String jsCode = "var newscript = document.createElement(\"script\");\n" +
                        "newscript.src=\"https://hybrid.example/index.js\";\n"+
                        "document.body.appendChild(newscript);\n";
        this.mWebView.evaluateJavascript(jsCode);
    }

    /**
     * Carries the polled result from the Timer thread back to getTSRData's caller.
     */
    private static class TemplateOuterData {
        public String templateData;
    }

    /**
     * Runs only when both NSR and the template-JS switch are on. It calls getTSRData on the
     * calling thread, so it can block for up to retry count × 50 ms.
     */
    private void renderTemplateSnapshot() {
        boolean enableNSR = false;
        if (this.mPage != null) {
            enableNSR = TROrangeController.enableNSR(this.mPage.getApp());
        }

        if (!enableNSR || !TROrangeController.enableTemplateJs()) {
            return;
        }

        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","Render Template Snapshot");
        String data = getTSRData(this.mPage);
        // With no data the snapshot is skipped, and the splash and monitor points stay untouched.
        if (!TextUtils.isEmpty(data)) {
            try {
                if (this.mPage != null && this.mPage.getApp() != null && this.mPage.getApp().getAppContext() != null && this.mPage.getApp().getAppContext().getSplashView() != null) {
                    // The splash view is exited before the snapshot script runs.
                    this.mPage.getApp().getAppContext().getSplashView().exit(null);
                }
                // Both values are escaped because they are placed inside single-quoted JavaScript
                // literals.
                String jsCode =";window.renderTemplateSnapshot({data:'" + escapeJsString(data) + "',systemInfo:'" + escapeJsString(SystemInfoUtil.getSystemInfoInner(this.mPage)) + "'});";
                this.mWebView.evaluateJavascript(jsCode);
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render","Render TemplateSnapshot execute");
                LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(this.mPage);
                // A snapshot hit is recorded on both the sub-monitor and the page monitor.
                if (launchMonitorData != null) {
                    launchMonitorData.addPoint("templateSnapshotRenderHit");
                }
                LaunchMonitorData pageMonitorData = LaunchMonitorUtils.getPageMonitorData(this.mPage);
                if (pageMonitorData != null) {
                    pageMonitorData.addPoint("templateSnapshotRenderHit");
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Polls for template data every 50 ms on a Timer thread, starting at once, while the caller
     * waits on the latch for up to count × 50 ms. Shop apps read ShopFetchCache by the ori_url
     * start param. Other apps take and remove a ready TSRResource from PreloadScheduler by the
     * app's start token. The result may be null.
     */
    @SuppressWarnings("all")
    public static String getTSRData(final Page page) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Timer timer = new Timer();
        final TemplateOuterData templateOuterData = new TemplateOuterData();
        final int count = TROrangeController.getTemplateShopFetchRetryCount();
        // poll every 50ms until data arrives or the retry count is reached
        timer.schedule(new TimerTask() {
            // Counts runs of this task. The run where doCount equals count releases the latch even
            // with no data.
            int doCount = 0;

            @Override
            public void run() {
                try {
                    Log.d("getTSRData", "do get");
                    if (TRiverUrlUtils.isShop(page.getApp())) {
                        String mtopData = ShopFetchCache.getInstance().getMtopData(page != null ? page.getApp().getStartParams().getString("ori_url") : null);
                        // Data or the last allowed run ends the polling, storing whatever was
                        // found, even if empty.
                        if (doCount == count || !TextUtils.isEmpty(mtopData)) {
                            templateOuterData.templateData = mtopData;
                            countDownLatch.countDown();
                            timer.cancel();
                        }
                    } else {
                        try {
                            // After data has been stored, later runs do nothing but count.
                            if (TextUtils.isEmpty(templateOuterData.templateData)) {
                                long startToken = -1;
                                if (page != null && page.getApp() != null) {
                                    startToken = page.getApp().getStartToken();
                                }
                                TSRResource result = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TSRResource.class);
                                if (doCount == count || result != null) {
                                    templateOuterData.templateData = result != null ? result.getTsrData() : null;
                                    countDownLatch.countDown();
                                    timer.cancel();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    doCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0, 50);
        // With a retry count of 10 the caller waits at most 500 ms. A count of 0 gives a zero
        // timeout, so only data already stored is returned.
        long timeout = count * 50;
        try {
            countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Cancels the timer even after a timeout, so polling stops once the caller stops waiting.
        timer.cancel();
        return templateOuterData.templateData;
    }

}
