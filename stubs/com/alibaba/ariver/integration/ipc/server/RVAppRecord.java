// Stand-in for the Ariver integration's app record: one running mini app (one process here, so the
// record is of the container activity that shows it).
package com.alibaba.ariver.integration.ipc.server;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.lang.ref.WeakReference;

public class RVAppRecord {
    private final String appId;
    private final long startToken;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private final Class<? extends Activity> activityClz;
    private final WeakReference<Activity> activity;
    private AppModel appModel;
    private com.alibaba.ariver.app.api.App app;

    /** The app node the record is of (one process here). */
    public com.alibaba.ariver.app.api.App getApp() {
        return app;
    }

    public void setApp(com.alibaba.ariver.app.api.App app) {
        this.app = app;
    }

    public RVAppRecord(String appId, long startToken, Bundle startParams, Bundle sceneParams, Activity activity) {
        this.appId = appId;
        this.startToken = startToken;
        this.startParams = startParams;
        this.sceneParams = sceneParams;
        this.activityClz = activity == null ? null : activity.getClass();
        this.activity = new WeakReference<>(activity);
    }

    public String getAppId() {
        return appId;
    }

    public long getStartToken() {
        return startToken;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public Class<? extends Activity> getActivityClz() {
        return activityClz;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setAppModel(AppModel appModel) {
        this.appModel = appModel;
    }

    /** Closes the app's activity. */
    public void finishClient() {
        Activity a = activity.get();
        if (a != null && !a.isFinishing()) {
            a.finish();
        }
    }
}
