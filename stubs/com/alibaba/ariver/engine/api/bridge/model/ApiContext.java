// Stand-in for the Ariver engine's ApiContext: where a JSAPI call comes from (app, activity, context).
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

public class ApiContext {
    private final Node node;

    public ApiContext(Node node) {
        this.node = node;
    }

    private App app() {
        if (node instanceof App) {
            return (App) node;
        }
        if (node instanceof Page) {
            return ((Page) node).getApp();
        }
        return null;
    }

    public Activity getActivity() {
        App app = app();
        return app instanceof AppNode ? ((AppNode) app).getActivity() : null;
    }

    public Context getAppContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getAppContext();
    }

    public String getAppId() {
        App app = app();
        return app == null ? null : app.getAppId();
    }

    public String getPluginId() {
        return null;
    }

    /** Events go to the render; there is none here, so they are dropped. */
    public void sendEvent(String event, JSONObject data, Object callback) {
    }

    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    /** The view the page shows in: no render here, so the activity's window. */
    public android.view.View getInternalView() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow().getDecorView();
    }
}
