// Stand-in for the Ariver engine's BaseRenderImpl: the base of a page's render (the engine, activity and page it was
// made for, its id, the url it was asked to load, its life cycle); the subclass makes the view.
package com.alibaba.ariver.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.DataNode;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRenderImpl implements Render {
    private static final AtomicInteger NEXT_RENDER_ID = new AtomicInteger(1);

    protected final RVEngine mEngine;
    protected final Activity mActivity;
    protected final DataNode mNode;
    protected final CreateParams mCreateParams;
    private final String mRenderId = String.valueOf(NEXT_RENDER_ID.getAndIncrement());
    private LoadParams mLoadParams;
    private boolean mDestroyed;

    public BaseRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        mEngine = engine;
        mActivity = activity;
        mNode = node;
        mCreateParams = createParams;
    }

    public abstract void init();

    public abstract void showErrorView(View errorView);

    public abstract int getPageId();

    public abstract RenderBridge getRenderBridge();

    public RVEngine getEngine() {
        return mEngine;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public String getRenderId() {
        return mRenderId;
    }

    @Override
    public DataNode getPage() {
        return mNode;
    }

    @Override
    public String getCurrentUri() {
        return mLoadParams == null ? null : mLoadParams.url;
    }

    @Override
    public String getAppId() {
        if (mNode instanceof Page && ((Page) mNode).getApp() != null) {
            return ((Page) mNode).getApp().getAppId();
        }
        return null;
    }

    public Bundle getStartParams() {
        return mCreateParams == null ? null : mCreateParams.startParams;
    }

    /** Remembers what was asked (reload asks it again); the subclass loads it. */
    public void load(LoadParams loadParams) {
        mLoadParams = loadParams;
    }

    @Override
    public void reload() {
        if (mLoadParams != null) {
            load(mLoadParams);
        }
    }

    private com.alibaba.ariver.engine.api.common.CommonBackPerform mBackPerform;

    public void setBackPerform(com.alibaba.ariver.engine.api.common.CommonBackPerform backPerform) {
        mBackPerform = backPerform;
    }

    public com.alibaba.ariver.engine.api.common.CommonBackPerform getBackPerform() {
        return mBackPerform;
    }

    /** A render with a back perform hands the back to it; else the back is not intercepted. */
    public void goBack(GoBackCallback goBackCallback) {
        if (mBackPerform != null && goBackCallback != null) {
            mBackPerform.goBack(goBackCallback);
            return;
        }
        if (goBackCallback != null) {
            goBackCallback.afterProcess(false);
        }
    }

    public void runExit(ExitCallback exitCallback) {
        if (exitCallback != null) {
            exitCallback.afterProcess(false);
        }
    }

    @Override
    public String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(mActivity);
        } catch (Throwable e) {
            return System.getProperty("http.agent");
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    protected void onDestroy() {
    }

    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            onDestroy();
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
