// Stand-in for the Triver kit's page monitor (the user-track SDK can't be had: reports are logged).
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;

public class TriverMonitorProxyImpl implements ITriverMonitorProxy {
    private static final String TAG = "TriverMonitor";

    @Override
    public void pageAppear(Page page) {
        RVLogger.d(TAG, "appear " + page.getPageURI());
    }

    @Override
    public void pageDisappear(Page page) {
        RVLogger.d(TAG, "disappear " + page.getPageURI());
    }

    @Override
    public void addData2Performance(App app, String fieldName, String value) {
        RVLogger.d(TAG, "perf " + (app == null ? null : app.getAppId()) + " " + fieldName + "=" + value);
    }

    @Override
    public void addStagePerformance(App app, String stage) {
        addStagePerformance(app, stage, System.currentTimeMillis());
    }

    @Override
    public void addStagePerformance(App app, String stage, long value) {
        RVLogger.d(TAG, "stage " + (app == null ? null : app.getAppId()) + " " + stage + " " + value);
    }
}
