// Stand-in for the Telescope performance SDK's performance sample (com.ali.telescope): time and three values.
package com.ali.telescope.internal.plugins.perf;

public class PerfStat {
    public long time;
    public int primary;
    public int secondary;
    public int tertiary;
}
