/*
 * Monitoring sink. register declares a point's dimension and measure names, commitStat sends
 * values keyed by them, and the count, success and fail methods record single outcomes.
 */
package com.taobao.message.kit.provider;

import java.util.List;
import java.util.Map;

/**
 * 监控上报
 */
public interface MonitorProvider {
    void register(String module, String monitorPoint, List<String> dimensions, List<String> measures);

    void commitStat(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues);

    void commitCount(String module, String monitorPoint, double value);

    /**
     * Each arg overload adds one extra string to its plain form.
     */
    void commitCount(String module, String monitorPoint, String arg, double value);

    void commitSuccess(String module, String monitorPoint);

    void commitSuccess(String module, String monitorPoint, String arg);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);
}
