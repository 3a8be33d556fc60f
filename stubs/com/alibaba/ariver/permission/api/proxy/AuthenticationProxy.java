// Stand-in for the Ariver permission API's AuthenticationProxy: keeps whether a user let an app use a device scope.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;

public interface AuthenticationProxy {
    void setPermissionState(String userId, String appId, App app, String scope, String pluginId, boolean authed);

    /** Whether a mini app's page may load the url: its own hosts (the start url's and its vhost's) are allowed. */
    default com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult interceptUrlForTiny(String url, String appId,
            com.alibaba.ariver.app.api.Page page, boolean isSubResource) {
        App app = page == null ? null : page.getApp();
        String host = url == null ? null : android.net.Uri.parse(url).getHost();
        if (app != null && host != null) {
            com.alibaba.ariver.resource.api.models.AppModel model = app.getData(com.alibaba.ariver.resource.api.models.AppModel.class);
            String vhost = model == null || model.getAppInfoModel() == null ? null : model.getAppInfoModel().getVhost();
            for (String own : new String[]{app.getStartUrl(), vhost}) {
                if (own != null && host.equalsIgnoreCase(android.net.Uri.parse(own).getHost())) {
                    return com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult.ALLOW;
                }
            }
        }
        return com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult.DENY;
    }
}
