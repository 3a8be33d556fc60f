/*
 * Synchronous counterpart of the scheduled monitor helper. Each method forwards its arguments
 * straight to ConfigManager's monitor adapter on the caller's thread and returns once the adapter
 * call returns. When no adapter is configured every call is a silent no-op, so callers need no
 * null check of their own.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;

import java.util.List;
import java.util.Map;

public class MsgMonitor {

    /**
     * The adapter is fetched twice, once for the null test and once for the call. Anything the
     * adapter throws propagates to the caller, unlike the scheduled versions, whose errors stay in
     * the executor.
     */
    public static void register(final String module, final String monitorPoint, final List<String> dimensions, final List<String> measures) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().register(module, monitorPoint, dimensions, measures);
        }
    }

    /**
     * The maps are handed to the adapter by reference, with no copy or validation here.
     */
    public static void commitStat(final String module, final String monitorPoint, final Map<String, String> dimensionValues, final Map<String, Double> measureValues) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitStat(module, monitorPoint, dimensionValues, measureValues);
        }
    }

    public static void commitSuccess(final String module, final String monitorPoint) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint);
        }
    }

    public static void commitSuccess(final String module, final String monitorPoint, final String arg) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint, arg);
        }
    }

    /**
     * Four-argument form; the five-argument overload below inserts arg before the error code and
     * message, and since all are strings the compiler will not catch a swapped order.
     */
    public static void commitFail(final String module, final String monitorPoint, final String errorCode, final String errorMsg) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }

    public static void commitFail(final String module, final String monitorPoint, final String arg, final String errorCode, final String errorMsg) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, arg, errorCode, errorMsg);
        }
    }

    /**
     * The value is passed as is; there is no range check here, so zero or negative counts reach
     * the adapter unchanged.
     */
    public static void commitCount(final String module, final String monitorPoint, double value) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, value);
        }
    }

    public static void commitCount(final String module, final String monitorPoint, final String arg, double value) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, arg, value);
        }
    }

}
