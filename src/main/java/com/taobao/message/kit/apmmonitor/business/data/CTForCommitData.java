/*
 * Mutable bean carrying one dimension's highest per-minute count and the time it was recorded,
 * ready for reporting.
 */
package com.taobao.message.kit.apmmonitor.business.data;

/**
 * 待上报的一分钟最大计数
 */
public class CTForCommitData {
    private String dimen;
    /**
     * Boxed, so it stays null until set, and unboxing it before then throws.
     */
    private Long minuteMaxCount;
    private long minuteMaxCountTimeMills;

    public String getDimen() {
        return dimen;
    }

    public void setDimen(String dimen) {
        this.dimen = dimen;
    }

    public Long getMinuteMaxCount() {
        return minuteMaxCount;
    }

    public void setMinuteMaxCount(Long minuteMaxCount) {
        this.minuteMaxCount = minuteMaxCount;
    }

    public long getMinuteMaxCountTimeMills() {
        return minuteMaxCountTimeMills;
    }

    public void setMinuteMaxCountTimeMills(long minuteMaxCountTimeMills) {
        this.minuteMaxCountTimeMills = minuteMaxCountTimeMills;
    }
}
