/*
 * Builds and caches a V8 worker when an app is being created, and drops any cached one when an app
 * closes. preLoad returns null when the JSI worker is enabled for the app, when worker code
 * preloading is off, or for debug control panel apps and apps matching isCanalApp. At app creation
 * it needs the shared user agent, and also an initialized engine when the init-engine switch is
 * on. It then replaces the cached TRV8Worker with a new one bound to the app and its plugins. When
 * the worker's JSBridge is ready, the app's WorkerPreloadPoint extension is told about it.
 */
package com.alibaba.triver.preload.impl.worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.WorkerPreloadPoint;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.util.List;
import java.util.Map;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {
    public V8WorkerPreLoadJob() {

    }


    @PreloadThreadType(ExecutorType.URGENT)
    @Override
    public TRV8Worker preLoad(Map<String, Object> extObjectMap, PreloadScheduler.PointType type) {
        TRV8Worker worker = null;
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "Start V8WorkerPreLoadJob");
        final App app = (App) extObjectMap.get("app");
        if (TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
            return worker;
        }
        if (!TROrangeController.enableWorkerCodePreload()
            || TRiverUtils.isDebugControlPanelApp(app)
            || TRiverUtils.isCanalApp(app)) {
            return worker;
        }
        if (PreloadScheduler.PointType.CLOSE_APP == type) {
            // At app close the cached worker is only discarded, not destroyed here, and preLoad
            // returns null.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
        } else if (PreloadScheduler.PointType.CREATE_APP == type && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            // Reached only at app creation when PreloadScheduler.UA, which
            // JSIWorkerPreloadJob.prepareUserAgent fills, is non-empty; any other case falls
            // through and returns null. With the init-engine switch on, nothing is built until
            // Triver.isInitUCJSEngine reports true.
            if (TROrangeController.enableInitEngine() && !Triver.isInitUCJSEngine()) {
                return null;
            }
            RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_START", "", null, null, null);
            // The old cached worker is removed before building, so a failed build below leaves
            // none of the earlier workers cached.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);

            if (null != app) {
                try {
                    AppModel appModel = app.getData(AppModel.class);
                    List pluginModelList = null;
                    if (null != appModel && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                        && appModel.getAppInfoModel().getPlugins().size() > 0) {
                        pluginModelList = appModel.getAppInfoModel().getPlugins();
                    }
                    RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");

                    worker = new TRV8Worker(app,
                        PreloadScheduler.UA,
                        pluginModelList,
                        null,
                        new TRV8Worker.V8WorkerInitListener() {
                            @Override
                            public void onInitFinished(TRV8Worker v8Worker) {
                                RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                            }

                            @Override
                            public void onJSBridgeReady(TRV8Worker v8Worker) {
                                // Runs when the worker's bridge is ready: a WorkerPreloadPoint is
                                // created for this app and handed the ready worker.
                                WorkerPreloadPoint workerPreloadPoint = ExtensionPoint.as(WorkerPreloadPoint.class).node(app).create();
                                workerPreloadPoint.onWorkerPreloaded(app, v8Worker);
                            }
                        }
                    );
                    worker.setPreload(true);
                    RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_END", "", null, null, null);
                } catch (Throwable e) {
                    RVLogger.e("TRV8Worker preLoad exception!");
                }
                // Logged after the try even when construction threw, in which case the worker
                // returned below is null.
                RVLogger.e("TRV8Worker preLoad success!");
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "End V8WorkerPreLoadJob");
            }
        }


        return worker;

    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "v8worker-preload";
    }
}
