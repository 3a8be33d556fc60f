/*
 * Turns trace debugging on and off across an app's life cycle and reports the results of request
 * and httpRequest native calls. loadApp installs the shared TraceDebugEngine when the start
 * parameters ask for a debug mode and the app is supported. The first page entry then initializes
 * the engine on an urgent executor thread, and page exits clear that page's WebView cache. App
 * exit clears the active page's cache and uninstalls. The installed and running flags gate each
 * step, so callbacks do nothing before an install.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension implements AppExitPoint, AppLoadPoint, PageEnterPoint, PageExitPoint, NativeCallResultPoint, NodeAware<App> {

    private static final String TAG = "AriverTraceDebug:"  + TraceDebugEngineExtension.class.getSimpleName();

    private App mApp;
    /**
     * Set once the engine is installed for this app; reset only on app exit.
     */
    private boolean mIsInstalled;
    /**
     * Set on the executor thread after engine init succeeds; until then page exits do nothing.
     */
    private boolean mIsRunning;
    private boolean mIsSupport;
    /**
     * Caches the support answer so the TraceDebugPoint is asked at most once per instance,
     * whatever appId later calls pass.
     */
    private boolean mHaveCheckSupport;

    @Override
    public void onInitialized() {

    }

    @Override
    public void loadApp(final String appId, Bundle startParams, Bundle extraInfo, LoadResultCallback callback) {
        // Guarded so a second loadApp does not install again until onAppExit resets the flag.
        if (!mIsInstalled) {
            RVLogger.d(TAG, "call loadApp");
            TraceDebugMode traceDebugMode = parserDebugMode(startParams);
            RVLogger.d(TAG, "traceDebugMode: " + traceDebugMode);
            // The mode is parsed first; support is checked, and cached, only when some mode flag
            // is set.
            if (traceDebugMode != null && isSupportTraceDebug(appId)) {
                TraceDebugEngine debugEngine = RVProxy.get(TraceDebugEngine.class);
                debugEngine.install(mApp, startParams, traceDebugMode);
                mIsInstalled = true;
            }
        }
    }

    private boolean isSupportTraceDebug(String appId) {
        if (!mHaveCheckSupport) {
            TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
            if (traceDebugPoint != null) {
                // Without a TraceDebugPoint the answer stays false, and because the check is
                // marked done, it stays false for later calls too.
                mIsSupport = traceDebugPoint.supportTraceDebug(appId);
            }
            mHaveCheckSupport = true;
        }

        return mIsSupport;
    }

    private TraceDebugMode parserDebugMode(Bundle startParams) {
        TraceDebugMode traceDebugMode = null;
        // Flags are checked in order, so with isTraceDebug and isNetDebug both true the mode is
        // TRACE_DEBUG. With none true the result is null and loadApp installs nothing.
        if (BundleUtils.getBoolean(startParams, "isTraceDebug", false)) {
            traceDebugMode = TraceDebugMode.TRACE_DEBUG;
        } else if (BundleUtils.getBoolean(startParams, "isNetDebug", false)) {
            traceDebugMode = TraceDebugMode.NET_DEBUG;
        } else if (BundleUtils.getBoolean(startParams, "isExperienceDebug", false)) {
            traceDebugMode = TraceDebugMode.EXPERIENCE_DEBUG;
        }
        return traceDebugMode;
    }

    @Override
    public void onPageEnter(final Page page) {
        if (mIsInstalled && !mIsRunning) {
            if (page != null) {
                RVLogger.d(TAG, "call onPageEnter");
                // mIsRunning is set only after init returns without an exception; a failed init
                // leaves it false, so the next page entry tries again.
                ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TraceDebugEngine debugEngine = RVProxy.get(TraceDebugEngine.class);
                            debugEngine.init(page);
                            mIsRunning = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPageExit(Page page) {
        if (mIsRunning) {
            if (page != null) {
                RVLogger.d(TAG, "call onPageExit");
                TraceDebugEngine debugEngine = RVProxy.get(TraceDebugEngine.class);
                debugEngine.clearWebViewCache(page);
            }
        }
    }

    @Override
    public void onAppExit(App app) {
        // Either flag is enough, so an engine that was installed but never started is still
        // uninstalled.
        if (mIsRunning || mIsInstalled) {
            RVLogger.d(TAG, "call onAppExit");
            TraceDebugEngine debugEngine = RVProxy.get(TraceDebugEngine.class);
            Page page = app.getActivePage();
            if (page != null) {
                debugEngine.clearWebViewCache(page);
            }
            debugEngine.uninstall(app);
            mIsRunning = false;
            mIsInstalled = false;
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void setNode(WeakReference<App> node) {
        this.mApp = node.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onSendBack(NativeCallContext nativeCallContext, JSONObject response) {
        if (mIsInstalled) {
            String name = nativeCallContext.getName();
            if ("request".equals(name) || "httpRequest".equals(name)) {
                Node node = nativeCallContext.getNode();
                if (node instanceof Page) {
                    // triggerTimeStamp is subtracted from SystemClock.elapsedRealtime, so it must
                    // be taken on that same clock.
                    long startTimeStamp = nativeCallContext.getStatData().triggerTimeStamp;
                    long finishTimeStamp = SystemClock.elapsedRealtime();
                    long localTimeStamp = System.currentTimeMillis();
                    // cost measured on the elapsed-realtime clock, mapped back onto wall-clock time below
                    long jsApiCost = finishTimeStamp - startTimeStamp;
                    RVLogger.d(TAG, "request: " + nativeCallContext.getParams());
                    RVLogger.d(TAG, "response: " + response);
                    RVLogger.d(TAG, "jsApiCost: " + jsApiCost);
                    JSONObject data = new JSONObject();
                    data.put("request", nativeCallContext.getParams());
                    data.put("response", response);
                    data.put("page", ((Page)node).getPageURI());
                    // Start is derived backwards from wall-clock now. With a trigger at 1000 ms
                    // and finish at 1250 ms elapsed, the cost is 250, so a local time of 9000
                    // gives a span from 8750 to 9000.
                    TraceDataBean obtain = TraceDataBean.obtain("","M", "REQUEST", localTimeStamp - jsApiCost, localTimeStamp, data.toJSONString());
                    RVProxy.get(TraceDebugEngine.class).getReporter().sendTraceData(obtain);
                }
            }
        }
    }
}
