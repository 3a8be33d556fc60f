// Stand-in for the Triver support module's auth-status reader: the scopes a user has granted to an app
// (and its plugins). No grant is stored here, so the list is empty.
package com.alibaba.triver.support.ui.auth.settings;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;

import java.util.ArrayList;
import java.util.List;

public class StatusGetter {
    public static List<String> get(AppModel appModel, DynamicPluginInfo pluginInfo, boolean includePlugins) {
        return new ArrayList<>();
    }

    /** The auth status of the app's scopes; none is granted here. */
    public static List<StatusItemEntity> requestAuthCheck(AppModel appModel, DynamicPluginInfo pluginInfo, boolean includePlugins) {
        return new ArrayList<>();
    }
}
