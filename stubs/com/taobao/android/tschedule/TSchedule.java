// Stand-in for the TSchedule SDK (the host's scheduler that prefetches pages' requests at start). It
// isn't running here, so it starts no preload and holds no prefetched data: a fetch answers onError.
package com.taobao.android.tschedule;

public class TSchedule {
    /** Nothing is scheduled: the scheduler isn't running, so the preload doesn't start. */
    public static boolean preloadWithConfig(String bizCode, String url, java.util.List<com.alibaba.fastjson.JSONObject> configs, Object[] callbacks) {
        return false;
    }

    public static void fetchHttpData(String url, TScheduleHttpCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
