// Stand-in for the Triver kit API's domain check: a url is allowed when its host is listed in the
package com.alibaba.triver.kit.api.common;
// app's permission model; no list is held here, so none is.

import com.alibaba.ariver.app.api.App;

public class DomainNameController {
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String url, App app, String pluginId) {
        return false;
    }
}
