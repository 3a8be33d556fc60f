// Stand-in for the Ariver resource module's PluginModel: a plugin a mini app uses.
package com.alibaba.ariver.resource.api.models;

import java.io.Serializable;

public class PluginModel implements Serializable {
    private String appId;
    private PermissionModel permission;

    public String getAppId() {
        return appId;
    }

    public PermissionModel getPermission() {
        return permission;
    }
}
