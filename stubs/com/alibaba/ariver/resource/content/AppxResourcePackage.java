// Stand-in for the Ariver resource module's AppxResourcePackage: the appx framework's package (app id
// 66666692), whose files are served under https://appx/.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

public class AppxResourcePackage extends BaseResourcePackage {
    public static final String APPX_APP_ID = "66666692";

    public AppxResourcePackage(ResourceContext resourceContext) {
        super(APPX_APP_ID, resourceContext);
    }

    @Override
    protected String getOnlineHost() {
        return "https://appx/";
    }
}
