// Stand-in for the Triver container's preload extension: each preload point (a process created or
// died, resources may be preloaded, an app's info is known) runs the jobs registered for that point
// with the PreloadScheduler.
package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.HashMap;
import java.util.Map;

public class PreloadPointExtension implements OnPreloadPoint {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void processCreatedPointPreload() {
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_CREATE, new HashMap<String, Object>());
    }

    @Override
    public void resourcePointPreload() {
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PRELOAD_RESOURCE, new HashMap<String, Object>());
    }

    @Override
    public void processDiedPreload() {
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_DIED, new HashMap<String, Object>());
    }

    @Override
    public void appInfoPointPreload(String url, long startToken, AppModel appModel, Bundle startParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("startToken", startToken);
        params.put("appInfo", appModel);
        params.put("startParams", startParams);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_APP_INFO, params);
    }
}
