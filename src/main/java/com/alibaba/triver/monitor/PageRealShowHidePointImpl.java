/*
 * Forwards each real page show to the monitor proxy's pageAppear and each real hide to its
 * pageDisappear. Both handlers stop early, in the same order, for a null page, for an app where
 * TRiverUrlUtils.isShop is true, or for an app where TROrangeController.enableCustomUT is true;
 * the proxy is reached only when none of these holds.
 */
package com.alibaba.triver.monitor;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

public class PageRealShowHidePointImpl implements PageRealShowHidePoint {

    /**
     * No state is set up or released, so both lifecycle hooks are empty.
     */
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onPageRealShow(Page page) {
        if (page == null) {
            return;
        }

        if (TRiverUrlUtils.isShop(page.getApp())) {
            return;
        }

        if (TROrangeController.enableCustomUT(page.getApp())) {
            return;
        }

        ITriverMonitorProxy triverMonitorProxy = RVProxy.get(ITriverMonitorProxy.class);
        triverMonitorProxy.pageAppear(page);
    }

    @Override
    public void onPageRealHide(Page page) {
        if (page == null) {
            return;
        }

        if (TRiverUrlUtils.isShop(page.getApp())) {
            return;
        }

        if (TROrangeController.enableCustomUT(page.getApp())) {
            return;
        }

        ITriverMonitorProxy triverMonitorProxy = RVProxy.get(ITriverMonitorProxy.class);
        triverMonitorProxy.pageDisappear(page);
    }
}
