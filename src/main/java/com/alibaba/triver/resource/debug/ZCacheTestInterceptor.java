/*
 * Prepare-step interceptor that, for one fixed app id, replaces the app info after the SETUP step
 * with an AppModel parsed from an asset named after that id. It also marks that the origin had no
 * app info and switches the update to async mode. All other app ids pass through untouched, and
 * every hook returns false.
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

public class ZCacheTestInterceptor implements StepInterceptor {
    /**
     * Stored in init; after() uses it to read the app id and to apply the replacement.
     */
    private PrepareContext mPrepareContext;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        mPrepareContext = prepareContext;
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        // Only the SETUP step of this exact app id triggers the override.
        if (prepareStep.getType() == StepType.SETUP && mPrepareContext.getAppId().equals("3000000000000103")) {
            // The asset is read through the environment service's resources and parsed into an
            // AppModel without placeholder substitution.
            String mockAppInfo = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "3000000000000103.appinfo.json");
            AppModel appModel = JSONObject.parseObject(mockAppInfo, AppModel.class);
            mPrepareContext.setupAppInfo(appModel);
            // As in the local debug interceptor, the replaced info is treated as newly supplied
            // and updated asynchronously.
            mPrepareContext.setOriginHasAppInfo(false);
            mPrepareContext.updateMode = UpdateMode.ASYNC;
        }
        // Returns false, so the prepare flow continues after the override.
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {

    }
}
