/*
 * Decides, after a mini app is destroyed in the main process, which background updates to start.
 * It runs them on the idle executor: an app-info refresh for this app, a forced update of the
 * package with the fixed id 66666692, and a one-time data sync with unused-cache cleanup. Both
 * update paths build an UpdateAppParam, get an updater from AppUpdaterFactory, and pass the
 * matching AppModel from the result list to the ZCache proxy's updatePackRemoteDiscOnly. The app
 * id and start params given to the constructor are the only state shared by these steps.
 */
package com.alibaba.triver.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.util.List;

/**
 * 用于应用销毁后，判断是否需要进行更新
 */
public class AppDestroyChecker {

    private String mAppId;
    private Bundle mStartParams;

    public AppDestroyChecker(String appId, Bundle startParams) {
        mAppId = appId;
        mStartParams = startParams;
    }

    public void onDestroyInMainProcess() {
        // The work runs on the IDLE executor instead of on the caller's thread, and any exception
        // inside it is caught and logged, so destroy never fails because of an update.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RVAppRecord> appRecordList = RVMain.getAppRecords(mAppId);
                    // The app-info refresh runs only when no more than one record is left for this
                    // app id, for example zero or one but not two. This is also the case when the
                    // record list is null.
                    if (null == appRecordList || appRecordList.size() <= 1) {
                        asyncUpdateAppInfo();
                    }
                    // The fixed-id package update does not depend on the record count and is tried
                    // on every destroy.
                    asyncUpdateAppx();
                    // The global flag is set right after dataSync returns. If dataSync throws, the
                    // flag stays unset and the sync is tried again on the next destroy. If a
                    // cleanup step throws, the flag is already set and cleanup is not repeated.
                    if (!Triver.isDataSynced()){
                        AppInfoCenter.dataSync();
                        Triver.setDataSynced(true);
                        // App and plugin caches are cleared against the same check time, so both
                        // use one cutoff.
                        long clearCheckTime = CommonUtils.getCacheClearCheckTime();
                        AppInfoCenter.clearUnusedCache(clearCheckTime);
                        PluginInfoCenter.clearUnusedCache(clearCheckTime);
                    }
                } catch (Exception ex) {
                    RVLogger.e(AppDestroyChecker.class.getSimpleName(), "onDestroyInMainProcess error", ex);
                }
            }
        });
    }

    private void asyncUpdateAppInfo(){
        try {
            // Nothing is updated when there are no start params or the launch is a mini app debug
            // launch.
            if (mStartParams == null || com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(mStartParams)){
                return;
            }
            //启动时不是异步更新策略，不进行更新
            String mainRequestStrategy = mStartParams.getString("mainRequestStrategy");

            // A missing "mainRequestStrategy" key gives null, which never equals the ASYNC_LOAD
            // name, so the method returns.
            if (!AppInfoStrategy.ASYNC_LOAD.getName().equals(mainRequestStrategy)){
                return;
            }

            // The update is forced, asynchronous and uses the online query scene, for version "*".
            // The start params ride along as extras.
            UpdateAppParam updateParam = new UpdateAppParam(mAppId, "*");
            updateParam.setForce(true);
            updateParam.setUpdateMode(UpdateMode.ASYNC);
            updateParam.setQueryScene(AppInfoScene.ONLINE);
            updateParam.setExtras(mStartParams);
            IAppUpdater updater = AppUpdaterFactory.createUpdater(mAppId, mStartParams);
            // When no updater exists for this app, the refresh is silently skipped.
            if (updater != null){
                updater.updateApp(updateParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> resultList) {
                        AppModel appModel = null;
                        if (resultList != null) {
                            // The first model whose app id equals mAppId wins, and the rest are
                            // ignored.
                            for (AppModel result : resultList
                                    ) {
                                if (TextUtils.equals(mAppId, result.getAppId())) {
                                    appModel = result;
                                    break;
                                }
                            }
                            // A null result list produces no log at all. A non-null list with no
                            // matching id is logged as an error.
                            if (appModel != null) {
                                RVLogger.d("AriverTriver:AppInfoCenter", mAppId + " async update success!");
                                IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                if (zCacheProxy != null) {
                                    zCacheProxy.updatePackRemoteDiscOnly(appModel);
                                }
                            } else {
                                RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!");
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException updateException) {
                        RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!", updateException);
                    }
                });
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!", e);
        }
    }

    private void asyncUpdateAppx(){
        // The remote switch can turn this whole update off.
        boolean isAppxCloseForceUpdate = TROrangeController.closeAppxUpdate();

        if (!isAppxCloseForceUpdate) {
            AppInfoStrategy appxInfoStrategy = AppInfoCenter.checkAppInfo("66666692", "*");
            if (appxInfoStrategy != null){
                RVLogger.d("AriverTriver:appInfoCenter", "appxInfoStrategy:" + appxInfoStrategy.getName());
            }
            // A null strategy also passes this check, because only NONE stops the update.
            if (appxInfoStrategy != AppInfoStrategy.NONE) {
                UpdateAppParam updateParam = new UpdateAppParam("66666692", "*");
                updateParam.setForce(true);
                updateParam.setExtras(mStartParams);
                // Unlike the app-info refresh, this uses SYNC_FORCE and sets no query scene.
                updateParam.setUpdateMode(UpdateMode.SYNC_FORCE);
                IAppUpdater updater = AppUpdaterFactory.createUpdater("66666692", mStartParams);
                if (updater == null) {
                    RVLogger.e("AriverRes:ResourceUtils", "cannot find app updater for 66666692!!!");
                    return;
                }
                updater.updateApp(updateParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> resultList) {
                        AppModel appxAppModel = null;
                        if (resultList != null) {
                            for (AppModel appModel : resultList
                                    ) {
                                if (TextUtils.equals("66666692", appModel.getAppId())) {
                                    appxAppModel = appModel;
                                    break;
                                }
                            }
                            if (appxAppModel != null) {
                                RVLogger.d("AriverTriver:appInfoCenter", "appx async update success!");
                                IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                if (zCacheProxy != null) {
                                    zCacheProxy.updatePackRemoteDiscOnly(appxAppModel);
                                }
                            } else {
                                RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException updateException) {
                        // The exception is not passed to the log here, only the message.
                        RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                    }
                });
            }
        }
    }
}
