// Stand-in for the Ariver resource module's PluginModel: a plugin a mini app uses.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PluginModel implements Serializable {
    private String appId;
    private String version;
    private JSONObject permission;
    private JSONObject extendInfo;
    private String packageUrl;

    public String getAppId() {
        return appId;
    }

    public JSONObject getPermission() {
        return permission;
    }

    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }

    private String developerVersion;

    public String getDeveloperVersion() {
        return developerVersion;
    }
}
