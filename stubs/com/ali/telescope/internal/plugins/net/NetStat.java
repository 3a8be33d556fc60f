// Stand-in for the Telescope performance SDK's network sample (com.ali.telescope): time and two speeds.
package com.ali.telescope.internal.plugins.net;

public class NetStat {
    public long time;
    public int primary;
    public int secondary;
}
