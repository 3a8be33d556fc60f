/*
 * Scheduler job that loads the shell package into the global pool through
 * AppxLoadUtils.loadAppx2Global and returns that package or null. Its preLoad is tagged
 * @AppxJob(true), the counterpart of the @RunningAfterAppxJob tag on the basic render job.
 */
package com.alibaba.triver.preload.impl.appx;

import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

import java.util.Map;

public class AppxPackagePreloadJob implements IPreloadJob<TriverAppxResourcePackage> {

    @Override
    @AppxJob(true)
    public TriverAppxResourcePackage preLoad(Map<String, Object> params, PreloadScheduler.PointType type) {
        return AppxLoadUtils.loadAppx2Global();
    }

    @Override
    public Class<TriverAppxResourcePackage> getResultClazz() {
        return TriverAppxResourcePackage.class;
    }

    @Override
    public String getJobName() {
        return "appx-preload";
    }
}
