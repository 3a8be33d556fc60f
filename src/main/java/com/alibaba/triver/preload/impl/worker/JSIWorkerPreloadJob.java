/*
 * Builds a fresh JSI worker ahead of time and reports how long that took. commonPreload runs only
 * at process creation or app close. It checks the switch and the in-memory appx package, reuses a
 * cached worker not yet flagged as preloaded, and otherwise destroys that worker. It then makes
 * sure the shared user agent string exists before constructing a new TRVJSIWorker.
 * prepareUserAgent fills PreloadScheduler.UA from a temporary web view, and onSuccess and onFailed
 * send the timing and an error code to the monitor proxy and the perf log.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {

    public JSIWorkerPreloadJob() {

    }

    @RunningAfterAppxJob(true)
    @Override
    public TRVJSIWorker preLoad(Map<String, Object> extObjectMap, PreloadScheduler.PointType type) {
        return commonPreload(extObjectMap, type);
    }

    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }

    public TRVJSIWorker commonPreload(Map<String, Object> extObjectMap, PreloadScheduler.PointType type) {
        // Any other point type returns null without reporting a failure.
        if (!PreloadScheduler.PointType.PROCESS_CREATE.equals(type) && !PreloadScheduler.PointType.CLOSE_APP.equals(type)) {
            return null;
        }

        if (!TROrangeController.enableJSIWorker()) {
            RVLogger.e("JSIWorker", "jsi worker switch disable");
            return null;
        }
        //在预加载JSIWorker之前，先检测
        long start = System.currentTimeMillis();
        // The timer starts before verification, so every reported cost includes the package check
        // and any wait for the user agent. A failed check is reported as code 203.
        boolean result = TRiverUtils.verifyAppXResource(AppxLoadUtils.getAppxPackageFromRAM(), "WorkerResourceVerify");
        if (!result) {
            long end = System.currentTimeMillis();
            onFailed(end - start, 203);
            return null;
        }
        // The cached worker is removed from the ready results either way. One whose preload flag
        // is still false is returned for reuse, while a flagged one is destroyed and replaced.
        TRVJSIWorker worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRVJSIWorker.class);

        if (null != worker) {
            if (!worker.isPreload()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , reuse");
                return worker;
            } else {
                try {
                    worker.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , but has already preload ，can not reuse");
            }
        }

        prepareUserAgent();
        // prepareUserAgent can return with UA still null after a failure or its 10-second timeout;
        // that case is reported as code 201.
        if (null == PreloadScheduler.UA) {
            long end = System.currentTimeMillis();
            onFailed(end - start, 201);
            return null;
        }

        TRVJSIWorker jsiWorker = null;
        try {
            // A construction exception leaves jsiWorker null, which is reported as code 200 and
            // returned.
            jsiWorker = new TRVJSIWorker(null, PreloadScheduler.UA, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();
        if (null != jsiWorker) {
            onSuccess(end - start);
        } else {
            onFailed(end - start, 200);
        }

        return jsiWorker;
    }

    public static void prepareUserAgent() {
        // Skipped once PreloadScheduler.UA is set. The web view is created on the UI executor
        // while the calling thread blocks on a latch until that task finishes or 10 seconds pass.
        if (PreloadScheduler.UA == null) {
            final CountDownLatch latch = new CountDownLatch(1);
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(
                new Runnable() {
                    @Override
                    public void run() {
                        WMLTRWebView webView = null;
                        try {
                            webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            // The user agent is the web view's own string plus a space and the
                            // engine suffix; the temporary view is destroyed right after.
                            PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                            webView.destroy();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            // Counted down in finally so the waiting thread wakes even when the
                            // web view throws.
                            latch.countDown();
                        }
                    }
                }
            );
            try {
                // The await result is ignored; after a timeout the method simply returns, and
                // commonPreload checks UA itself.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(long cost) {
        // Reports under the name "JSIWorker" with success true and error code 0; the pointer's
        // status is 1 in both outcomes.
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, "JSIWorker", true, cost, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload success , cost = " + cost);
    }

    @Override
    public void onFailed(long cost, int errorCode) {
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, "JSIWorker", false, cost, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload failed , code = " + errorCode);
    }

}
