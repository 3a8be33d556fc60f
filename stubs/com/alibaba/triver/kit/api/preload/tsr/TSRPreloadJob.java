// Stand-in for the Triver kit's template server-render preload job, which fetches an app's template
// data from the template-render server when its container activity is made. That server (an MTOP
// API) does not answer here, so the job preloads nothing and the render draws no template snapshot.
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

public class TSRPreloadJob implements IPreloadJob<TSRResource> {
    @Override
    public TSRResource preLoad(Map<String, Object> params, PreloadScheduler.PointType type) {
        return null;
    }

    @Override
    public Class<TSRResource> getResultClazz() {
        return TSRResource.class;
    }

    @Override
    public String getJobName() {
        return "tsr-preload";
    }
}
