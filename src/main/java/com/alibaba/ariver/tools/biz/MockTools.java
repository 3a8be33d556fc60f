/*
 * Switches the desktop tool's mock features on and off as one group: jsApi delayed execution,
 * jsApi mocking and error injection, each held by a singleton manager. install calls init on all
 * three and uninstall calls unInit on them in the same order.
 */
package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;

/**
 * 桌面工具的mock能力, 主要指mockJsApi、jsApi延迟执行和错误注入能力
 */
public class MockTools {

    public void install() {
        // jsApi延迟执行能力
        RVToolsJsApiExecuteDelayManager.getInstance().init();

        // mockJsApi能力
        JsApiMockManager.getInstance().init();

        // 注入error能力
        RVToolsInjectTestManager.getInstance().init();
    }

    public void uninstall() {
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
        JsApiMockManager.getInstance().unInit();
        RVToolsInjectTestManager.getInstance().unInit();
    }
}
