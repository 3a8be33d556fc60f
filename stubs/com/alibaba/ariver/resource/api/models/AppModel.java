// Stand-in for the Ariver resource module's AppModel: a mini app's info from the app-info service.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AppModel implements Serializable {
    private String appId;
    private String appVersion;
    private AppInfoModel appInfoModel;
    private JSONObject extendInfos;
    private PermissionModel permissionModel;
    private ContainerModel containerInfo;

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    public PermissionModel getPermissionModel() {
        return permissionModel;
    }

    public void setExtendInfos(JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }

    /** How the container launches the app; null when the app info has none. */
    public ContainerModel getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(ContainerModel containerInfo) {
        this.containerInfo = containerInfo;
    }
}
