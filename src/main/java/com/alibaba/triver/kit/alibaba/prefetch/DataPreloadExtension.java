/*
 * Starts a batch of data prefetches for a mini-app launch by handing the filtered config list to
 * TSchedule, and logs whether the batch started and, later, whether each prefetch hit or missed.
 * onPreload is the only method with behavior; the lifecycle hooks do nothing. A remote switch can
 * turn the whole feature off, in which case nothing is scheduled and false is returned.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.net.Uri;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.DataPreloadPoint;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.util.HashMap;
import java.util.List;

public class DataPreloadExtension implements DataPreloadPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public boolean onPreload(String applicationUrl, long startToken, List<JSONObject> configList) {
        boolean isSuccess = true;
        // A null url, a null list or an empty list counts as a config error: it is logged without
        // an app id and reported as failure.
        if (applicationUrl != null && configList != null && configList.size() > 0) {
            try {
                Uri uri = Uri.parse(applicationUrl);
                // Declared final so the asynchronous callback below can tag its flow logs with the
                // app id.
                final String appId = TRiverUtils.getAppId(uri);
                // 执行 Tschedule
                if (!TROrangeController.enableDataPreload()) {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "dataPreload close");
                    isSuccess = false;
                } else {
                    // The callback runs once per prefetch result, possibly after onPreload has
                    // returned, so hits and misses never affect the return value.
                    boolean scheduleResult = TSchedule.preloadWithConfig("triver", applicationUrl, configList, new Object[]{new ScheduleProtocolCallback() {
                        @Override
                        public void onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType type, HashMap<String, String> hashMap) {
                            try {
                                String preloadType = "PREFETCH_MISS";
                                // Every callback type other than TYPE_HIT is logged as a miss.
                                if (type == ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT) {
                                    preloadType = "PREFETCH_HIT";
                                }
                                // The log text is the type's string form, followed by ':' and the
                                // map as JSON when a map is given.
                                StringBuilder tsText = new StringBuilder();
                                tsText.append(type);
                                if (hashMap != null) {
                                    tsText.append(":").append(JSON.toJSONString(hashMap));
                                }
                                RVProxy.get(RVMonitor.class).flowLog(preloadType, tsText.toString(), "DataPrefetch", appId, null, null);
                                TRiverUtils.toastInDebug(preloadType + " = " + tsText.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }});
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "static prefetch start : " + scheduleResult);
                    // The scheduler's boolean only chooses which flow log is written; isSuccess
                    // stays true in both cases.
                    if (scheduleResult) {
                        RVProxy.get(RVMonitor.class).flowLog("PREFETCH_START", "prefetch size " + configList.size(), "DataPrefetch", appId, null, null);
                    } else {
                        RVProxy.get(RVMonitor.class).flowLog("PREFETCH_ERROR", "prefetch start error", "DataPrefetch", appId, null, null);
                    }
                }
            } catch (Exception e) {
                isSuccess = true;
                RVLogger.e("Triver:Preload", "DataPreloadExtension onPreload error", e);
            }
        } else {
            isSuccess = false;
            RVProxy.get(RVMonitor.class).flowLog("PREFETCH_ERROR", "config error", "DataPrefetch", null, null, null);
        }
        return isSuccess;
    }
}
