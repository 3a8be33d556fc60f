/*
 * Turns container fragment lifecycle events into page "real show" and "real hide" signals through
 * PageRealShowHidePoint. Attach and page push send show, while detach and pause send hide only for
 * visible fragments. Pause times are recorded per fragment so that a resume within 500 ms of the
 * last pause does not send another show. useNewLifeCycle decides which pages use this path, and
 * onFinalized drops the recorded times.
 */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.fragment.RVFragmentLifeCyclePoint;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TRiverFragmentLifecycleExtension implements RVFragmentLifeCyclePoint {

    /**
     * Last pause time in milliseconds for each fragment. It uses a concurrent map because
     * lifecycle callbacks may arrive from different threads. Entries stay until onFinalized.
     */
    private Map<RVFragment, Long> fragmentLastOnPauseMap = new ConcurrentHashMap<>();

    @Override
    public void onFragmentAttachByManager(RVFragment fragment) {
        PageRealShowHidePoint.DoPoint.doPageRealShow(fragment.getPage());
    }

    @Override
    public void onFragmentDetachByManager(RVFragment fragment) {
        // A hidden fragment has already stopped showing, so hide is sent only while it is visible.
        if (fragment.isVisible()) {
            PageRealShowHidePoint.DoPoint.doPageRealHide(fragment.getPage());
        }
    }

    @Override
    public void onFragmentPause(RVFragment fragment) {
        long currentTime = System.currentTimeMillis();
        // The time is stored even for invisible fragments, so a later resume can still be compared
        // against it.
        fragmentLastOnPauseMap.put(fragment, currentTime);
        if (fragment.isVisible()) {
            PageRealShowHidePoint.DoPoint.doPageRealHide(fragment.getPage());
        }
    }

    @Override
    public void onFragmentManagerPushPage(RVFragment fragment, Page page) {
        if (page != null) {
            PageRealShowHidePoint.DoPoint.doPageRealShow(page);
        }
    }

    @Override
    public void onFragmentResume(RVFragment fragment) {
        if (fragment.isVisible()) {
            long currentTime = System.currentTimeMillis();
            Long lastOnPauseTime = fragmentLastOnPauseMap.get(fragment);
            // A fragment that was never paused counts as paused at time 0, so show always fires.
            // For example, a pause at t and a resume at t+300 gives 300, which is not above 500,
            // so no show is sent. A resume at t+800 sends show.
            if (currentTime - (lastOnPauseTime == null ? 0 : lastOnPauseTime) > 500) {
                PageRealShowHidePoint.DoPoint.doPageRealShow(fragment.getPage());
            }
        }
    }

    @Override
    public boolean useNewLifeCycle(Page page) {
        // Pages without an app, or a null page, always use the new lifecycle. Pages that have an
        // app use it only for shop apps with the remote switch on.
        return page == null || page.getApp() == null ||
                (TRiverUrlUtils.isShop(page.getApp()) && TROrangeController.enableShopNewLifeCycle());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // Clearing the map releases the fragment references held as keys.
        fragmentLastOnPauseMap.clear();
    }
}
