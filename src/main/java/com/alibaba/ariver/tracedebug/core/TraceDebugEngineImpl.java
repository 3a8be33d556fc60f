/*
 * Runs the trace-debug engine lifecycle for an app. install resolves the client platform, creates
 * a TraceDebugManager, takes its reporter, and registers resource and JS-error hooks that depend
 * on the mode and platform. init and initialTraceDebug do nothing until install has run. init
 * connects through the manager only while the WebSocket is not connected, and initialTraceDebug
 * runs at most once per install. uninstall tells the manager to exit and clears the mode and
 * installed flag, after which isActive and isConnected return false. clearWebViewCache clears a
 * page view's cache by reflection for a UC WebView, or directly for an Android WebView.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourceCaptureExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;

import java.lang.reflect.Method;

public class TraceDebugEngineImpl implements TraceDebugEngine {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugEngineImpl.class.getSimpleName();

    private TraceDebugManager mTraceDebugManager;
    private TraceDataReporter mReporter;
    /**
     * Gates init, initialTraceDebug and isConnected; it is set by install and cleared by
     * uninstall.
     */
    private boolean mIsInstalled;
    private String mDefaultClientType;
    /**
     * Read only inside install, where it is passed to the manager constructor, so
     * forceSetWebSocketAddr must be called before install to take effect.
     */
    private String mInjectWebSocketAddr;
    /**
     * Volatile, so readers on other threads see the latest mode; it is null after uninstall.
     */
    private volatile TraceDebugMode mTraceDebugMode;
    private boolean mHasInitialTraceDebugOnce = false;

    @Override
    public void install(App app, Bundle startParams, TraceDebugMode mode) {
        RVLogger.d(TAG, "install");
        mTraceDebugMode = mode;
        // Must run before registerExtensions, which chooses its extensions by the resolved client
        // type.
        parserClientType(app);
        mTraceDebugManager = new TraceDebugManager(app, mInjectWebSocketAddr, mTraceDebugMode);
        // The reporter is taken before registerExtensions because every extension is built with
        // it.
        mReporter = mTraceDebugManager.getReporter();
        registerExtensions(app);
        mIsInstalled = true;
        // Reset, so a fresh install allows initialTraceDebug to run once again.
        mHasInitialTraceDebugOnce = false;
    }

    private void parserClientType(App app) {
        AppModel appModel = app.getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        // With no environment service the type is "" and stays empty. With app info, the type is
        // the converted origin. Otherwise the value from any earlier call is kept, and the default
        // platform fills in only if it is empty.
        if (environmentService == null) {
            mDefaultClientType = "";
        } else if (appModel != null && appModel.getAppInfoModel() != null) {
            mDefaultClientType = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
        }
        if (TextUtils.isEmpty(mDefaultClientType) && environmentService != null) {
            mDefaultClientType = environmentService.defaultPlatform();
        }
        RVLogger.d(TAG, "mDefaultClientType: " + mDefaultClientType);
    }

    private void registerExtensions(App app) {
        // Other modes register no extensions, so no resource or JS-error data is captured for
        // them.
        if (mTraceDebugMode == TraceDebugMode.TRACE_DEBUG || mTraceDebugMode == TraceDebugMode.EXPERIENCE_DEBUG) {
            RVLogger.d(TAG, "register extensions");
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            // The "TB" client gets JS error interception plus one perception extension on both
            // request and response points. Every other client gets one capture extension shared by
            // the intercept, received-response and finish-load points.
            if (TextUtils.equals(mDefaultClientType, "TB")) {
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class,
                        new JsErrorInterceptionExtension(mReporter));
                ResourcePercetionExtension extension = new ResourcePercetionExtension(app, mReporter);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class, extension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, extension);
            } else {
                ResourceCaptureExtension extension = new ResourceCaptureExtension(app, mReporter);
                extensionManager.registerExtensionByPoint(app, ResourceInterceptRequestPoint.class, extension);
                extensionManager.registerExtensionByPoint(app, ResourceReceivedResponsePoint.class, extension);
                extensionManager.registerExtensionByPoint(app, ResourceFinishLoadPoint.class, extension);
            }
        }
    }

    @Override
    public void init(Page page) {
        // Skipped while already connected, so repeated page inits do not reconnect; the page
        // renderer's user agent is passed to the manager.
        if (mIsInstalled && !mTraceDebugManager.isWSConnected()) {
            RVLogger.d(TAG, "init");
            mTraceDebugManager.init(page.getApp(), page.getRender().getUserAgent());
        }
    }

    @Override
    public void initialTraceDebug(Page page, long homepageLoadStartTime) {
        // The once-flag is set only when installed, so a call made before install does not use up
        // the single run.
        if (!mHasInitialTraceDebugOnce) {
            RVLogger.d(TAG, "initialTraceDebug");
            if (mIsInstalled) {
                mTraceDebugManager.initialTraceDebug(homepageLoadStartTime);
                mHasInitialTraceDebugOnce = true;
            }
        }
    }

    @Override
    public boolean isConnected() {
        return mIsInstalled ? mTraceDebugManager.isWSConnected() : false;
    }

    @Override
    public void forceSetWebSocketAddr(String injectWebSocketAddr) {
        this.mInjectWebSocketAddr = injectWebSocketAddr;
    }

    @Override
    public TraceDebugMode getDebugMode() {
        return this.mTraceDebugMode;
    }

    @Override
    public String getClientType() {
        return mDefaultClientType;
    }

    @Override
    public TraceDataReporter getReporter() {
        return mReporter;
    }

    @Override
    public boolean isActive() {
        return this.mIsInstalled;
    }

    @Override
    public void uninstall(App app) {
        RVLogger.d(TAG, "call uninstall");
        // The null check lets uninstall be called before install, or twice, without failing.
        if (mTraceDebugManager != null) {
            mTraceDebugManager.exitTraceDebug();
        }
        mTraceDebugMode = null;
        mIsInstalled = false;
        mTraceDebugManager = null;
    }

    @Override
    public void clearWebViewCache(Page page) {
        if (page != null && page.getRender() != null && page.getRender().getView() != null) {
            View view = page.getRender().getView();
            Class UCWebViewClass = null;
            try {
                try {
                    // If the UC class cannot be loaded, it stays null and the plain WebView branch
                    // is tried.
                    UCWebViewClass = Class.forName("com.uc.webview.export.WebView");
                } catch (Exception e) {
                    // ignore
                }

                // The UC check comes first; a view that is not a UC WebView falls through to the
                // Android WebView check, and other views are left untouched.
                if (UCWebViewClass != null && UCWebViewClass.isAssignableFrom(view.getClass())) {
                    Object tempUCWebViewClass = UCWebViewClass.cast(view);
                    // getDeclaredMethod looks only at the UC class itself; if the method is absent
                    // it throws, and the outer catch logs the failure.
                    Method clearCacheMeth = UCWebViewClass.getDeclaredMethod("clearCache", boolean.class);
                    if (clearCacheMeth != null) {
                        clearCacheMeth.setAccessible(true);
                        clearCacheMeth.invoke(tempUCWebViewClass, true);
                        RVLogger.d(TAG, "cleared webview cache... view:" + tempUCWebViewClass.toString() + ", page:" + page.toString());
                    }
                } else if (view instanceof WebView) {
                    WebView webView = (WebView) view;
                    webView.clearCache(true);
                    RVLogger.d(TAG, "cleared webview cache... view:" + webView.toString() + ", page:" + page.toString());
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, "clearWebViewCache err", t);
            }

        }
    }
}
