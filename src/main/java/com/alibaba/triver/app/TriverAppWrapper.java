/*
 * Adapts one framework App to the kit-level TinyApp interface. Metadata queries read the AppModel
 * stored on the App and fall back to the App's start parameters where the model lacks a value.
 * Navigation calls (openPage, pop, backPressed, exit, popToHome) go to the App's page stack, and
 * keep-alive apps are sent to the background instead of being closed when the stack is shallow.
 * exit builds a close-window performer on first use and keeps it in a field, so later exits reuse
 * it. Pages handed out are new TriverPageWrapper objects that point back to this wrapper, and
 * typed data goes to the app context only when it is a TriverAppContext.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.console.DebugConsolePoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.support.ui.auth.settings.StatusGetter;
import com.alibaba.triver.utils.PageUtils;

import java.util.List;

public class TriverAppWrapper implements IDebugConsole, TinyApp {

    private static final String TAG = "TriverAppWrapper";

    /**
     * The wrapped App, set once in the constructor; every query and navigation call reads it.
     */
    private App mApp;
    /**
     * Built on the first exit that takes the close-window path, then reused by later exits.
     */
    private BaseCloseWindowPerform mExitAppPerform;

    @Override
    public long getStartToken() {
        return mApp.getStartToken();
    }

    @Override
    public Bundle getSceneParams(){
        return mApp.getSceneParams();
    }

    @Override
    public int getPageCount(){
        return mApp.getAlivePageCount();
    }

    public TriverAppWrapper(App app) {
        mApp = app;
    }

    @Override
    public String getAppId() {
        return mApp.getAppId();
    }

    @Override
    public String getAppFrameType() {
        return CommonUtils.getAppFrameType(mApp);
    }

    @Override
    public String getAppType() {
        // The model's extend info wins, and start params fill in only when the model value is null
        // or empty; e.g. model bizType "" with start param "x" gives "x".
        String bizType = null;
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            bizType = appModel.getExtendInfos().getString("bizType");
        }

        if (TextUtils.isEmpty(bizType) && mApp.getStartParams() != null) {
            bizType = mApp.getStartParams().getString("bizType");
        }
        return bizType;
    }

    @Override
    public String getAppSubType() {
        String subBizType = null;
        // In debug APK builds only, a non-empty start parameter overrides the model; otherwise the
        // order is the same as in getAppType.
        if (com.alibaba.triver.utils.CommonUtils.isApkDebug() && mApp.getStartParams() != null) {
            subBizType = mApp.getStartParams().getString("subBizType");
            if (!TextUtils.isEmpty(subBizType)) {
                return subBizType;
            }
        }
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            subBizType = appModel.getExtendInfos().getString("subBizType");
        }

        if (TextUtils.isEmpty(subBizType) && mApp.getStartParams() != null) {
            subBizType = mApp.getStartParams().getString("subBizType");
        }
        return subBizType;
    }

    @Override
    public String getTemplateId() {
        AppModel appModel = getAppModel();
        String templateId = null;
        // Any missing link in the model, app info or template config chain yields null.
        if (appModel == null || appModel.getAppInfoModel() == null ||
            appModel.getAppInfoModel().getTemplateConfig() == null) {
            return templateId;
        }
        templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        return templateId;
    }

    @Override
    public String getTemplateAppKey() {
        AppModel appModel = getAppModel();
        String templateId = null;
        if (appModel == null || appModel.getAppInfoModel() == null ||
            appModel.getAppInfoModel().getTemplateConfig() == null) {
            return templateId;
        }
        // Reads the template's app key.
        templateId = appModel.getAppInfoModel().getTemplateConfig().getAppKey();
        return templateId;
    }

    @Override
    public String getAppVersion() {
        AppModel appModel = getAppModel();
        return appModel == null ? null : appModel.getAppVersion();
    }

    @Override
    public String getAppKey() {
        AppModel appModel = getAppModel();
        String appId = null;
        // Returns null when there is no model or no app info.
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return appId;
        }
        appId = appModel.getAppInfoModel().getAppKey();
        return appId;
    }

    @Override
    public String getAppDesc() {
        AppModel appModel = getAppModel();
        return (appModel == null || appModel.getAppInfoModel() == null) ? null : appModel.getAppInfoModel().getDesc();
    }

    @Override
    public String getAppName() {
        AppModel appModel = getAppModel();
        String appName = null;
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return appName;
        }
        // The alias is preferred; the plain name is used when the alias is null or empty.
        appName = TextUtils.isEmpty(appModel.getAppInfoModel().getAlias()) ? appModel.getAppInfoModel().getName() : appModel.getAppInfoModel().getAlias();
        return appName;
    }

    @Override
    public String getAppLogo() {
        AppModel appModel = getAppModel();
        return (appModel == null || appModel.getAppInfoModel() == null) ? null : appModel.getAppInfoModel().getLogo();
    }

    @Override
    public boolean isFavorEnable() {
        AppModel appModel = getAppModel();
        // Returns false when the model or its extend infos are missing, and fastjson's
        // getBooleanValue also gives false for an absent key.
        boolean favorEnable = false;
        if (appModel == null || appModel.getExtendInfos() == null) {
            return favorEnable;
        }
        favorEnable = appModel.getExtendInfos().getBooleanValue("favorEnable");
        return favorEnable;
    }

    @Override
    public boolean isSpecialFavor() {
        AppModel appModel = getAppModel();
        boolean specialFavor = false;
        if (appModel == null || appModel.getExtendInfos() == null) {
            return specialFavor;
        }
        specialFavor = appModel.getExtendInfos().getBooleanValue("specialFavor");
        return specialFavor;
    }

    @Override
    public Page getActivePage() {
        // A new wrapper is made on each call and linked to this instance, not to a new app
        // wrapper.
        return new TriverPageWrapper(mApp.getActivePage(), this);
    }

    @Override
    public void openPage(String url, Bundle start_params) {
        // Does nothing without an active page, because the new page is pushed relative to it.
        if (mApp != null && mApp.getActivePage() != null) {
            PageUtils.pushPage(mApp.getActivePage(), url, start_params);
        }
    }

    @Override
    public void pop(JSONObject renderParams) {
        // With at most one child page, a keep-alive app that has a context is backgrounded instead
        // of popped; in every other case the page is popped with the given render params.
        if (mApp.getChildCount() <= 1) {
            if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp) && mApp.getAppContext() != null
                    && mApp.getAppContext().getContext() != null) {
                // The context is cast to Activity, so keep-alive apps must run in an activity
                // context.
                Activity act = (Activity) mApp.getAppContext().getContext();
                //对于只有一个页面的小程序，点击返回时，直接把小程序移动至后台。
                act.moveTaskToBack(false);
            } else {
                mApp.popPage(renderParams);
            }
        } else {
            mApp.popPage(renderParams);
        }
    }

    @Override
    public boolean backPressed() {
        // Reports true when the first page triggers exit; otherwise the App decides whether it
        // consumed the back press.
        boolean backHandled = true;
        if (mApp.isFirstPage()) {
            exit();
        } else {
            backHandled = mApp.backPressed();
        }
        return backHandled;
    }

    @Override
    public void exit() {
        // Pages are exited from the top down to index 1, and the root page at index 0 stays; e.g.
        // with 3 children, index 2 is exited and then index 1.
        if (isEmbedApp()) {
            //同一个窗口下，没法关闭，所以按栈的降序依次关闭!
            for (int i = mApp.getChildCount() - 1; i > 0; i--) {
                mApp.getPageByIndex(i).exit(false);
            }
        } else {
            // A keep-alive app that is the task root in a TriverSubActivityX is moved to the
            // background and kept alive instead of exited.
            if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp)) {
                if (mApp.getAppContext() != null &&  mApp.getAppContext().getContext() != null) {
                    Activity act = (Activity) mApp.getAppContext().getContext();
                    if (act instanceof TriverSubActivity.TriverSubActivityX && act.isTaskRoot()) {
                        act.moveTaskToBack(false);
                        return;
                    }
                }
            }

            // Unless the downgrade switch is on, an app whose active page is missing or not yet
            // loaded exits at once and skips the close-window performer.
            if (!com.alibaba.triver.utils.CommonUtils.downgradePreventCloseChange() && mApp != null && (mApp.getActivePage() == null || !mApp.getActivePage().isPageLoaded())) {
                mApp.exit();
            } else {
                // Its close step records a user cancel with the launch monitor before exiting the
                // App, then reports success to any callback it was given.
                if (mExitAppPerform == null) {
                    mExitAppPerform = new BaseCloseWindowPerform(mApp) {
                        @Override
                        protected void performCloseWindow(GoBackCallback callback) {
                            LaunchMonitorUtils.monitorUserCancel(TriverAppWrapper.this.mApp);
                            TriverAppWrapper.this.mApp.exit();
                            if (callback != null) {
                                callback.afterProcess(true);
                            }
                        }
                    };
                }
                // Null means no callback is notified after the close.
                mExitAppPerform.exitApp(null);
            }
        }
    }

    @Override
    public void popToHome() {
        // Acts only when a home URL can be derived, and compares the hash part of that URL with
        // the hash of the bottom page's URI.
        boolean isPopToHome = true;
        try {
            String mainUrl = getHomePageUrl();
            if (!TextUtils.isEmpty(mainUrl)) {
                com.alibaba.ariver.app.api.Page firstPage = mApp.getPageByIndex(0);
                //看一下第一个页面是不是首页
                if (firstPage != null && TextUtils.equals(UrlUtils.getHash(mainUrl), UrlUtils.getHash(firstPage.getPageURI()))) {
                    isPopToHome = true;
                } else {
                    isPopToHome = false;
                }
                if (isPopToHome) {
                    // The offset -(childCount - 1) pops back to the bottom page; e.g. with 4 pages
                    // this calls popTo(-3).
                    mApp.popTo(-mApp.getChildCount() + 1, false, null);
                } else {
                    // When the bottom page is not home, nothing is popped; the event lets the
                    // app's own code handle going home.
                    AppUtils.sendToApp(mApp, "onBackHomeClick", null, null);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so popToHome never throws.
            RVLogger.e(TAG, "popToHome error", e);
        }
    }

    /**
     * Derives the home URL in priority order: the app info main URL, then the first tab bar item,
     * then the first page in the app config, each joined to the vhost. Returns null without a
     * model or app info.
     */
    private String getHomePageUrl() {
        AppModel appModel = mApp.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            String mainUrl = null;
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getMainUrl())) {
                mainUrl = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), appModel.getAppInfoModel().getMainUrl());
            } else {
                //如果有tabbar，看看第一个tab是不是首页
                if (mApp.getAppContext() != null && mApp.getAppContext().getTabBar() != null &&
                    mApp.getAppContext().getTabBar().getTabbarModel() != null &&
                    mApp.getAppContext().getTabBar().getTabbarModel().getItems() != null &&
                    !mApp.getAppContext().getTabBar().getTabbarModel().getItems().isEmpty()) {
                    TabBarItemModel firstTab = mApp.getAppContext().getTabBar().getTabbarModel().getItems().get(0);
                    if (firstTab != null && !TextUtils.isEmpty(firstTab.getUrl())) {
                        // A tab URL is returned at once and skips the config fallback.
                        return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), firstTab.getUrl());
                    }
                }
                AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
                if (appConfigModel != null && appConfigModel.getPages() != null && !appConfigModel.getPages().isEmpty()) {
                    // A config page becomes a hash route; e.g. first page "pages/a" gives
                    // "index.html#pages/a" under the vhost.
                    String firstPageUrl = "index.html#" + appConfigModel.getPages().get(0);
                    mainUrl = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), firstPageUrl);
                }
            }
            return mainUrl;
        }
        return null;
    }

    @Override
    public void sendGlobalEvent(String event, JSONObject rawData) {
        // Nothing is sent without an active page; the payload holds rawData under "data", or is an
        // empty object when rawData is null.
        if (mApp != null && mApp.getActivePage() != null) {
            JSONObject data = new JSONObject();
            if (rawData != null) {
                data.put("data", rawData);
            }
            // The event goes to the active page's render through the engine's worker.
            Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
            EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, event, data, null);
        }
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        // AppModel is read from the App itself; other types come from the TriverAppContext store,
        // and any other context type gives null.
        if (clazz == AppModel.class) {
            return (T)getAppModel();
        }
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            return ((TriverAppContext)mApp.getAppContext()).getData(clazz);
        }
        return null;
    }

    @Override
    public <T> void addData(Class<T> clazz, T data) {
        // The data is dropped when the context is not a TriverAppContext, so getData will not find
        // it.
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            ((TriverAppContext)mApp.getAppContext()).addData(clazz, data);
        }
    }

    @Override
    public String getStartUrl() {
        // The launch URL stored under "ori_url", or null without start params.
        return mApp.getStartParams() != null ? mApp.getStartParams().getString("ori_url") : null;
    }

    @Override
    public Bundle getStartParams(){
        return mApp.getStartParams();
    }

    @Override
    public boolean hasAuth() {
        // The remote switch defaults to "true". When it is off, the result is whether StatusGetter
        // finds any settings. When it is on, a permission model on the app or on any dynamic
        // plugin counts. Exceptions are logged and give false.
        boolean hasAuth = false;
        try {
            if (mApp == null) {
                return hasAuth;
            }
            DynamicPluginInfo dynamicPluginInfo = mApp.getData(DynamicPluginInfo.class);
            AppModel appModel = mApp.getData(AppModel.class);
            String enableAuth = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroupAndName("triver_common_config", "subscribeSwitch", "true");
            if (!"true".equals(enableAuth)) {
                return !StatusGetter.get(appModel, dynamicPluginInfo, false).isEmpty();
            }
            if (appModel.getPermissionModel() != null) {
                return true;
            }
            if (dynamicPluginInfo != null) {
                List<PluginModel> pluginModels = dynamicPluginInfo.getPluginModels();
                if (pluginModels != null) {
                    for (PluginModel pluginModel : pluginModels) {
                        if (pluginModel.getPermission() != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean isEmbedApp() {
        // An app with a context counts as embedded whenever its Android context is not a
        // TriverActivity.
        return mApp != null && mApp.getAppContext() != null &&
                !(mApp.getAppContext().getContext() instanceof TriverActivity);
    }

    @Override
    public boolean isEmbedView() {
        // Narrower than isEmbedApp: true only for an EmbedAppContext.
        return mApp != null && mApp.getAppContext() instanceof EmbedAppContext;
    }

    @Override
    public void restart() {
        // Embedded apps are never restarted; others are reloaded from the server with their
        // original start params.
        if (mApp == null || isEmbedApp()) {
            return;
        }
        mApp.restartFromServer(mApp.getStartParams());
    }

    @Override
    public boolean isWindmillApp() {
        // This wrapper always reports false.
        return false;
    }

    public AppModel getAppModel() {
        return mApp.getData(AppModel.class);
    }

    public App getApp() {
        return mApp;
    }

    @Override
    public void showDebugPanel(boolean show) {
        try {
            if (show) {
                // Failures while creating the console extension are logged as a warning and
                // ignored.
                ExtensionPoint.as(DebugConsolePoint.class).node(mApp).create().showToggleButton(true);
            } else {
                ExtensionPoint.as(DebugConsolePoint.class).node(mApp).create().showToggleButton(false);
            }
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
    }
}
