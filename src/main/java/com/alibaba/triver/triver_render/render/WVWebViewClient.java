/*
 * Decides which navigations of a render page's web view leave the app or are blocked, and answers
 * resource requests from local packages before the network. shouldInterceptRequest walks a fixed
 * chain: preload short-cuts, stub scripts for plugins already loaded, component-script merging for
 * shop apps, template snapshot and NSR substitutions, the normal package lookup, then a local-file
 * fallback. Only when none of these yields a resource does it defer to the superclass.
 * onPageFinished records snapshot launch points, injects the bridge script on the system core and
 * marks the back handler finished. All callbacks share the page and render given at construction,
 * and the preload checks read the render's current view.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class WVWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "WVWebViewClient";

    /**
     * Event names passed to the monitor's flowLog when a page finishes and when a request is
     * answered.
     */
    public static final String MONITOR_PAGE_FINISH = "PAGE_FINISH";
    public static final String MONITOR_REQUEST_FINISH = "REQUEST_FINISH";


    /**
     * Page whose app, start params and monitor data the callbacks read. onPageFinished and
     * shouldOverrideUrlLoading dereference it without a check, so it must be set there.
     */
    private Page mPage;

    /**
     * Render whose view tells whether this client serves a preload web view. The preload and
     * plugin checks require it to be non-null.
     */
    private Render mRender;

    public WVWebViewClient(Context context, Page page, Render render) {

        super(context);
        mPage = page;
        mRender = render;

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Non-web schemes are first handed to the system as a browsable intent. http and https,
        // and intents that fail or have no context to start from, go on to the permission check
        // below, whose result decides between blocking and the superclass.
        boolean overrideResult;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            overrideResult = super.shouldOverrideUrlLoading(webView, url);
        } else {
            String scheme = uri.getScheme();
            if ("https".equals(scheme) || "http".equals(scheme)) {
                //如果scheme是https和http 则不处理了
            } else {
                try {
                    // The component and selector are cleared and BROWSABLE is added, so the intent
                    // resolves only implicitly to activities accepting browsable links, never to a
                    // component named inside the URL.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    if (webView.getContext() != null) {
                        webView.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Throwable e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }

            // The check starts from DENY, so without an authentication proxy or an app the URL is
            // blocked by returning true.
            ApiPermissionCheckResult allowRequest = ApiPermissionCheckResult.DENY;
            if (RVProxy.get(AuthenticationProxy.class) != null && mPage.getApp() != null) {
                allowRequest = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(url, mPage.getApp() != null ? mPage.getApp().getAppId() : "", mPage, false);
            }
            //只有allowRequest  不是成功的才return true
            if (allowRequest == null || !allowRequest.isSuccess()) {
                //请求被拦截了
                overrideResult = true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
        return overrideResult;
    }

    @Override
    //拦截请求，优先从本地资源加载
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Every intercepted request is counted as a resource event of subtype 1; onReceivedError
        // uses subtype 2.
        if (mPage != null && mPage.getApp() != null) {
            RVCountDispatcher.ResourceEvent event = new RVCountDispatcher.ResourceEvent();
            event.subtype = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(event);
        }
        String url = "";
        if (webResourceRequest.getUrl() != null) {
            url = webResourceRequest.getUrl().toString();
        }

        // In a preload web view these framework and snapshot files are not served here; returning
        // null leaves them to the web view's own loading.
        if (url.indexOf("af-appx.min.css") >= 0 && currentWebViewIsPreload()) {
            return null;
        }

        if (url.indexOf("af-appx.min.js") >= 0 && currentWebViewIsPreload()) {
            return null;
        }

        if (url.indexOf("templateSnapshot.js") >= 0 && currentWebViewIsPreload()) {
            return null;
        }

        //插件资源已经加载过，则返回一段空脚本
        if (hasAlreadyLoadedThisPlugin(url) && currentWebViewIsPreload()) {
            ByteArrayInputStream redirect = new ByteArrayInputStream("//This plugin resource has already execute.\n".getBytes());
            WebResourceResponse response = new WebResourceResponse("application/javascript", "utf-8", redirect);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            response.setResponseHeaders(headers);
            return response;
        }

        Resource resource = null;

        //店铺小程序：把组件js合并到af-appx.min.js中
        if (mPage != null && mPage.getApp() != null && TRiverUrlUtils.isShop(mPage.getApp()) && url.startsWith("https://appx/af-appx.min.js")) {
            byte[] shopComponentJs = getComponentJsData();
            ResourceQuery query = ResourceQuery.asUrl("https://appx/af-appx.min.js");
            resource = GlobalPackagePool.getInstance().get(query);
            if (resource != null && resource.getBytes().length > 0
                    && (resource.getHeaders() == null || !resource.getHeaders().containsKey("componentJS"))) {
                byte[] mergeByteArray = mergeByteArray(resource.getBytes(), shopComponentJs);
                if (mergeByteArray != null && mergeByteArray.length > 0) {
                    resource.setBytes(mergeByteArray);
                    resource.addHeader("componentJS", "true");
                } else {
                    resource = null;
                }
            } else {
                resource = null;
            }
        }

        try {
            // The template snapshot path runs only outside preload. When its switch is off, the
            // web view loads the URL itself. Otherwise the script is loaded from packages; if TSR
            // data exists, the splash is closed, a render call carrying that data and the system
            // info is appended, and the response returns at once. Without TSR data the loaded
            // script falls through unchanged.
            if (url.indexOf("hybrid.miniapp.taobao.com/templateSnapshot.js") > 0 && !currentWebViewIsPreload()) {
                if (!TROrangeController.enableTemplateJs()) {
                    return null;
                }
                resource = ExtensionPoint.as(ResourceLoadPoint.class)
                        .node(mPage)
                        .create()
                        .load(ResourceLoadContext.newBuilder().originUrl(url).build());

                String tsrData = WVRenderImpl.getTSRData(mPage);
                if (!TextUtils.isEmpty(tsrData)) {
                    if (mPage != null && mPage.getApp() != null && mPage.getApp().getAppContext() != null
                            && mPage.getApp().getAppContext().getSplashView() != null) {
                        mPage.getApp().getAppContext().getSplashView().exit(null);
                    }
                    String tsrExecuteScript = ";window.renderTemplateSnapshot({data:'" + tsrData + "',systemInfo:'" + SystemInfoUtil.getSystemInfoInner(mPage) + "'});";
                    String resourceStr = IOUtils.read(resource.getStream()) + tsrExecuteScript;

                    ByteArrayInputStream redirect = new ByteArrayInputStream(resourceStr.getBytes());
                    WebResourceResponse response = new WebResourceResponse("application/javascript", "utf-8", redirect);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("Cache-Control", "no-cache");
                    response.setResponseHeaders(headers);
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotRenderHit");
                    }
                    LaunchMonitorData launchS3MonitorData = LaunchMonitorUtils.getPageMonitorData(mPage);
                    if (launchS3MonitorData != null) {
                        launchS3MonitorData.addPoint("templateSnapshotRenderHit");
                    }
                    return response;
                }
            }

            // With NSR enabled outside preload, index.html is answered with the
            // templateSnapshot.html at the same path, so .../index.html?x=1 loads
            // .../templateSnapshot.html?x=1. A hit is recorded on the sub-launch monitor data.
            if (mPage != null && TROrangeController.enableNSR(mPage.getApp()) && !currentWebViewIsPreload() && url.indexOf("hybrid.miniapp.taobao.com/index.html") > 0) {
                resource = ExtensionPoint.as(ResourceLoadPoint.class)
                        .node(mPage)
                        .create()
                        .load(ResourceLoadContext.newBuilder().originUrl(url.replace("index.html", "templateSnapshot.html")).build());
                if (resource != null) {
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotHit");
                    }
                }
            }

            if (resource == null) {// 前面没有加载到，则按原url加载
                resource = ExtensionPoint.as(ResourceLoadPoint.class)
                        .node(mPage)
                        .create()
                        .load(ResourceLoadContext.newBuilder().originUrl(url).build());
            }

            // In a preload view, index.js gets a script appended that dispatches the bridge-ready
            // event. The flag header keeps a reused resource object from receiving it twice.
            if (resource != null &&
                    url.equals(INDEX_JS_URL) && currentWebViewIsPreload()) {
                if (resource.getHeaders() == null || !resource.getHeaders().containsKey(ALIPAY_JS_BRIDGE_READY_FLAG)) {
                    String aliPayJsBridgeReadyEventJsCode = getAliPayJsBridgeReadyEventJsCode();
                    byte[] mergeByteArray = mergeByteArray(resource.getBytes(), aliPayJsBridgeReadyEventJsCode.getBytes());

                    resource.setBytes(mergeByteArray);
                    resource.addHeader(ALIPAY_JS_BRIDGE_READY_FLAG, "true");
                }
            }
        } catch (Throwable t) {
            // Any failure in the lookup chain is logged, and the request continues with whatever
            // resource was found so far, possibly null.
            RVLogger.e(TAG, t);
        }

        // When a core framework or index file is missing or empty for a non-shop app, a
        // white-screen error is reported. It carries the size and key list of the in-memory appx
        // package, or size "0" when that package is absent or unreadable. This only reports; the
        // request still continues below.
        if (!TextUtils.isEmpty(url) && (resource == null || resource.getBytes().length < 1)
                && (mPage != null && !TRiverUrlUtils.isShop(mPage.getApp())
                && (url.contains("https://appx/af-appx.min.js") || url.contains("hybrid.miniapp.taobao.com/index.html") || url.contains("hybrid.miniapp.taobao.com/index.js")))) {
            Map<String, Object> params = new HashMap<>();
            params.put("resourceUrl", url);
            try {
                ResourcePackage resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
                if (resourcePackage != null) {
                    Set<String> keySet = resourcePackage.keySet();
                    if (keySet != null) {
                        params.put("resourceSize", keySet.size());
                        params.put("resourceList", JSON.toJSONString(keySet));
                    } else {
                        params.put("resourceSize", "0");
                    }
                } else {
                    params.put("resourceSize", "0");
                }
            } catch (Exception e) {
                params.put("resourceSize", "0");
            }
            RVProxy.get(RVMonitor.class).error(mPage, "RV_PAGE_ABNORMAL", "-600003", "页面资源丢失，页面白屏", new HashMap<String, String>(), params);
        }


        if (resource == null) {
            if (webResourceRequest != null && webResourceRequest.getUrl() != null && !TextUtils.isEmpty(webResourceRequest.getUrl().toString()) && webResourceRequest.getUrl().toString().startsWith("https://resource/")) {
                try {
                    String imgPath = FileUtils.apUrlToFilePath(webResourceRequest.getUrl().toString());
                    File file = new File(imgPath);
                    if (file.exists()) {
                        byte[] imgBytes = IOUtils.readToByte(new FileInputStream(file));
                        if (imgBytes != null) {
                            resource = new OfflineResource(url, imgBytes, "image/jpeg");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            // Every served resource gets wildcard CORS and no-cache headers. The flow log is
            // guarded so a monitoring failure never blocks the response.
            WebResourceResponse webResourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            webResourceResponse.setResponseHeaders(headers);
            try {
                Map<String, Object> envMap = new HashMap<>();
                envMap.put("from", "intercept");
                RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + url, "Render",
                        mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                        mPage != null ? mPage.getPageURI() : "", envMap);
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
            return webResourceResponse;
        } else {
            // With no resource found, the superclass decides, and a request-finish log is written
            // only if it returned a response.
            WebResourceResponse response = super.shouldInterceptRequest(webView, webResourceRequest);
            if (response != null) {
                try {
                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + url, "Render",
                            mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                            mPage != null ? mPage.getPageURI() : "", null);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
            }
            return response;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The snapshot block runs only when the app flagged a snapshot or template snapshot hit.
        // uc_t2_time is added only if the launch data lacks it, so the first finished page keeps
        // its value.
        if (mPage != null && mPage.getApp() != null && (mPage.getApp().getBooleanValue("snapshotHit") || mPage.getApp().getBooleanValue("templateSnapshotHit"))) {
            // 快照命中时记录 uc_t2_time 打点
            App app = mPage.getApp();
            if (app != null && app.getData(LaunchMonitorData.class) != null) {
                LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                    launchMonitorData.addPoint("uc_t2_time");
                }
            }
            // Hit points go to both the sub-launch and the page monitor data, and only for the
            // home page. Failures here are logged without stopping the rest of the method.
            if (RVSnapshotUtils.isHomePage(app, mPage.getPageURI())) {
                try {
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("snapshotHit");
                    }
                    if (mPage.getApp().getBooleanValue("templateSnapshotHit") && launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotHit");
                    }
                    LaunchMonitorData launchS2MonitorData = LaunchMonitorUtils.getPageMonitorData(mPage);
                    if (launchS2MonitorData != null) {
                        launchS2MonitorData.addPoint("snapshotHit");
                    }
                    if (mPage.getApp().getBooleanValue("templateSnapshotHit") && launchS2MonitorData != null) {
                        launchS2MonitorData.addPoint("templateSnapshotHit");
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "snapshot hit monitor error!");
                }
            }
            // With the super splash in use, a splash still in LOADING is closed once the snapshot
            // page has finished.
            if (SplashUtils.useSuperSplash(mPage.getApp().getStartParams())) {
                SplashView splashView0 = null;
                if (mPage.getApp().getAppContext() != null) {
                    splashView0 = mPage.getApp().getAppContext().getSplashView();
                }
                if (splashView0 != null && splashView0.getStatus() == SplashView.Status.LOADING) {
                    splashView0.exit(null);
                }
            }
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreen", "firstScreen");
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreenPaint", "firstScreenPaint");
        }

        // 2: 系统内核
        if (view.getCurrentViewCoreType() == 2) {
            RVLogger.e(TAG, "Using system core, inject");
            Map<String, String> data = new HashMap<>();
            data.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());
            view.loadUrl("javascript:" + WVRenderUtils.loadJsBridge(data, mPage, mPage.getRender().getRenderId()));
        }

        // Tells the back handler the page finished loading, only for renders built on
        // BaseRenderImpl.
        if (mRender != null && mRender instanceof BaseRenderImpl) {
            CommonBackPerform mCommonBackPerform = ((BaseRenderImpl) mRender).getBackPerform();
            if (mCommonBackPerform != null) {
                mCommonBackPerform.updatePageStatus(CommonBackPerform.FINISHED);
            }
        }
        try {
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_PAGE_FINISH, "Render create finish", "Render",
                    mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                    mPage != null ? mPage.getPageURI() : "", null);
        } catch (Exception e) {
            RVLogger.e(TAG, "first screen monitor error!");
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End render load url");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Counts the error as resource event subtype 2 and otherwise ignores the error details.
        if (mPage != null && mPage.getApp() != null) {
            RVCountDispatcher.ResourceEvent event = new RVCountDispatcher.ResourceEvent();
            event.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(event);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    /**
     * Concatenates the two arrays in order, so {1,2} and {3} give {1,2,3}. If one is null the
     * other array itself is returned, not a copy, and two nulls give an empty array.
     */
    public static byte[] mergeByteArray(byte[] arrFirst, byte[] arrLast) {
        if (arrFirst == null && arrLast != null) {
            return arrLast;
        }
        if (arrLast == null && arrFirst != null) {
            return arrFirst;
        }
        if (arrFirst == null && arrLast == null) {
            return new byte[]{};
        }

        byte[] mergeArr = new byte[arrFirst.length + arrLast.length];

        System.arraycopy(arrFirst, 0, mergeArr, 0,
                arrFirst.length);
        System.arraycopy(arrLast, 0, mergeArr, arrFirst.length,
                arrLast.length);
        return mergeArr;
    }


    /**
     * Only a WMLTRWebView can report preload; any other view counts as not preload.
     */
    public boolean currentWebViewIsPreload() {
        if (mRender.getView() instanceof WMLTRWebView) {
            return ((WMLTRWebView) mRender.getView()).isPreload();
        }
        return false;
    }

    /**
     * 创造一段js代码，其目的是给H5页面注入AlipayJSBridgeReady事件
     */
    private String getAliPayJsBridgeReadyEventJsCode() {
        // The event is created with bubbles and cancelable both false and is dispatched on
        // document.
        StringBuilder jsCode = new StringBuilder();
        jsCode.append("\n(function() {\n" +
                "    console.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady start\")\n" +
                "\tvar l = document.createEvent('Events');\n" +
                "\tl.initEvent('AlipayJSBridgeReady', !1, !1);\n" +
                "\tdocument.dispatchEvent(l);\n" +
                "\tconsole.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady end\")\n" +
                "})()");

        return jsCode.toString();
    }

    /**
     * INDEX_JS_URL is compared by exact equals in shouldInterceptRequest. The flag is the header
     * key marking a resource that already has the ready-event script appended.
     */
    public static final String INDEX_JS_URL = "https://hybrid.miniapp.taobao.com/index.js";
    public static final String ALIPAY_JS_BRIDGE_READY_FLAG = "alipayJsBridgeReadyJsInject";


    /**
     * Matches the exact URL string against the preload view's set of loaded plugins. A null URL, a
     * null set or a view other than WMLTRWebView gives false.
     */
    private boolean hasAlreadyLoadedThisPlugin(String url) {
        if (url == null) {
            return false;
        }

        if (mRender.getView() instanceof WMLTRWebView) {
            Set<String> map = ((WMLTRWebView) mRender.getView()).getAlreadyLoadedPluginUrlSet();
            if (map != null) {
                return map.contains(url);
            }
        }
        return false;
    }


    private byte[] getComponentJsData() {
        String componentUrl = null;
        try {
            componentUrl = "https://" + new URL(mPage.getPageURI()).getHost() + "/" + "renderComponents.js";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Resource resource = null;
        byte[] data = null;
        // A malformed page URI leaves componentUrl null, so the package lookup is skipped and only
        // the cache is tried.
        if (componentUrl != null) {
            resource = ExtensionPoint.as(ResourceLoadPoint.class)
                    .node(mPage)
                    .create()
                    .load(ResourceLoadContext.newBuilder().originUrl(componentUrl).build());
        }

        if (resource != null && (data = resource.getBytes()) != null) {
            RVLogger.d("ComponentJs", "componentJs in pkg.");
            return data;
        }
        String content = ComponentJsCache.readComponentJsInWebViewResource();
        byte[] ans = null;
        if (content != null) {
            ans = content.getBytes();
        }
        RVLogger.d("ComponentJs", "componentJs not in pkg.");
        return ans;
    }

    public Page getPage() {
        return mPage;
    }


}
