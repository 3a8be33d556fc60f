/*
 * Hooks app exit, app pause and back-key events to drive RVTools lifecycle work. It does nothing
 * unless RVProxy supplies a tools manager and RVTools reports it has run; the back-key hook checks
 * only the run status. On exit it raises a process-wide exit flag, then runs the lifecycle
 * manager's exit listeners. On pause it runs the hide listeners. On a back press from the first
 * page it asks the render to report resources and triggers a T2 performance report. The page
 * lifecycle extension reads the static flag to decide whether leaving the home page should
 * uninstall the tools.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManagerImpl;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RVTools app life cycle extension.
 */
@Keep
public class RVToolsAppLifeCycleExtension implements AppExitPoint, AppPausePoint, BackKeyDownPoint {

    private static final String TAG = "RVTools_RVToolsAppLifeCycle";

    /**
     * Static and atomic, so every instance and thread sees the same value. Once set to true it
     * stays true until resetAppExitStatus(false) is called.
     */
    private static final AtomicBoolean sAppExit = new AtomicBoolean(false);

    public static boolean isAppExit() {
        return sAppExit.get();
    }

    public static void resetAppExitStatus(boolean isAppExit) {
        sAppExit.set(isAppExit);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onAppExit(App app) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        if (toolsManager != null && RVTools.hasRun()) {
            // set flag
            resetAppExitStatus(true);
            // start uninstall
            try {
                RVToolsAppLifeCycleManager lifeCycleManager = toolsManager.getAppLifeCycleManager();
                // Only RVToolsAppLifeCycleManagerImpl exposes listener dispatch; any other manager
                // implementation is skipped without a log.
                if (lifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                    // The inner catch logs listener failures. The outer catch covers failures from
                    // getAppLifeCycleManager itself. Neither is rethrown, so app exit proceeds.
                    try {
                        RVLogger.d(TAG, "runListenersOnAppExit");
                        ((RVToolsAppLifeCycleManagerImpl) lifeCycleManager).runListenersOnAppExit(app);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, "runListenersOnAppExit found error: ", t);
                    }
                }
            } catch (Throwable ee) {
                RVLogger.e(TAG, "uninstall found error: ", ee);
            }
        }
    }

    @Override
    public void onAppPause(App app) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        if (toolsManager != null && RVTools.hasRun()) {
            RVToolsAppLifeCycleManager lifeCycleManager = toolsManager.getAppLifeCycleManager();
            if (lifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                try {
                    RVLogger.d(TAG, "runListenersOnAppHide");
                    ((RVToolsAppLifeCycleManagerImpl) lifeCycleManager).runListenersOnAppHide(app);
                } catch (Throwable t) {
                    RVLogger.e(TAG, "runListenersOnAppHide found error: ", t);
                }
            }
        }
    }

    /**
     * Always returns false, so the back key is never consumed here; the hook runs only for its
     * side effects.
     */
    @Override
    public Boolean intercept(App app) {
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "tools not run");
            return false;
        }
        // Only a back press on the app's first page triggers the resource fetch and the T2 report;
        // other pages pass through untouched.
        if (app != null && app.isFirstPage()) {
            RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
            Page curPage = toolsManager.getCurrentPage();
            RVToolsCommonUtil.sendToRender(curPage, "rvToolsFetchResourceEvent", null);
            RVToolsPerformance.reportT2IfNeeded(true);
        }
        // don't intercept
        return false;
    }
}
