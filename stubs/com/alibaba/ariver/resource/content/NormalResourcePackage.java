// Stand-in for the Ariver resource module's NormalResourcePackage: the package of an app given by id.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

public class NormalResourcePackage extends BaseResourcePackage {
    public NormalResourcePackage(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
    }
}
