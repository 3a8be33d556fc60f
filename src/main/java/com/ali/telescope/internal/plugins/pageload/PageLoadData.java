/*
 * Builds a page-load report record that pairs a page's measured load time with the most recent
 * performance and network readings. The constructor captures everything when the record is created
 * and fills in -1 placeholders when no reading exists yet. Later, getBody serializes the fields in
 * a fixed order for the report pipeline.
 */
package com.ali.telescope.internal.plugins.pageload;

import com.ali.telescope.base.report.ReportBean;
import com.ali.telescope.internal.plugins.net.NetStat;
import com.ali.telescope.internal.plugins.perf.PerfStat;
import com.ali.telescope.internal.plugins.perf.PerfStatHolder;
import com.ali.telescope.internal.report.ReportTypes;
import com.ali.telescope.util.ByteUtils;
import com.ali.telescope.util.net.NetStatHolder;

public class PageLoadData implements ReportBean {
    private long timestamp;
    private long loadTime;

    private String pageName;
    private String pageUrl;
    private PerfStat perfStat;
    private NetStat netStat;

    public PageLoadData(long ts, String pageName, String pageUrl, long loadTime) {
        timestamp = ts;
        this.loadTime = loadTime;
        // Null names become empty strings so getBody can call getBytes without a null check. An
        // empty name serializes as a zero length prefix followed by no bytes.
        this.pageName = pageName == null ? "" : pageName;
        this.pageUrl = pageUrl == null ? "" : pageUrl;
        // The holder is read once, at construction. getBody later uses the object kept here.
        PerfStat cur = PerfStatHolder.getLatest();
        if (cur != null) {
            perfStat = cur;
        } else {
            // When there is no reading yet, this placeholder is stamped with this record's time,
            // and -1 marks each metric as unavailable.
            perfStat = new PerfStat();
            perfStat.time = ts;
            perfStat.tertiary = -1;
            perfStat.secondary = -1;
            perfStat.primary = -1;
        }


        NetStat netSpeed = NetStatHolder.getLatest();
        if(netSpeed != null) {
            netStat = netSpeed;
        } else {
            // Same fallback as for perfStat: -1 for both network values when the holder has
            // nothing.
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
        return ReportTypes.PAGE_LOAD;
    }

    @Override
    public byte[] getBody() {
        // Layout: load time, then the name and the URL, each as a byte-count prefix followed by
        // its default-charset bytes, then three perf values and two net values. The prefix is the
        // encoded byte count, not the character count, so a reader must use it to find where the
        // URL begins. For example, pageName "home" gives prefix 4 and then 4 bytes.
        return ByteUtils.merge(
                ByteUtils.toBytes(loadTime),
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
