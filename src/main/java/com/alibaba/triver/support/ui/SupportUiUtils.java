/*
 * Collects the union of native API scope names declared by an app, its bundled plugins and any
 * dynamically loaded plugins, and also hands out increasing render ids from a shared counter. Both
 * methods are static and keep no per-call state beyond that counter.
 */
package com.alibaba.triver.support.ui;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SupportUiUtils {
    private static final String TAG = "SupportUiUtils";
    /**
     * Shared by every caller and starts at 1; addAndGet is atomic, so concurrent callers never get
     * the same id.
     */
    private static AtomicInteger renderIdCounter = new AtomicInteger(1);

    /**
     * Increments before returning, so the first call yields 2, the next 3, and so on.
     */
    public static int createRenderId() {
        return renderIdCounter.addAndGet(1);
    }

    /**
     * The app model is dereferenced directly and must not be null, while the dynamic plugin info
     * may be null. Scopes are the keys of each native API scope config, and the HashSet keeps one
     * copy of a scope declared in several places. If no source declares any scope, the result is
     * an empty set.
     */
    public static Set<String> getAllScopes(AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        Set<String> scopesSet = new HashSet<>();

        // use scopes from appModel
        PermissionModel pm = appModel.getPermissionModel();
        if (null != pm) {
            JSONObject scopes = pm.getNativeApiScopeConfig();
            if (null != scopes) {
                scopesSet.addAll(scopes.keySet());
            }
        }

        // use scopes from plugin
        // from appInfo
        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
            // Null plugin entries are skipped, and plugins whose permission JSON yields no model
            // add nothing.
            for (PluginModel plugin : appModel.getAppInfoModel().getPlugins()) {
                if (plugin == null) continue;
                PermissionModel pluginPm = PermissionModel.generateFromJSON(plugin.getPermission());
                if (null != pluginPm) {
                    JSONObject scopes = pluginPm.getNativeApiScopeConfig();
                    if (null != scopes) {
                        scopesSet.addAll(scopes.keySet());
                    }
                }
            }
        }

        // from dynamicPlugin
        if (dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
            for (PluginModel plugin : dynamicPluginInfo.getPluginModels()) {
                if (plugin == null) continue;
                PermissionModel dynamicPluginPermission = PermissionModel.generateFromJSON(plugin.getPermission());
                if (null != dynamicPluginPermission) {
                    JSONObject scopes = dynamicPluginPermission.getNativeApiScopeConfig();
                    if (null != scopes) {
                        scopesSet.addAll(scopes.keySet());
                    }
                }
            }
        }

        return scopesSet;
    }
}
