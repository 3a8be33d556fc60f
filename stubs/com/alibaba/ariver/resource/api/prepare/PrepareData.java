// Stand-in for the Ariver prepare API's PrepareData: what was found of an app while preparing it.
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

public class PrepareData {
    private final String appId;
    private final AppModel appModel;

    public PrepareData(String appId, AppModel appModel) {
        this.appId = appId;
        this.appModel = appModel;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return appModel == null ? null : appModel.getAppVersion();
    }

    public AppModel getAppModel() {
        return appModel;
    }
}
