/*
 * Returns the script text for the given plugin id; as an Extension, its implementation is supplied
 * by the host.
 */
package com.alibaba.triver.triver_worker.v8worker;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Asks the shop module for a shop plugin's worker script (its index.worker.js), by plugin id.
 */
public interface GetShopPluginResourcePoint extends Extension {
    String getPluginWorkerIndexJs(String pluginId);
}
