/*
 * Prepare-step interceptor for local debugging in debug builds. When the scene params carry a
 * DebugInfo, it replaces the app info after the SETUP step with mock app info read from an asset.
 * The package URL of that app info is set to the debug download URL. The update then switches to
 * async mode, and package files are flagged for deletion on exit. Every hook returns false.
 */
package com.alibaba.triver.resource.debug;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.utils.CommonUtils;

/**
 * Interceptor for local debug.
 */
public class LocalDebugInterceptor implements StepInterceptor {
    private PrepareContext mPrepareContext;
    /**
     * Null unless the build is a debug APK and the scene params hold a "debugInfo" entry; null
     * disables the override in after().
     */
    private DebugInfo mDebugInfo;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        mPrepareContext = prepareContext;
        if (CommonUtils.isApkDebug() && mPrepareContext.getSceneParams() != null) {
            mDebugInfo = (DebugInfo) mPrepareContext.getSceneParams().getSerializable("debugInfo");
        }
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        // Returning false leaves error handling to the normal prepare flow.
        return false;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        // Runs only once SETUP has finished, so the mock app info replaces whatever that step set
        // up.
        if (prepareStep.getType() == StepType.SETUP && mDebugInfo != null) {

            String mockAppInfo = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "triver.mock.appinfo.json");

            String debug_url = mDebugInfo.getDownloadUrl();
            // The "<id>" placeholder in the asset JSON is replaced with the current app id before
            // it is parsed into an AppModel.
            AppModel appModel = JSONObject.parseObject(mockAppInfo.replace("<id>", mPrepareContext.getAppId()), AppModel.class);

            appModel.getAppInfoModel().setPackageUrl(debug_url);
            mPrepareContext.setupAppInfo(appModel);
            // Marking that the origin had no app info, together with async mode, makes the prepare
            // flow treat the mock info as freshly supplied.
            mPrepareContext.setOriginHasAppInfo(false);
            mPrepareContext.updateMode = UpdateMode.ASYNC;
            mPrepareContext.getSceneParams().putBoolean("deleteFileWhenExit", true);
        }
        // Returns false even after overriding, so the prepare flow continues normally.
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {

    }
}
