/*
 * Mutable holder that pairs a prebuilt TRVJSIWorker with a JSON array of plugins.
 * JSIWorkerCodePreloadJob looks it up in the scheduler's ready results for shop apps and reads
 * only the worker.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

public class ShopWorkerPreloadResource {
    private TRVJSIWorker worker;
    private JSONArray loadedPlugins;

    public ShopWorkerPreloadResource(TRVJSIWorker worker, JSONArray loadedPlugins) {
        this.worker = worker;
        this.loadedPlugins = loadedPlugins;
    }

    public JSONArray getLoadedPlugins() {
        return loadedPlugins;
    }

    public void setLoadedPlugins(JSONArray loadedPlugins) {
        this.loadedPlugins = loadedPlugins;
    }

    public TRVJSIWorker getWorker() {
        return worker;
    }

    public void setWorker(TRVJSIWorker worker) {
        this.worker = worker;
    }
}
