// Stand-in for the Telescope performance SDK's holder of the latest performance sample (com.ali.telescope).
package com.ali.telescope.internal.plugins.perf;

public class PerfStatHolder {
    private static volatile PerfStat latest;

    /** The latest sample, or null before the first one. */
    public static PerfStat getLatest() {
        return latest;
    }

    public static void setLatest(PerfStat stat) {
        latest = stat;
    }
}
