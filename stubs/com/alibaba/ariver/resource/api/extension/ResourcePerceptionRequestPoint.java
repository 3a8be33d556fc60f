// Stand-in for the Ariver resource API's ResourcePerceptionRequestPoint: told when a page's resource is requested.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourcePerceptionRequestPoint extends Extension {
    void onResourceRequest(String url, String method, Map<String, String> headers, long timeStamp);
}
