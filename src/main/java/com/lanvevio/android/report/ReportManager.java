/*
 * Eager singleton that keeps the application context passed to init. The field is null until init
 * runs, and a second init replaces it.
 */
package com.lanvevio.android.report;

import android.content.Context;

/**
 * 上报管理：正式包启动时初始化，持有应用上下文供上报使用。
 */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();
    private Context context;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
