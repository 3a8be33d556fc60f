/*
 * Immutable event that stamps itself at construction with both wall-clock time and time since
 * boot.
 */
package com.taobao.message.kit.apmmonitor.business.data;

import android.os.SystemClock;

/**
 * 一次计数事件：监控点、维度与发生时间
 */
public class CountMonitorData {
    private final String monitorPoint;
    private final String dimen;
    /**
     * Stored, but no getter exposes it.
     */
    private final String name;
    private final long currentTimeMills;
    /**
     * elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so it suits
     * measuring intervals between events.
     */
    private final long realtimeMillis;

    public CountMonitorData(String monitorPoint, String dimen, String name) {
        this.monitorPoint = monitorPoint;
        this.dimen = dimen;
        this.name = name;
        this.currentTimeMills = System.currentTimeMillis();
        this.realtimeMillis = SystemClock.elapsedRealtime();
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    public String getDimen() {
        return dimen;
    }

    public long getCurrentTimeMills() {
        return currentTimeMills;
    }

    public long getRealtimeMillis() {
        return realtimeMillis;
    }
}
