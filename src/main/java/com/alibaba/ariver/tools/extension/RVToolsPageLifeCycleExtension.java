/*
 * Tracks page entry, pause and exit for RVTools. Entry records the page as current in the tools
 * manager whether or not tools have run. Pause and exit do nothing until tools have run. Pause
 * triggers a T2 report, asks the render for resource timing and tells the server the page was
 * hidden. Exit uninstalls the tools when the app exit flag is set and the page counts as the home
 * page. Otherwise it requests resource timing and tells the server the page was exited.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.lang.ref.WeakReference;

@Keep
public class RVToolsPageLifeCycleExtension implements
    PageEnterPoint, PageExitPoint, PagePausePoint, NodeAware<Page> {

  private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

  @Override
  public void onInitialized() {
    //do nothing
  }

  @Override
  public void onFinalized() {
    //do nothing
  }

  @Override
  public void onPageEnter(Page page) {
    RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
    toolsManager.setPage(page);
  }

  @Override
  public void onPageExit(Page page) {
    if (page == null || page.getApp() == null) {
      return;
    }
    if (!RVTools.hasRun()) {
      RVLogger.d(LOG_TAG, "tools not run");
      return;
    }
    RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
    // A page counts as home if it is the first page or if the app has no alive pages left, that
    // is, a count of 0 or less.
    boolean isHomePage = RVToolsCommonUtil.isFirstPage(page) || page.getApp().getAlivePageCount() <= 0;
    boolean isAppExit = RVToolsAppLifeCycleExtension.isAppExit();
    // Both must hold. With the exit flag set, 2 alive pages and a non-first page, the result is
    // false and the else branch runs; leaving the home page without the exit flag also takes the
    // else branch.
    boolean forceUninstall = isAppExit && isHomePage;
    RVLogger.d(LOG_TAG, "isAppExit=" + forceUninstall + ", isLastPage=" + isHomePage);
    if (forceUninstall) {
      if (toolsManager != null) {
        toolsManager.uninstall();
        // Run status is cleared after uninstall, so later hasRun checks in these callbacks return
        // early.
        RVTools.markRunStatus(false);
      }
    } else {
      RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
      RVToolsCommonMsgHelper.notifyServerWhenPageExit(false);
    }
  }

  @Override
  public void onPagePause(Page page) {
    if (!RVTools.hasRun()) {
      RVLogger.d(LOG_TAG, "tools not run");
      return;
    }
    RVToolsPerformance.reportT2IfNeeded();
    RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
    RVToolsCommonMsgHelper.notifyServerWhenPageHide();
  }

  @Override
  public void setNode(WeakReference<Page> pageWeakReference) {
    // empty
  }

  @Override
  public Class<Page> getNodeType() {
    return Page.class;
  }
}
