// Stand-in for the Ariver prepare API's PrepareContext: the app being prepared (id, params, its app info
// once found, the entry shown while loading, how its info is updated).
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

public class PrepareContext {
    private final String appId;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private AppModel appModel;
    private boolean originHasAppInfo;
    private EntryInfo entryInfo;
    public UpdateMode updateMode = UpdateMode.ASYNC;

    public PrepareContext(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setupAppInfo(AppModel appModel) {
        this.appModel = appModel;
    }

    public boolean isOriginHasAppInfo() {
        return originHasAppInfo;
    }

    public void setOriginHasAppInfo(boolean originHasAppInfo) {
        this.originHasAppInfo = originHasAppInfo;
    }

    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    public void setEntryInfo(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    public PrepareData getPrepareData() {
        return new PrepareData(appId, appModel);
    }
}
