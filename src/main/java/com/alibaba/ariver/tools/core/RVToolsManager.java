/*
 * install, bindApp and bindActivity return the manager, so a start can chain them. The getters
 * read back what was bound or installed: the app and activity, the start mode, the role, and the
 * current page set through setPage. dispatchOperationMessage has a second form that takes a delay.
 * getAppLifeCycleManager gives the registry of exit and hide listeners.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.OperationRequest;

/**
 * The tools of the debugged mini app, reached through RVProxy: bound to the app and its activity,
 * installed with the start parameters, and the way messages reach the IDE.
 */
public interface RVToolsManager {
    RVToolsManager install(RVToolsStartParam param);

    RVToolsManager bindApp(App app);

    RVToolsManager bindActivity(Activity activity);

    App getBindApp();

    Activity getBindActivity();

    void uninstall();

    void dispatchOperationMessage(OperationRequest request);

    void dispatchOperationMessage(OperationRequest request, long delay);

    RVToolsContext getContext();

    WebSocketWrapper getWebSocketWrapper();

    RVToolsStartMode getStartMode();

    Role getRole();

    String getCurrentAppId();

    Page getCurrentPage();

    String getCurrentPageUrl();

    void setPage(Page page);

    void restartApp();

    RVToolsAppLifeCycleManager getAppLifeCycleManager();
}
