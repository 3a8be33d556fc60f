// Stand-in for the Ariver integration's app record: one running mini app (one process here, so the
// record is of the container activity that shows it).
package com.alibaba.ariver.integration.ipc.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.lang.ref.WeakReference;

public class RVAppRecord {
    private final String appId;
    private final long startToken;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private Class<? extends Activity> activityClz;
    private WeakReference<Activity> activity;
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

    /** The app's activity, once it has started (a record made before its launch has none until then). */
    public void setActivity(Activity activity) {
        this.activityClz = activity == null ? null : activity.getClass();
        this.activity = new WeakReference<>(activity);
    }

    /** The task the app's activity runs in; null until it has started. */
    public ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        Activity a = activity.get();
        if (a == null) {
            return null;
        }
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.id = a.getTaskId();
        info.topActivity = a.getComponentName();
        return info;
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
