// Stand-in for the Ariver V8 worker, the JS engine thread that runs a mini app's worker script. There is no JS
// engine here: the worker lives on its own handler thread; once the render and the JS bridge are both ready it
// loads, in order, the appx framework, the plugins and the app's worker script through its import callback and
// hands each to its JS context (which keeps them; nothing runs). The script's JSAPI calls come to its JsApiHandler.
package com.alibaba.ariver.v8worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.jsi.standard.JSContext;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class V8Worker implements Worker {
    public static final String APPX_WORKER_URL = "https://appx/af-appx.worker.min.js";
    private static final String TAG = "V8Worker";

    private App mApp;
    private final String mUserAgent;
    private List<PluginModel> mPlugins;
    private final HandlerThread mHandlerThread;
    private final Handler mWorkerHandler;
    private final CountDownLatch mTimeOutCountDown;
    private final JSContext mAppxJSContext = new JSContext("appx");
    private final JSContext mBizJSContext = new JSContext("biz");
    private JsApiHandler mJsApiHandler;
    private ImportScriptsCallback mImportScriptsCallback;
    private String mWorkerId;
    private Bundle mStartupParams;
    private boolean mRenderReady;
    private boolean mBridgeReady;
    private boolean mStarted;
    private volatile boolean mDestroyed;

    public V8Worker(App app, String userAgent, List<PluginModel> plugins, HandlerThread handlerThread, CountDownLatch timeOutCountDown) {
        mApp = app;
        mUserAgent = userAgent;
        mPlugins = plugins;
        if (handlerThread == null) {
            handlerThread = new HandlerThread("V8Worker-" + (app == null ? "preload" : app.getAppId()));
            handlerThread.start();
        }
        mHandlerThread = handlerThread;
        mWorkerHandler = new Handler(handlerThread.getLooper());
        mTimeOutCountDown = timeOutCountDown;
    }

    /** The plugins whose scripts are loaded before the app's (a preloaded worker gets them once its app is known). */
    public void setPluginModelList(List<PluginModel> plugins) {
        mPlugins = plugins;
    }

    /** Makes the JSAPI handler and script loader for the app now known (a preloaded worker is made without one). */
    public void registerExtensionPoint() {
        getJsApiHandler().setApp(mApp);
        getImportScriptsCallback().setApp(mApp);
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public App getApp() {
        return mApp;
    }

    public void setApp(App app) {
        mApp = app;
    }

    public Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    public String getWorkerId() {
        return mWorkerId;
    }

    @Override
    public void setWorkerId(String workerId) {
        mWorkerId = workerId;
    }

    @Override
    public void setStartupParams(Bundle startupParams) {
        mStartupParams = startupParams;
    }

    public Bundle getStartupParams() {
        return mStartupParams;
    }

    public JSContext getAppxJSContext() {
        return mAppxJSContext;
    }

    public JSContext getBizJSContext() {
        return mBizJSContext;
    }

    public JsApiHandler createJsApiHandler() {
        return new JsApiHandler(mApp, this);
    }

    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker v8Worker) {
        return new ImportScriptsCallback(app, v8Worker);
    }

    public synchronized JsApiHandler getJsApiHandler() {
        if (mJsApiHandler == null) {
            mJsApiHandler = createJsApiHandler();
        }
        return mJsApiHandler;
    }

    public synchronized ImportScriptsCallback getImportScriptsCallback() {
        if (mImportScriptsCallback == null) {
            mImportScriptsCallback = createImportScriptCallback(mApp, this);
        }
        return mImportScriptsCallback;
    }

    /** A plugin's worker script url; "__plugin__<id>" when the plugin's host is not known here. */
    public String getPluginUrl(String worker) {
        return "__plugin__" + worker;
    }

    @Override
    public void setRenderReady() {
        mRenderReady = true;
        tryStart();
    }

    public void onAlipayJSBridgeReady() {
        mBridgeReady = true;
        tryStart();
    }

    public boolean isRenderReady() {
        return mRenderReady;
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public void tryToInjectStartupParamsAndPushWorker() {
        tryStart();
    }

    private synchronized void tryStart() {
        if (mStarted || !mRenderReady || !mBridgeReady || mDestroyed) {
            return;
        }
        mStarted = true;
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                loadScripts();
            }
        });
    }

    private void loadScripts() {
        beforeAppXExecute();
        doImportScripts(APPX_WORKER_URL, mAppxJSContext);
        afterAppXExecute();
        if (mPlugins != null) {
            for (PluginModel plugin : mPlugins) {
                doImportScripts(getPluginUrl(plugin.getAppId()), mBizJSContext);
            }
            afterPluginExecute();
        }
        afterAppExecute0();
        afterAppExecute1();
        if (mWorkerId != null) {
            doImportScripts(mWorkerId, mBizJSContext);
        }
        afterAppExecute2();
        afterAppExecute3();
        afterAppExecute4();
        afterAppExecute();
        if (mTimeOutCountDown != null) {
            mTimeOutCountDown.countDown();
        }
    }

    public void doImportScripts(String url, JSContext jsContext) {
        doExecuteScript(getImportScriptsCallback().loadResource(url), url, jsContext);
    }

    public void executeScript(String script, String scriptPath, JSContext jsContext) {
        doExecuteScript(script, scriptPath, jsContext);
    }

    /** No JS engine: the script is handed to the context, which keeps it. */
    public void doExecuteScript(String script, String scriptPath, JSContext jsContext) {
        if (jsContext != null && !mDestroyed) {
            jsContext.addScript(scriptPath, script);
        }
    }

    protected void beforeAppXExecute() {
    }

    protected void afterAppXExecute() {
    }

    protected void afterPluginExecute() {
    }

    protected void afterAppExecute0() {
    }

    protected void afterAppExecute1() {
    }

    protected void afterAppExecute2() {
    }

    protected void afterAppExecute3() {
    }

    protected void afterAppExecute4() {
    }

    protected void afterAppExecute() {
        RVLogger.d(TAG, "worker scripts loaded: " + mWorkerId);
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mHandlerThread.quitSafely();
    }
}
