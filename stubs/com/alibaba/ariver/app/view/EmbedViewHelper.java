// Stand-in for the Ariver EmbedViewHelper: shows a mini app inside a host activity's view. renderView prepares
// the app (createPrepareController) and, once prepared, startApp makes its App node (no render or worker).
package com.alibaba.ariver.app.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;

public abstract class EmbedViewHelper {
    private static final String TAG = "AriverApp:EmbedViewHelper";
    private final FragmentActivity mActivity;
    private AppNode mApp;
    private PrepareException mPrepareError;

    public EmbedViewHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void renderView(String appId, Bundle startParams, Bundle extraData) {
        Bundle sceneParams = new Bundle();
        if (extraData != null) {
            sceneParams.putAll(extraData);
        }
        PrepareContext prepareContext = new PrepareContext(appId, startParams, sceneParams);
        PrepareController controller = createPrepareController(prepareContext, new PrepareCallback() {
            @Override
            public void prepareFinish(PrepareCallbackParam param) {
                startApp(param);
            }

            @Override
            public void prepareFail(PrepareData data, PrepareException exception) {
                mPrepareError = exception;
                RVLogger.w(TAG, "prepare failed " + data.getAppId() + ": " + exception.getMessage());
            }
        });
        controller.start();
    }

    protected PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback callback) {
        BasePrepareController controller = new BasePrepareController();
        controller.bindContext(prepareContext, callback);
        return controller;
    }

    /** Makes the prepared app's node (its start url from "ori_url"). */
    public void startApp(PrepareCallbackParam param) {
        String url = param.startParams == null ? null : param.startParams.getString("ori_url");
        mApp = new AppNode(param.appId, url, param.startParams, mActivity);
        if (param.appModel != null) {
            mApp.setData(AppModel.class, param.appModel);
        }
    }

    /** The app started in the view; null until prepared. */
    public AppNode getApp() {
        return mApp;
    }

    public PrepareException getPrepareError() {
        return mPrepareError;
    }
}
