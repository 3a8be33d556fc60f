// Stand-in for the Ariver open-auth helper: the storage key of an app's permission item, per signed-in user.
package com.alibaba.ariver.permission.extension.auth;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;

public class TRVOpenAuthHelper {
    public static String buildPermissionKey(App app, String key) {
        RVAccountService account = RVProxy.get(RVAccountService.class);
        String userId = account == null ? null : account.getUserId(app);
        return (userId == null ? "" : userId) + "_" + key;
    }
}
