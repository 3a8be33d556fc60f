// Stand-in for the Ariver resource API's ResourcePerceptionResponsePoint: told when a page's resource has arrived.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourcePerceptionResponsePoint extends Extension {
    void onResourceResponse(String url, int statusCode, String body, Map<String, String> headers, long timeStamp, long size);
}
