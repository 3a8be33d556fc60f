// Stand-in for the Ariver resource module's PermissionModel: the JSAPI permissions a package declares.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PermissionModel implements Serializable {
    private JSONObject nativeApiScopeConfig;

    /** The model of a package's "permission" JSON; null for none. */
    public static PermissionModel generateFromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        PermissionModel model = new PermissionModel();
        model.nativeApiScopeConfig = json.getJSONObject("nativeApiScopeConfig");
        return model;
    }

    public JSONObject getNativeApiScopeConfig() {
        return nativeApiScopeConfig;
    }
}
