/*
 * Hands a JSI worker that was built ahead of time to the app being launched and starts running its
 * code early. preLoad picks the cached worker: from a ShopWorkerPreloadResource for shop apps, or
 * the plain cached TRVJSIWorker otherwise. It binds the app and its plugin list to that worker,
 * then queues JSBridge injection and prefetch-JS execution on the worker's own handler. The worker
 * stays in the scheduler's ready results and is flagged as preloaded.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.List;
import java.util.Map;

/*
 * 用预加载好的 JSIWorker 执行小程序代码
 * 另外预加载小程序的资源
 */
public class JSIWorkerCodePreloadJob implements IPreloadJob<Boolean> {
    @PreloadThreadType(ExecutorType.URGENT)
    @Override
    public Boolean preLoad(Map<String, Object> objectMap, PreloadScheduler.PointType type) {
        App app = (App) objectMap.get("app");
        // Each guard returns false without touching any cached worker: for debug control panel
        // apps, for apps forced onto the V8 worker, and for apps whose appId or template is not
        // enabled for the JSI worker.
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return false;
        }
        if (TROrangeController.needForceUseV8Worker(app)) {
            return false;
        }
        if (!TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            return false;
        }
        final TRVJSIWorker worker = getWorkerByAppType(app);

        if (null != worker) {
            AppModel appModel = app.getData(AppModel.class);
            List pluginModelList = null;
            // The plugin list stays null unless the app info has at least one plugin, so an empty
            // list is passed on as null.
            if (null != appModel && appModel.getAppInfoModel() != null
                    && appModel.getAppInfoModel().getPlugins() != null
                    && appModel.getAppInfoModel().getPlugins().size() > 0) {
                pluginModelList = appModel.getAppInfoModel().getPlugins();

            }
            worker.setApp(app);
            worker.setPluginModelList(pluginModelList);
            worker.registerExtensionPoint();
            worker.updateWorkerId(app);
            // Posted rather than run inline, so the bridge setup and the prefetch script run on
            // the worker's handler, bridge first, after the app and plugins have been set above.
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    //注入JSBridge
                    worker.AlipayJSBridgeReady();
                    //预加载 prefetchJS
                    worker.executePrefetchJs();
                }
            });
            // JSIWorkerPreloadJob destroys a cached worker whose preload flag is set instead of
            // reusing it.
            worker.setPreload(true);

            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "JSI worker start execute biz worker code , and prefetch js");

            return true;
        }
        return false;
    }

    private TRVJSIWorker getWorkerByAppType(App app) {
        if (TRiverUrlUtils.isShop(app)) {
            // Shop apps keep the worker inside a ShopWorkerPreloadResource. getReadyResult leaves
            // it cached, and a missing resource yields null, which makes preLoad return false.
            ShopWorkerPreloadResource readyResult = PreloadScheduler.getInstance().getReadyResult(-1, ShopWorkerPreloadResource.class);
            return (readyResult == null ? null : readyResult.getWorker());
        } else {
            return PreloadScheduler.getInstance().getReadyResult(-1, TRVJSIWorker.class);
        }
    }

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }

}
