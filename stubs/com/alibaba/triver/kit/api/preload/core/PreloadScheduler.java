// Stand-in for the Triver kit API's PreloadScheduler: jobs registered per point; preLoad(point, params) runs
// that point's jobs (the appx job first) and keeps each non-null result by its class, for one launch
// (start token) or for any (-1), until it is taken.
package com.alibaba.triver.kit.api.preload.core;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.preload.annotation.AppxJob;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadScheduler {
    private static final String TAG = "PreloadScheduler";

    /** The user agent of the mini-app web views, once known (workers are made with it). */
    public static volatile String UA;

    public enum PointType {
        PROCESS_CREATE, PROCESS_DIED, CREATE_APP, CREATE_ACTIVITY, AFTER_APP_INFO, PRELOAD_RESOURCE, CLOSE_APP
    }

    private static final PreloadScheduler INSTANCE = new PreloadScheduler();

    private final Map<PointType, List<Class<? extends IPreloadJob>>> jobs = new HashMap<>();
    /** Results by class, then by start token (-1: not tied to a launch). */
    private final Map<Class<?>, Map<Long, Object>> results = new HashMap<>();

    public static PreloadScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPreLoadJob(PointType type, Class<? extends IPreloadJob> jobClass) {
        List<Class<? extends IPreloadJob>> list = jobs.get(type);
        if (list == null) {
            list = new ArrayList<>();
            jobs.put(type, list);
        }
        if (jobClass != null && !list.contains(jobClass)) {
            list.add(jobClass);
        }
    }

    /** Runs the jobs of the point on the calling thread; params may carry "startToken". */
    @SuppressWarnings("unchecked")
    public void preLoad(PointType type, Map<String, Object> params) {
        List<Class<? extends IPreloadJob>> list;
        synchronized (this) {
            list = jobs.get(type) == null ? new ArrayList<Class<? extends IPreloadJob>>()
                    : new ArrayList<>(jobs.get(type));
        }
        List<Class<? extends IPreloadJob>> ordered = new ArrayList<>();
        for (Class<? extends IPreloadJob> c : list) {
            if (isAppxJob(c)) {
                ordered.add(0, c);
            } else {
                ordered.add(c);
            }
        }
        Object token = params == null ? null : params.get("startToken");
        long startToken = token instanceof Number ? ((Number) token).longValue() : -1;
        for (Class<? extends IPreloadJob> c : ordered) {
            try {
                IPreloadJob<Object> job = c.newInstance();
                Object result = job.preLoad(params, type);
                Class<?> resultClass = job.getResultClazz();
                if (result != null && resultClass != null) {
                    putReadyResult(startToken, resultClass, result);
                }
            } catch (Throwable e) {
                RVLogger.w(TAG, "preload job failed: " + c.getName() + " " + e);
            }
        }
    }

    public synchronized void putReadyResult(long startToken, Class<?> clazz, Object result) {
        Map<Long, Object> byToken = results.get(clazz);
        if (byToken == null) {
            byToken = new HashMap<>();
            results.put(clazz, byToken);
        }
        byToken.put(startToken, result);
    }

    /** The result kept for the launch, else one kept for any launch (-1); null when none. */
    public synchronized <T> T getReadyResult(long startToken, Class<T> clazz) {
        Map<Long, Object> byToken = results.get(clazz);
        if (byToken == null) {
            return null;
        }
        Object result = byToken.get(startToken);
        if (result == null) {
            result = byToken.get(-1L);
        }
        return clazz.isInstance(result) ? clazz.cast(result) : null;
    }

    public synchronized <T> T getAndRemoveReadyResult(long startToken, Class<T> clazz) {
        Map<Long, Object> byToken = results.get(clazz);
        if (byToken == null) {
            return null;
        }
        Object result = byToken.remove(startToken);
        if (result == null) {
            result = byToken.remove(-1L);
        }
        return clazz.isInstance(result) ? clazz.cast(result) : null;
    }

    private static boolean isAppxJob(Class<?> c) {
        try {
            Method m = c.getMethod("preLoad", Map.class, PointType.class);
            AppxJob appx = m.getAnnotation(AppxJob.class);
            return appx != null && appx.value();
        } catch (Throwable e) {
            return false;
        }
    }
}
