/*
 * Job for the PROCESS_DIED point. It asks AppManager to pre-launch a process, passing the
 * application context from RVEnvironmentService and the value 5000. It produces no result: preLoad
 * returns null and getResultClazz also returns null.
 */
package com.alibaba.triver.preload.impl.process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

/**
 * 进程击退后的预加载流程
 */
public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {

    private static final String TAG = "ProcessPreloadAfterDiedJob";

    @Override
    public Void preLoad(Map<String, Object> params, PreloadScheduler.PointType type) {

        try {
            // Any exception from looking up the context or pre-launching is discarded, so the
            // scheduler always sees a null result.
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5000);
        }catch (Exception e){
        }
        return null;
    }

    @Override
    public Class<Void> getResultClazz() {
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }
}
