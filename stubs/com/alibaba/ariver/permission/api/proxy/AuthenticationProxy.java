// Stand-in for the Ariver permission API's AuthenticationProxy: keeps whether a user let an app use a device scope.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;

public interface AuthenticationProxy {
    void setPermissionState(String userId, String appId, App app, String scope, String pluginId, boolean authed);
}
