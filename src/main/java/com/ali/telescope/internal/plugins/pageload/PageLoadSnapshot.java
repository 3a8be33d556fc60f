/*
 * Builds a page snapshot report record from the page's name and URL plus the latest performance
 * and network readings at creation time. It mirrors PageLoadData but carries no load time and
 * reports under the snapshot type, so its body starts directly with the name.
 */
package com.ali.telescope.internal.plugins.pageload;

import android.content.Context;

import com.ali.telescope.base.report.ReportBean;
import com.ali.telescope.internal.plugins.net.NetStat;
import com.ali.telescope.internal.plugins.perf.PerfStat;
import com.ali.telescope.internal.plugins.perf.PerfStatHolder;
import com.ali.telescope.internal.report.ReportTypes;
import com.ali.telescope.util.ByteUtils;
import com.ali.telescope.util.net.NetStatHolder;

public class PageLoadSnapshot implements ReportBean {

    private long timestamp;

    public String pageName;
    public String pageUrl;
    public PerfStat perfStat;
    public NetStat netStat;

    public PageLoadSnapshot(Context context, long ts, String pageName, String pageUrl){
        this.timestamp = ts;

        // Null becomes an empty string so getBody's getBytes calls cannot fail on null. An empty
        // value is written as a zero length prefix.
        this.pageName = pageName == null ? "" : pageName;
        this.pageUrl = pageUrl == null ? "" : pageUrl;

        // Uses the holder's latest reading when one exists. Otherwise it builds a placeholder
        // stamped with ts and -1 for each metric.
        PerfStat cur = PerfStatHolder.getLatest();
        if (cur != null) {
            perfStat = cur;
        } else {
            perfStat = new PerfStat();
            perfStat.time = ts;
            perfStat.tertiary = -1;
            perfStat.secondary = -1;
            perfStat.primary = -1;
        }

        // The network fallback follows the same rule: both values are -1 when no reading is
        // available yet.
        NetStat netSpeed = NetStatHolder.getLatest();
        if(netSpeed != null) {
            netStat = netSpeed;
        } else {
            netStat = new NetStat();
            netStat.time = ts;
            netStat.primary = -1;
            netStat.secondary = -1;
        }

    }


    @Override
    public long getTime() {
        return timestamp;
    }

    @Override
    public short getType() {
        return ReportTypes.PAGE_SNAPSHOT;
    }

    @Override
    public byte[] getBody() {


        // The body is the PageLoadData layout without its leading load time. Each string's prefix
        // is its encoded byte count, so a two-byte prefix value of 3 means exactly 3 name bytes
        // follow before the URL's prefix.
        return ByteUtils.merge(
                ByteUtils.toBytes(pageName.getBytes().length),
                pageName.getBytes(),
                ByteUtils.toBytes(pageUrl.getBytes().length),
                pageUrl.getBytes(),
                ByteUtils.toBytes(perfStat.primary),
                ByteUtils.toBytes(perfStat.secondary),
                ByteUtils.toBytes(perfStat.tertiary),
                ByteUtils.toBytes(netStat.primary),
                ByteUtils.toBytes(netStat.secondary));
    }
}
