/*
 * Tracks the lifetime of one cached prefetch result through an expiry timestamp and a read
 * counter.
 */
package com.taobao.weaver.prefetch;

import java.util.Map;

/**
 * Prefetched data as cached: it lives maxAge milliseconds from when it is stored, and may be read
 * at most hitLimit times (0 or less: no limit).
 */
public class PrefetchDataResponse {
    public Map<String, Object> data;
    public long maxAge = 5 * 60 * 1000;
    public int hitLimit = 1;
    public PerformanceData performanceData;

    /**
     * Stays 0 until updateExpiredTime runs, so hasExpired answers true before the entry is stored.
     */
    private long expiredTime;
    private int hitCount;

    public void updateExpiredTime() {
        // With the default maxAge of 300000 ms, storing at time T makes the entry expire after
        // T+300000.
        expiredTime = System.currentTimeMillis() + maxAge;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() > expiredTime;
    }

    public void markHit() {
        hitCount++;
    }

    public boolean overLimit() {
        // With the default hitLimit of 1, one markHit makes this true.
        return hitLimit > 0 && hitCount >= hitLimit;
    }
}
