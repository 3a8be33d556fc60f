// Stand-in for the Ariver resource module's MainResourcePackage: the package of the app being opened.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

public class MainResourcePackage extends BaseResourcePackage {
    public MainResourcePackage(ResourceContext resourceContext) {
        super(resourceContext != null && resourceContext.getApp() != null ? resourceContext.getApp().getAppId() : null,
                resourceContext);
    }
}
