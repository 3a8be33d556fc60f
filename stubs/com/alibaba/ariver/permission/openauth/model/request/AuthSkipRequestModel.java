// Stand-in for the Ariver open-auth request model: which app asks for which scopes.
package com.alibaba.ariver.permission.openauth.model.request;

import java.util.List;

public class AuthSkipRequestModel {
    private String appId;
    private List<String> scopeNicks;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getScopeNicks() {
        return scopeNicks;
    }

    public void setScopeNicks(List<String> scopeNicks) {
        this.scopeNicks = scopeNicks;
    }
}
