/*
 * Mutable bean for one dimension's running count in the current period and the time it was last
 * counted.
 */
package com.taobao.message.kit.apmmonitor.business.data;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 某个维度当前周期的计数与最近一次计数时间
 */
public class CTKeyData {
    /**
     * AtomicLong lets concurrent callers increment the shared counter; the plain timestamp beside
     * it has no such guarantee.
     */
    private AtomicLong currCount;
    private long currCountTimeMills;

    public AtomicLong getCurrCount() {
        return currCount;
    }

    public void setCurrCount(AtomicLong currCount) {
        this.currCount = currCount;
    }

    public long getCurrCountTimeMills() {
        return currCountTimeMills;
    }

    public void setCurrCountTimeMills(long currCountTimeMills) {
        this.currCountTimeMills = currCountTimeMills;
    }
}
