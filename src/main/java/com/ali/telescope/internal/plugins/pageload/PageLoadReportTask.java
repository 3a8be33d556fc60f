/*
 * Converts the entries in their list order, one snapshot each, all inside the constructor, so
 * result is ready as soon as the task is built.
 */
package com.ali.telescope.internal.plugins.pageload;

import android.content.Context;

import com.ali.telescope.base.report.ReportBean;
import com.ali.telescope.util.RuntimeEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the buffered page entries into report records: one snapshot of each page, taken at the
 * time the page started. The result is null when there was nothing to report.
 */
public class PageLoadReportTask {
    public List<ReportBean> result;

    public PageLoadReportTask(RuntimeEnv env, List<PageLoadEntry> entries) {
        // Null or empty input leaves result null, not an empty list.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // With no env, every snapshot gets a null context.
        Context context = env != null ? env.application : null;
        result = new ArrayList<>();
        for (PageLoadEntry entry : entries) {
            // pageName fills both of the snapshot's name arguments, and the entry's wall-clock
            // start is its time.
            result.add(new PageLoadSnapshot(context, entry.startTime, entry.pageName, entry.pageName));
        }
    }
}
