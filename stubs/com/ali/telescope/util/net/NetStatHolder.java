// Stand-in for the Telescope performance SDK's holder of the latest network sample (com.ali.telescope).
package com.ali.telescope.util.net;

import com.ali.telescope.internal.plugins.net.NetStat;

public class NetStatHolder {
    private static volatile NetStat latest;

    /** The latest sample, or null before the first one. */
    public static NetStat getLatest() {
        return latest;
    }

    public static void setLatest(NetStat stat) {
        latest = stat;
    }
}
