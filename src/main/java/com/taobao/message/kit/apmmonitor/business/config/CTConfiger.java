/*
 * Singleton that reads monitor switches and alarm thresholds from the config center through
 * ConfigManager. Each switch passes the configured string and a scale of 10000 to
 * SamplingManager.shouldAct and returns its result unchanged. Thresholds are parsed as integers: a
 * per-dimension key is tried first, then a global fallback. The collector's worker calls
 * closeCTMonitor for each event, so every read reflects the current config rather than a cached
 * value.
 */
package com.taobao.message.kit.apmmonitor.business.config;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager;
import com.taobao.message.kit.apmmonitor.toolbox.VersionTools;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存上报开关、阈值等，设备Loading、内存、IO暂未有配置。
 */
public class CTConfiger {


    private Map<String, String> configMap = null;

    private boolean inited;

    private CTConfiger() {
    }

    private static class Holder {
        private static CTConfiger instance = new CTConfiger();
    }

    public static CTConfiger getInstance() {
        return Holder.instance;
    }

    private boolean shouldAct(String key, String defValue) {
        // The configured string, looked up with defValue as the fallback, is sampled against a
        // scale of 10000.
        return SamplingManager.getInstance().shouldAct(getConfig(key, defValue), 10000);
    }

    public boolean isRelease() {
        return !Env.isDebug();
    }

    //=====================开关配置开始=========================

    public boolean closeCTMonitor() {
        // Four-digit app versions read a separate key whose default is "0"; all others read
        // close_ctmonitor, whose default is "10000".
        return VersionTools.is4DigitsVersion() ? shouldAct("close_4v_ctmonitor", "0") : shouldAct("close_ctmonitor", "10000");
    }

    public boolean shouldFilter(String dimen){
        // The key is "ctf_" plus the dimension, e.g. dimen DD_LOGIN reads ctf_DD_LOGIN, with
        // default "0".
        return shouldAct("ctf_" + dimen, "0");
    }

    //=====================阈值配置开始=========================

    public Integer getAlarmThreshold(String dimen) {
        // Lookup order is ctat_<dimen>, then ctatall; a value that is missing or fails to parse
        // falls through, and null is returned if neither gives an integer. Example:
        // ctat_MP_THREAD_CT="30" returns 30. If it were "abc", the error is logged and ctatall="2"
        // gives 2.
        Integer threshold = null;
        String configValue = getConfig("ctat_" + dimen, null);
        if (configValue != null) {
            try {
                threshold = Integer.parseInt(configValue);
                return threshold;
            } catch (Throwable e) {
                MessageLog.e("mmonitors", "getAlarmThreshold parseInt err", e);
            }
        }
        String value = getConfig("ctatall", null);
        if (value != null) {
            try{
                threshold = Integer.parseInt(value);
            } catch (Throwable t){
                MessageLog.e("mmonitors", "getAlarmThresholdAll parseInt err", t);
            }
        }
        return threshold;
    }

    //=====================保存配置开始=========================

    private String getConfig(String key, String defValue) {
        // Every switch and threshold read goes through this single config-center call.
        return ConfigManager.getInstance().getConfigCenter().getDataConfig(key, defValue);
    }

    /**
     * Builds a map of sample values for the same keys read above: the per-dimension thresholds
     * under ctat_*, the fallback ctatall, and the switch keys.
     */
    private void initConfigMap(){
        configMap = new ConcurrentHashMap<>(16);
        configMap.put("ctat_MP_MTOP_RQ", "1");//条目数量  MTOP请求数量阈值，大于此值将上报
        configMap.put("ctat_MP_THREAD_CT","30");//条目数量  thread创建数量阈值，大于此值将上报
        configMap.put("ctatall", "2");//默认阈值

        configMap.put("close_ctmonitor", "0");//0开启、10000关闭  是否关闭数量监控开关

        configMap.put("ctf_DD_LOGIN", "10000");//0对所有dimen都会生效、10000则对所有dimen完全不生效

    }
}
