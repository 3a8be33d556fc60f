// Stand-in for the Ariver engine's base engine: made for an app (its id and node); keeps the native bridge
// JSAPI calls enter by (which may be replaced) and its init params; the subclass makes renders and workers.
package com.alibaba.ariver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.engine.common.bridge.DefaultNativeBridge;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;

public abstract class BaseEngineImpl implements RVEngine {
    private final String mAppId;
    private final Node mNode;
    private NativeBridge mNativeBridge;
    private InitParams mInitParams;
    private boolean mDestroyed;

    protected BaseEngineImpl(String appId, Node node) {
        mAppId = appId;
        mNode = node;
        RVExtensionService service = RVProxy.get(RVExtensionService.class);
        mNativeBridge = new DefaultNativeBridge(service == null ? null : service.getExtensionManager());
    }

    public abstract void setup(Bundle params, Bundle out, EngineSetupCallback callback);

    public abstract boolean isReady();

    /** Keeps the params; the subclass reports the result to the callback. */
    public void init(InitParams params, EngineInitCallback callback) {
        mInitParams = params;
    }

    public abstract Render createRender(Activity context, Node node, CreateParams params);

    public abstract Worker createWorker(Context context, Node node, String appId, String userAgent);

    public abstract String getInstanceId();

    public String getAppId() {
        return mAppId;
    }

    public Node getNode() {
        return mNode;
    }

    public InitParams getInitParams() {
        return mInitParams;
    }

    @Override
    public NativeBridge getBridge() {
        return mNativeBridge;
    }

    public void setNativeBridge(NativeBridge nativeBridge) {
        mNativeBridge = nativeBridge;
    }

    /** The render of the app's page on top. */
    public Render getTopRender() {
        if (mNode instanceof App) {
            Page page = ((App) mNode).getActivePage();
            return page == null ? null : page.getRender();
        }
        if (mNode instanceof Page) {
            return ((Page) mNode).getRender();
        }
        return null;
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

    protected void onDestroy() {
    }
}
