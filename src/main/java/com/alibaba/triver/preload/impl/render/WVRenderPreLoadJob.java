/*
 * Builds a pre-warmed render web view ahead of a mini app launch and returns it as a
 * RenderPreloadResource that the preload scheduler can hand out later. preLoad checks the JS
 * engine or web view SDK and the current process, then getRenderPreloadResource checks the
 * in-memory appx package and its version. It then reuses any ready result, verifies the package,
 * and creates the web view on the UI thread while the calling thread waits on a latch. The web
 * view client from getPreloadWebViewClient serves the entry HTML and appx CSS/JS from the package
 * or from bundled assets, and releases that latch when the page finishes. Each failure path
 * reports a numeric code through onFailed, timed by getCostTime.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.VersionCompareUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must supply getAppxJsResource and may override getTemplateJs, getRenderType and
 * onVerifyFailed to change what the preloaded page loads and how results are labelled.
 */
public abstract class WVRenderPreLoadJob implements IPreloadJob<RenderPreloadResource>, PreloadPointCallback {
    /**
     * Timestamps in milliseconds that are only set through the setters; an endTime of 0 means not
     * yet recorded, and getCostTime fills it in on first use.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Returns null without a resource whenever a precondition fails. Only the engine and SDK
     * checks report through onFailed; the process check just logs.
     */
    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(true)
    @Override
    public RenderPreloadResource preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        RenderPreloadResource renderPreloadResource = null;
        try {
            // With the remote switch on, the UC JS engine must already be initialised (code 1);
            // otherwise the web view SDK must be supported (code 2).
            if (TROrangeController.enableInitEngine()) {
                if (!Triver.isInitUCJSEngine()) {
                    onFailed(getCostTime(), 1);
                    return null;
                }
            } else if (!WVUCWebView.getUCSDKSupport()) {
                onFailed(getCostTime(), 2);
                return null;
            }
            // Processes whose name ends in "wml5" never get a preloaded render, and this is not
            // counted as a failure.
            if (isARProcess()) {
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return null;
            }
        } catch (Throwable th) {
            RVLogger.e("Render预启失败：" + th.getMessage());
        }
        renderPreloadResource = getRenderPreloadResource();
        return renderPreloadResource;
    }

    @Override
    public Class<RenderPreloadResource> getResultClazz() {
        return RenderPreloadResource.class;
    }

    /**
     * Each early return reports a distinct code: 3 when there is no in-memory appx package, 4 when
     * its app model or app info is missing, 5 for a rejected version, 9 for failed verification,
     * and 7, 8 or 100 from the web view step.
     */
    public RenderPreloadResource getRenderPreloadResource() {
        TriverAppxResourcePackage appxResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxResourcePackage == null) {
            RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
            onFailed(getCostTime(), 3);
            return null;
        } else if (appxResourcePackage.getAppModel() == null || appxResourcePackage.getAppModel().getAppInfoModel() == null) {
            RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
            onFailed(getCostTime(), 4);
            return null;
        }
        String version = appxResourcePackage.getAppModel().getAppInfoModel().getDeveloperVersion();
        appxResourcePackage.getAppModel().getAppInfoModel().getVersion();

        RVLogger.d("WVRenderPreLoadJob", "Appx package already in global!");
        try {
            if (!VersionCompareUtils.aBiggerThanB(version, "1.23.4.0")) {
                RVLogger.w("WVRenderPreLoadJob", "appx 不高于 1.23.4.0");
                onFailed(getCostTime(), 5);
                return null;

            }
        } catch (Throwable th) {
            RVLogger.e("Render预启失败：" + th.getMessage());
        }
        RenderPreloadResource renderPreloadResource = null;
        try {
            // Before building a new web view, a ready result from an earlier run is taken out of
            // the scheduler and returned as is. The basic mini app subclass looks up its own
            // resource class so the two kinds are never mixed.
            if (this instanceof BasicMiniAppRenderPreloadJob) {
                BasicMiniAppRenderPreloadResource gamePreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, BasicMiniAppRenderPreloadResource.class);
                if (gamePreloadResource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return gamePreloadResource;
                }
            } else {
                renderPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, RenderPreloadResource.class);
                if (renderPreloadResource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return renderPreloadResource;
                }
            }
        } catch (Throwable th) {
            RVLogger.e("Render预启失败：" + th.getMessage());
        }

        // onFailed is sent before the onVerifyFailed hook, which does nothing here.
        if (!verifyAppXResource(appxResourcePackage)) {
            onFailed(getCostTime(), 9);
            onVerifyFailed();
            return null;
        }
        try {
            // The latch is released once, either by onPageFinished in the web view client or by a
            // failure path in the UI task. Later countDown calls on a zero latch have no effect.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // One node id both names the injected bridge token and keys the resource, so the
            // page's bridge can be matched to this preload; for id 42 the token becomes
            // "bridge_token_42".
            final long keyNum = NodeInstance.generateNodeId();
            // The one-element array and ErrorCodeWrap give the anonymous Runnable writable slots,
            // since captured locals must be effectively final.
            final WMLTRWebView[] webview = new WMLTRWebView[]
                {
                    null};
            final ErrorCodeWrap errorCodeWrap = new ErrorCodeWrap();
            final TriverAppxResourcePackage finalAppxResourcePackage = appxResourcePackage;
            // webview 需在 UI 线程创建
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without an application context no web view can be built, so code 7 is
                        // recorded and the latch is released at once instead of waiting out the
                        // timeout.
                        if (countDownLatch == null || RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
                            webview[0] = null;
                            errorCodeWrap.setCode(7);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                            return;
                        }
                        webview[0] = new WMLTRWebView
                            (RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        webview[0].setWebViewClient(getPreloadWebViewClient(finalAppxResourcePackage, countDownLatch));//定义好返回html和appxjs

                        webview[0].setPreload(true);
                        // The bridge script is read from assets and injected before loadUrl so
                        // that it is present when the page starts running.
                        String part1JS = IOUtils.readAsset(
                                RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js");
                        //替换
                        part1JS = part1JS.replace("{bridge_token}", "bridge_token_"+keyNum);
                        webview[0].injectJsEarly(part1JS);
                        webview[0].loadUrl("https://hybrid.miniapp.taobao.com/index.html#pages/index/index");

                        // The user agent of the preloaded web view, plus the engine suffix, is
                        // published on the scheduler for other code to read.
                        PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                    } catch (Throwable e) {
                        errorCodeWrap.setCode(8);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }
            });

            // Waits at most six seconds. After a timeout, a web view that was created but has not
            // finished loading is still wrapped and returned. If the UI task has not created one,
            // the code stays at its default of 100.
            countDownLatch.await(6, TimeUnit.SECONDS);
            if (webview[0] != null) {
                renderPreloadResource = new RenderPreloadResource(webview[0], keyNum);
                // The package's hashCode is stored as the deploy version, tying the resource to
                // the exact package instance that served it.
                renderPreloadResource.setAppxDepolyVersion(appxResourcePackage.hashCode());
            } else {
                onFailed(getCostTime(), errorCodeWrap.getCode());
                return null;
            }
        } catch (Throwable throwable) {
        }
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");
        return renderPreloadResource;
    }

    /**
     * Concatenates two arrays. If exactly one is null, the other array itself is returned rather
     * than a copy, and two nulls give an empty array. For example, {1,2} and {3} give {1,2,3}.
     */
    public static byte[] mergeByteArray(byte[] byteList, byte[] bytes) {
        byte[] ret = null;
        if (byteList == null && bytes != null) {
            ret = bytes;
        } else if (bytes == null && byteList != null) {
            ret = byteList;
        } else if (bytes == null && byteList == null) {
            ret = new byte[0];
        } else {
            ret = new byte[byteList.length + bytes.length];
            System.arraycopy(byteList, 0, ret, 0, byteList.length);
            System.arraycopy(bytes, 0, ret, byteList.length, bytes.length);
        }
        return ret;
    }


    /**
     * Requests are routed by URL. An empty URL or any URL containing "index.js" returns null so
     * the web view loads it normally. "templateSnapshot.js" gets whatever getTemplateJs gives,
     * without headers. The exact entry page URL gets the index HTML. Appx CSS/JS come from the
     * package or assets. Anything else, or an appx asset with no stream, goes to the default
     * client.
     */
    private WVUCWebViewClient getPreloadWebViewClient(final TriverAppxResourcePackage appxResourcePackage, final CountDownLatch countDownLatch) {
        return new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                WebResourceResponse webResourceResponse = null;
                if (webResourceRequest == null || webResourceRequest.getUrl() == null || TextUtils.isEmpty(webResourceRequest.getUrl().toString())) {
                    return webResourceResponse;
                }
                String url = webResourceRequest.getUrl().toString();
                if (url.contains("index.js")) {
                    return webResourceResponse;
                } else if (url.contains("templateSnapshot.js")) {
                    webResourceResponse = getTemplateJs();
                } else if (url.equals("https://hybrid.miniapp.taobao.com/index.html#pages/index/index")) {
                    try {
                        InputStream stream = getIndexHtmlInputStream(appxResourcePackage);
                        if (stream != null) {
                            // If no index HTML stream can be opened, null is returned here and the
                            // entry page is left to normal loading.
                            webResourceResponse = new WebResourceResponse("text/html", "uft-8", stream);
                            Map<String, String> header = new HashMap<>();
                            header.put("Access-Control-Allow-Origin", "*");
                            header.put("Cache-Control", "no-cache");
                            webResourceResponse.setResponseHeaders(header);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (url.startsWith("https://appx/")) {
                        if (url.startsWith("https://appx/af-appx.min.css")) {
                            InputStream stream = getAppxCssResource(url, appxResourcePackage);
                            if (stream != null) {
                                webResourceResponse = new WebResourceResponse("text/css", "uft-8", stream);
                            }
                        } else if (url.startsWith("https://appx/af-appx.min.js")) {
                            InputStream stream = getAppxJsResource(url, appxResourcePackage);
                            if (stream != null) {
                                webResourceResponse = new WebResourceResponse("application/javascript", "uft-8", stream);
                            }
                        }
                    }
                    // Only responses built from package or asset streams get the CORS and no-cache
                    // headers; the fallback keeps the default client's response untouched.
                    if (webResourceResponse != null) {
                        Map<String, String> header = new HashMap<>();
                        header.put("Access-Control-Allow-Origin", "*");
                        header.put("Cache-Control", "no-cache");
                        webResourceResponse.setResponseHeaders(header);
                    } else {
                        //其他资源走默认通道
                        webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest);
                    }
                }
                return webResourceResponse;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishing the page load is the normal signal that lets the waiting preload
                // thread continue.
                super.onPageFinished(view, url);
                RVLogger.e("WVRenderPreLoadJob", "onPageFinish : " + url);
                try {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Returns null here, which leaves the template snapshot request to default loading.
     */
    public WebResourceResponse getTemplateJs() {
        return null;
    }

    /**
     * Prefers the CSS entry in the appx package and falls back to the bundled "af-appx.min.css"
     * asset. It returns null if the asset cannot be opened, so the request then goes to the
     * default client.
     */
    public InputStream getAppxCssResource(String url, AppxResourcePackage appxResPkg) {
        Resource resource = null;
        if (appxResPkg != null) {
            resource = appxResPkg.get(new ResourceQuery(url));
        }
        InputStream stream = null;
        if (resource != null) {
            stream = resource.getStream();
        } else {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            try {
                stream = context.getResources().getAssets().open("af-appx.min.css");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    /**
     * Checked by preLoad to skip render preloading in processes whose name ends in "wml5"; a null
     * process name counts as not matching.
     */
    protected boolean isARProcess() {
        String currentProcess = ProcessUtils.getProcessName();
        if (currentProcess != null && currentProcess.endsWith("wml5")) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isMainProcess() {
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Looks up the package's index.html entry and falls back to the bundled "index.html" asset
     * when there is no package or no such entry.
     */
    public InputStream getIndexHtmlInputStream(TriverAppxResourcePackage appResPkg) {
        InputStream stream = null;
        if (appResPkg == null) {
            stream = getLocalIndexHtmlStream();
        } else {
            Resource resource = appResPkg.get(new ResourceQuery("https://appx/index.html"));
            if (resource!=null) {
                stream = resource.getStream();
            } else {
                stream = getLocalIndexHtmlStream();
            }
        }
        return stream;
    }

    /**
     * Any failure to open the asset is printed and yields null.
     */
    private InputStream getLocalIndexHtmlStream() {
        InputStream stream = null;
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            stream = context.getResources().getAssets().open("index.html");  //"assets/index.html"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * Defaults to 100, so a wait that ends before the UI task sets any code is reported as 100.
     */
    private static class ErrorCodeWrap {
        private int code = 100;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    /***
     * 由子类实现，返回 appx 的
     * af-appx.min.js 等静态 js 资源
     */
    public  abstract InputStream getAppxJsResource(String url, AppxResourcePackage appResPkg);


    /**
     * Failure here makes getRenderPreloadResource report code 9 and call onVerifyFailed.
     */
    public boolean verifyAppXResource(ResourcePackage rp) {
        return TRiverUtils.verifyAppXResource(rp, "RenderResourceVerify");
    }

    public void onVerifyFailed() {

    }

    public  long getStartTime() {
        return startTime;
    }

    public  long getEndTime() {
        return endTime;
    }

    public  void setStartTime(long st) {
        startTime = st;
    }

    public  void setEndTime(long et) {
        endTime = et;
    }

    /**
     * This label tags every monitoring record and log line, so overriding it changes both.
     */
    public String getRenderType() {
        return "WVRender";
    }

    /**
     * Records the end time on first call and reuses it afterwards. For example, with a start of
     * 1000 and a clock of 1500, it sets the end to 1500 and returns 500, and later calls still
     * return 500. With no start time set, the result is the raw clock value.
     */
    public long getCostTime() {
        if (getEndTime() == 0) {
            setEndTime(System.currentTimeMillis());
        }
        return getEndTime() - getStartTime();
    }

    @Override
    public void onSuccess(long costTime) {
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, getRenderType(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload success , costTime = :" + costTime);
    }

    @Override
    public void onFailed(long costTime, int errorCode) {
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, getRenderType(), false, costTime, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload failed ,code =  " + errorCode);
    }


}
