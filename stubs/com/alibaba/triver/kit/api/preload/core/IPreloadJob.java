// Stand-in for the Triver kit API's IPreloadJob: work done ahead of time at a preload point; its result is kept by class.
package com.alibaba.triver.kit.api.preload.core;

import java.util.Map;

public interface IPreloadJob<T> {
    T preLoad(Map<String, Object> params, PreloadScheduler.PointType type);

    Class<T> getResultClazz();

    String getJobName();
}
