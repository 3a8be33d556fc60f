// Stand-in for the Ariver integration's TinyCheckAppXInterceptor: once an app's info is set up, checks that
// the kept appx framework (app 66666692) is at least the version the app asks for ("minAppxVersion" of its
// extend infos). There is no appx updater here, so a too-old appx is an update that failed; a forced one
// stops the prepare.
package com.alibaba.ariver.integration.resource.interceptor;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;

/**
 * Of the step hooks, only after() does work: it keeps the controller for onUpdateFail and runs the
 * check once SETUP ends, while before and onError return false. The version test splits on dots
 * and compares the parts as integers, counting missing or non-numeric parts as 0, so 1.2 equals
 * 1.2.0. An unknown appx version counts as older.
 */
public class TinyCheckAppXInterceptor implements StepInterceptor {
    private static final String TAG = "AriverInt:TinyCheckAppX";
    private PrepareController controller;
    private PrepareContext context;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        this.context = prepareContext;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    /** The check runs once the app's info is known (after SETUP). */
    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        if (prepareStep.getType() == StepType.SETUP && context != null) {
            controller = prepareController;
            if (!checkAppxMinVersion(context)) {
                onUpdateFail(context.updateMode == UpdateMode.SYNC_FORCE);
            }
        }
        return false;
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    public boolean checkAppxMinVersion(PrepareContext context) {
        AppModel appModel = context.getAppModel();
        String minVersion = appModel == null || appModel.getExtendInfos() == null
                ? null : appModel.getExtendInfos().getString("minAppxVersion");
        if (minVersion == null || minVersion.isEmpty()) {
            return true;
        }
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        AppModel appx = appInfoManager == null ? null : appInfoManager.getAppModel(AppInfoQuery.make("66666692"));
        return appx != null && compareVersion(appx.getAppVersion(), minVersion) >= 0;
    }

    public void onUpdateSuccess(boolean force) {
        RVLogger.d(TAG, "appx updated");
    }

    public void onUpdateFail(boolean force) {
        RVLogger.w(TAG, "appx too old" + (force ? ", prepare stopped" : ", the kept appx is used"));
        if (force && controller != null) {
            controller.moveToError(new PrepareException("7", "appx check failed"));
        }
    }

    private static int compareVersion(String a, String b) {
        if (a == null) {
            return -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
