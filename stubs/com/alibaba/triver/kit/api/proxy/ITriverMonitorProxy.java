// Stand-in for the Triver kit API's page monitor proxy (page appear/disappear and performance stages).
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public interface ITriverMonitorProxy {
    void pageAppear(Page page);

    void pageDisappear(Page page);

    void addData2Performance(App app, String fieldName, String value);

    void addStagePerformance(App app, String stage);

    void addStagePerformance(App app, String stage, long value);
}
