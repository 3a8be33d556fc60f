// Stand-in for the Ariver resource API's plugins download callback.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginDownloadCallback {
    void onSuccess();

    void onFailed(int code, String message);

    void onSingleFailed(PluginModel plugin, int code, String message);
}
