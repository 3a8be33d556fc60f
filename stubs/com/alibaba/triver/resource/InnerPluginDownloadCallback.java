// Stand-in for the Triver resource module's single-plugin download callback.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface InnerPluginDownloadCallback {
    void onSuccess(PluginModel plugin);

    void onFailed(PluginModel plugin, int code, String message);
}
