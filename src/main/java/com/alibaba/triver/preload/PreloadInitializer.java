/*
 * Registers each preload job class with the PreloadScheduler singleton under the lifecycle points
 * where it should run. Then, in the main process only, it fires the process-created preload and,
 * unless a switch turns it off, the resource preload. Both go through the OnPreloadPoint extension
 * point. Jobs from optional modules are looked up by class name, so a module that is not on the
 * classpath only skips its own registrations. The static isInit flag makes later calls return at
 * once after one full pass.
 */
package com.alibaba.triver.preload;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRPreloadJob;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.impl.appx.AppxPackagePreloadJob;
import com.alibaba.triver.preload.impl.process.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.impl.render.AppResourcePreloadJob;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadJob;
import com.alibaba.triver.preload.impl.worker.JSIWorkerCodePreloadJob;
import com.alibaba.triver.preload.impl.worker.JSIWorkerPreloadJob;
import com.alibaba.triver.preload.impl.worker.V8WorkerPreLoadJob;
import com.alibaba.triver.utils.CommonUtils;

public class PreloadInitializer {

    /**
     * Set only at the very end of init, after every registration and extension call has returned.
     * Init checks it first.
     */
    private static boolean isInit = false;

    /**
     * The context is used only to tell whether this is the main process. Job registration happens
     * in whichever process calls init.
     */
    public static void init(Context context){
        if (isInit){
            return;
        }
        // appx包预下载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
        // Worker预加载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, V8WorkerPreLoadJob.class);
        // One job class can be registered under several points, so the V8 worker job runs both
        // when an app is created and when one closes.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, V8WorkerPreLoadJob.class);
        // JSI worker预加载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, JSIWorkerCodePreloadJob.class);

        //击退进程重建
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);

        // 基础Render预加载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, BasicMiniAppRenderPreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, BasicMiniAppRenderPreloadJob.class);
        // JSI Worker预加载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, JSIWorkerPreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, JSIWorkerPreloadJob.class);
        // AppResource预加载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, AppResourcePreloadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, AppResourcePreloadJob.class);

        // shop预加载
        try {
            // shop render预加载
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
            // Both calls are in one try block, so if the first forName throws
            // ClassNotFoundException, neither point gets the shop render job. The raw Class cast
            // lets a class found only at runtime pass the typed registerPreLoadJob signature.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
        } catch (ClassNotFoundException e) {
            // This block and the one after it print the missing-class failure to stderr. The later
            // optional blocks log it through RVLogger instead.
            e.printStackTrace();
        }
        // This is a separate try block, so shop worker registration does not depend on whether the
        // shop render job class exists.
        try {
            // shop Worker预加载
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // data预加载
        try {
            // The data job is tied to the AFTER_APP_INFO point. If its class is absent, only an
            // error is logged and init goes on.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_APP_INFO,
                    (Class) Class.forName("com.alibaba.triver.kit.alibaba.prefetch.DataPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload",e.getMessage());
        }
        // shop weex预加载
        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWeexViewPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload",e.getMessage());
        }
        // shop 组件JS预加载
        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload",e.getMessage());
        }
        // tsr预加载
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, TSRPreloadJob.class);

        // Only the main process triggers the extension-point preloads. Other processes keep just
        // the scheduler registrations made above.
        if (Triver.isMainProcess(context)) {
            ((OnPreloadPoint)ExtensionPoint.as(OnPreloadPoint.class).create()).processCreatedPointPreload();
            //如果没有开启关闭预下载轻应用余appinfo的开关可以在这个地方做资源预下载
            if(!CommonUtils.closeAppInfoPreload()){
                ((OnPreloadPoint)ExtensionPoint.as(OnPreloadPoint.class).create()).resourcePointPreload();
            }

        }

        // Reached only if no unchecked exception escaped the steps above. In that case a later
        // init call starts the registrations again.
        isInit = true;
    }

}
