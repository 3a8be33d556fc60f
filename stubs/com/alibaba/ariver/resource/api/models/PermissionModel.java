// Stand-in for the Ariver resource module's PermissionModel: the JSAPI permissions a package declares.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PermissionModel implements Serializable {
    private JSONObject nativeApiScopeConfig;
    private java.util.Set<String> validDomains;

    /** The model of a package's "permission" JSON; null for none. */
    public static PermissionModel generateFromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        PermissionModel model = new PermissionModel();
        model.nativeApiScopeConfig = json.getJSONObject("nativeApiScopeConfig");
        com.alibaba.fastjson.JSONArray domains = json.getJSONArray("validDomain");
        if (domains != null) {
            model.validDomains = new java.util.HashSet<>();
            for (int i = 0; i < domains.size(); i++) {
                model.validDomains.add(domains.getString(i));
            }
        }
        return model;
    }

    public JSONObject getNativeApiScopeConfig() {
        return nativeApiScopeConfig;
    }

    /** The domain patterns the package may request over http ("validDomain"); null for none declared. */
    public java.util.Set<String> getValidDomains() {
        return validDomains;
    }
}
