/*
 * Maps timestamps to whole-minute buckets.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

/**
 * 时间分片
 */
public class TimeSliceUtil {
    /** 所在的分钟序号 */
    public static long getMinuteSlice(long millis) {
        // Integer division: 125000 ms gives 2, and all millis within one minute share a slice.
        return millis / 60000L;
    }
}
