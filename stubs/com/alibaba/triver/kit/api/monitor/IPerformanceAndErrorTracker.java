// Stand-in for the Triver kit API's performance-stage tracker.
package com.alibaba.triver.kit.api.monitor;

public interface IPerformanceAndErrorTracker {
    void sendPerfStageLog(String stage, String message);
}
