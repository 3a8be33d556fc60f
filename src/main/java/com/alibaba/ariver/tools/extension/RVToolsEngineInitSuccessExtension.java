/*
 * Starts RVTools once the engine reports successful initialisation, using app data captured
 * earlier when the framework binds this extension to its App node. setNode must run before
 * onInitSuccess, or runIfNeeded gets null fields. It copies the app's id, type, start token, start
 * params and scene params into a StartClientBundle. It keeps the context only when that context is
 * an Activity.
 */
package com.alibaba.ariver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.tools.RVTools;

import java.lang.ref.WeakReference;

/**
 * Engine init success extension for RVTools.
 */
public class RVToolsEngineInitSuccessExtension implements EngineInitSuccessPoint, NodeAware<App> {

    private StartClientBundle mStartClientBundle;

    /**
     * Stays null when the app context is not an Activity; it is passed to runIfNeeded as it is.
     */
    private Activity mActivity;

    private App mApp;

    @Override
    public void onInitialized() {
        // do nothing
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public void onInitSuccess() {
        RVTools.runIfNeeded(mApp, mActivity, mStartClientBundle);
    }

    @Override
    public void setNode(WeakReference<App> app) {
        // The weak reference is dereferenced once and a strong reference to the app is kept from
        // then on.
        this.mApp = app.get();
        String appId = mApp.getAppId();
        String appType = mApp.getAppType();
        long startToken = mApp.getStartToken();
        Bundle startParams = mApp.getStartParams();
        Bundle sceneParams = mApp.getSceneParams();
        this.mStartClientBundle = new StartClientBundle();
        mStartClientBundle.appId = appId;
        mStartClientBundle.appType = appType;
        mStartClientBundle.startToken = startToken;
        mStartClientBundle.startParams = startParams;
        mStartClientBundle.sceneParams = sceneParams;

        Context context = mApp.getAppContext().getContext();
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }
}
