/*
 * Reports launch-monitoring points around offline package parsing while leaving the parsing itself
 * to MainResourcePackage. Each hook calls the base first, then reads the app version, developer
 * version and template id from the app model. It builds a TriverLaunchPointer from them and
 * commits it through ITriverAppMonitorProxy. beforeParsePackage marks "packageLoadStart", and
 * onParsePackageSuccess marks "packageLoadFinish" with status 1.0. onVerifyError commits a failed
 * "package" pointer and a failed "packageLoadFinish" pointer that carries the error. The start and
 * success hooks also add the same stage name to the app's sub monitor data chain.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

/**
 * 接入的资源包初始化对象
 */
public class TriverResourcePackage extends MainResourcePackage {
    /**
     * Log tag used when a reporting step throws and the exception is logged as a warning.
     */
    private static final String TAG = "TriverResourcePackage";
    /**
     * App taken from the resource context at construction; stays null when the context is null,
     * and then no sub monitor points are added.
     */
    private App mApp;

    /**
     * Kept so every pointer can carry the launch start params; each use checks it for null first.
     */
    private ResourceContext mResourceContext;

    public TriverResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.mResourceContext = resourceContext;
        if (resourceContext != null) {
            this.mApp = resourceContext.getApp();
        }
    }

    @Override
    public void setup(boolean force) {
        // Only delegates; setup behaviour is entirely the base class's.
        super.setup(force);
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        // The base success handling runs before any reporting, so a reporting failure below cannot
        // stop the package from being marked parsed.
        super.onParsePackageSuccess(parseContext);
        // 离线包完成
        try {
            AppModel appModel = getAppModel();
            // All three values stay null when no app model is available, and the pointer is then
            // built with null fields.
            String version = null, developerVersion = null, templateId = null;
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                // The template id is read only when a template config exists; otherwise it stays
                // null.
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }
            // Status 1.0 marks the stage as reached successfully; the verify-error path uses 0.0
            // for the same stage.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("packageLoadFinish")
                    .setStatus(1.0)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            if (mApp != null) {
                // The sub monitor chain belongs to this app; when none is attached, only the proxy
                // receives the point.
                LaunchMonitorData dataChain = LaunchMonitorUtils.getSubMonitorData(mApp);
                if (dataChain != null) {
                    dataChain.addPoint("packageLoadFinish");
                }
            }
        } catch (Exception e) {
            // Exceptions from building or committing the pointer are logged and swallowed, so
            // monitoring never turns a successful parse into a failure.
            RVLogger.w(TAG, e.getMessage());
        }

    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        // After the base hook runs, needVerify is overwritten: verification is on only when the
        // registered RVResourceManager is a BasicResourceManager, and off for any other manager,
        // whatever the base set.
        super.beforeParsePackage(parseContext);
        /**
         * 默认只有BasicResourceManager需要校验
         */
        parseContext.needVerify = (RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager);
        // 离线包开始
        try {
            AppModel appModel = getAppModel();
            String version = null, developerVersion = null, templateId = null;
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }
            // Same fields as the finish pointer, so start and finish can be matched by app id and
            // version.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                    .setStage("packageLoadStart")
                    .setStatus(1.0)
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            // The start point goes into the same sub monitor chain that later receives
            // "packageLoadFinish".
            if(mApp != null) {
                LaunchMonitorData subLaunchMonitorData = LaunchMonitorUtils.getSubMonitorData(mApp);
                if (subLaunchMonitorData != null) {
                    subLaunchMonitorData.addPoint("packageLoadStart");
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        // Two failure pointers are committed: a "package" stage without start params, then
        // "packageLoadFinish" with start params and the error details.
        super.onVerifyError(e);
        // 离线包校验失败
        try {
            String version = null, developerVersion = null, templateId = null;
            AppModel appModel = getAppModel();
            if (appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }
            TriverLaunchPointer packagePointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus(0.0)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(packagePointer);
            String errorCode = null;
            String errorMsg = null;
            // With a null exception, the finish pointer is sent with null error code and message.
            if (e != null) {
                // The numeric parse error code is sent as its decimal string.
                errorCode = String.valueOf(e.getCode());
                errorMsg = e.getMessage();
            }
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                    .setStage("packageLoadFinish")
                    .setStatus(0.0)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        } catch (Exception exception) {
            // As in the other hooks, a reporting failure is only logged and does not affect the
            // base verify-error handling.
            RVLogger.w(TAG, exception.getMessage());
        }
    }
}
