// Stand-in for the Ariver resource API's UpdateAppParam: which app (id, version) and which others to ask the
// app-info service for, in which scene, with the launch's extras.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.Map;

public class UpdateAppParam {
    private Pair<String, String> requestMainPackage;
    private Map<String, String> requestApps;
    private Bundle extras;
    private AppInfoScene queryScene;
    private boolean force;
    private com.alibaba.ariver.resource.api.prepare.UpdateMode updateMode = com.alibaba.ariver.resource.api.prepare.UpdateMode.ASYNC;

    public UpdateAppParam(String appId, String version) {
        requestMainPackage = appId == null ? null : new Pair<>(appId, version);
    }

    public Pair<String, String> getRequestMainPackage() {
        return requestMainPackage;
    }

    /** Asked of the service even when a fresh enough info is kept. */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public com.alibaba.ariver.resource.api.prepare.UpdateMode getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(com.alibaba.ariver.resource.api.prepare.UpdateMode updateMode) {
        this.updateMode = updateMode;
    }

    public Map<String, String> getRequestApps() {
        return requestApps;
    }

    public void setRequestApps(Map<String, String> requestApps) {
        this.requestApps = requestApps;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public AppInfoScene getQueryScene() {
        return queryScene;
    }

    public void setQueryScene(AppInfoScene queryScene) {
        this.queryScene = queryScene;
    }
}
