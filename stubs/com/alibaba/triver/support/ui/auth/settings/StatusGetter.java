// Stand-in for the Triver support module's auth-status reader: the scopes a user has decided for an app, read
// from the kept permission store (KVStorageProxy under the app id): user-info scopes under "<scope>scope",
// device scopes under "<scope>device" (see the AuthenticationProxy the host registers), "true" when granted.
package com.alibaba.triver.support.ui.auth.settings;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StatusGetter {
    static final String USER_INFO_SUFFIX = "scope";
    static final String DEVICE_SUFFIX = "device";

    /** The user-info scopes granted to the app. */
    public static List<String> get(AppModel appModel, DynamicPluginInfo pluginInfo, boolean includePlugins) {
        List<String> granted = new ArrayList<>();
        for (StatusItemEntity item : get(appModel, pluginInfo)) {
            if (item.hasAccess) {
                granted.add(item.scopeName);
            }
        }
        return granted;
    }

    /** Every user-info scope the user decided for the app, granted or not. */
    public static List<StatusItemEntity> get(AppModel appModel, DynamicPluginInfo pluginInfo) {
        List<StatusItemEntity> items = new ArrayList<>();
        String appId = appModel == null ? null : appModel.getAppId();
        for (String[] entry : read(null, appId, USER_INFO_SUFFIX)) {
            StatusItemEntity item = new StatusItemEntity();
            item.scopeName = entry[0];
            item.displayName = entry[0];
            item.hasAccess = Boolean.parseBoolean(entry[1]);
            items.add(item);
        }
        return items;
    }

    /** The auth status of the app's scopes, as the user-info scopes granted here. */
    public static List<StatusItemEntity> requestAuthCheck(AppModel appModel, DynamicPluginInfo pluginInfo, boolean includePlugins) {
        return get(appModel, pluginInfo);
    }

    /** The device and user-info permissions the user decided for the app. */
    public static List<AuthStatusEntity> getAuthStatus(App app) {
        List<AuthStatusEntity> list = new ArrayList<>();
        if (app == null) {
            return list;
        }
        for (String[] entry : read(app, app.getAppId(), DEVICE_SUFFIX)) {
            list.add(new AuthStatusEntity(AuthStatusEntity.AuthType.Device, entry[0], entry[0], Boolean.parseBoolean(entry[1])));
        }
        for (String[] entry : read(app, app.getAppId(), USER_INFO_SUFFIX)) {
            list.add(new AuthStatusEntity(AuthStatusEntity.AuthType.UserInfo, entry[0], entry[0], Boolean.parseBoolean(entry[1])));
        }
        return list;
    }

    /** {scope, value} of each kept key "<user prefix><scope><suffix>" of the app, by scope. */
    private static List<String[]> read(App app, String appId, String suffix) {
        List<String[]> result = new ArrayList<>();
        KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
        if (storage == null || appId == null) {
            return result;
        }
        String prefix = TRVOpenAuthHelper.buildPermissionKey(app, "");
        Set<String> keys = new TreeSet<>(storage.keySet(appId));
        for (String key : keys) {
            if (key.startsWith(prefix) && key.endsWith(suffix) && key.length() > prefix.length() + suffix.length()) {
                String scope = key.substring(prefix.length(), key.length() - suffix.length());
                result.add(new String[]{scope, storage.getString(appId, key)});
            }
        }
        return result;
    }
}
