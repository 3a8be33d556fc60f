// Stand-in for the Ariver resource API's ResourceInterceptPoint: may put another resource in a loaded one's place.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptPoint extends Extension {
    /** The resource to use instead, or null to keep it. */
    Resource intercept(Resource resource);
}
