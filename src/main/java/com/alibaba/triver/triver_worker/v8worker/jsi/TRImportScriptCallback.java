/*
 * Supplies script source to a V8 worker when the worker imports a URL or id. With no App bound,
 * the appx worker and security-patch scripts come from the in-memory appx package, and plugin
 * worker code comes from the GetShopPluginResourcePoint extension. All other cases, and any of
 * these that yield nothing, go to the base loader. When the base loader returns null, shop apps
 * retry through the ZCache template and plugin packages.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.cache.ZCacheOfficialModuleCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.triver_worker.v8worker.GetShopPluginResourcePoint;

import java.io.UnsupportedEncodingException;

public class TRImportScriptCallback extends ImportScriptsCallback {

    /**
     * Null until an App is bound through the constructor or setApp; this choice switches
     * loadResource between global-worker and app-worker loading.
     */
    private App app ;

    private V8Worker worker;

    public static final String APPX_SECURITY_PATH_URL = "https://appx/security-patch.min.js";

    public TRImportScriptCallback(App app, V8Worker worker) {
        super(app, worker);
        this.app = app ;
        this.worker = worker;
    }

    /**
     * load resource for worker code and plugin worker code.
     * @param urlOrId urlOrId
     * @return resource
     */
    @Override
    public String loadResource(String urlOrId) {

        String res = null;

        if(app == null) {
            // appx 在global worker中
            if (urlOrId.equals("https://appx/af-appx.worker.min.js") || urlOrId.equals(APPX_SECURITY_PATH_URL)) {
                try {
                    ResourcePackage resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
                    // Only an AppxResourcePackage is read; anything else falls through to the
                    // plugin check and then the base loader.
                    if(resourcePackage instanceof AppxResourcePackage){
                        AppxResourcePackage appxPackage = (AppxResourcePackage) resourcePackage;
                        Resource resource = appxPackage.get(new ResourceQuery(urlOrId));
                        // Records the package's hashCode on a TRVJSIWorker as the marker of the
                        // loaded appx.
                        if(worker instanceof TRVJSIWorker) {
                            ((TRVJSIWorker) worker).setAppxVersionHashCode(appxPackage.hashCode());
                        }
                        if (resource != null) {
                            // Decodes the bytes as UTF-8. A missing resource falls through to the
                            // base loader.
                            return new String(resource.getBytes(), "UTF-8");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if(isPluginUrl(urlOrId)) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "get plugin url : "+ urlOrId);
                    String pluginId = getPluginIdByUrl(urlOrId);
                    String pluginCode = ExtensionPoint.as(GetShopPluginResourcePoint.class).nullable().create().getPluginWorkerIndexJs(pluginId);
                    // Null plugin code, or an exception from the lookup, falls through to the base
                    // loader.
                    if(pluginCode != null) {
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "plugin : "+ pluginId + " loaded");
                        return pluginCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        res = super.loadResource(urlOrId);
        if(res == null) {
            res = retryGetResource(urlOrId);
        }
        return res;
    }

    private String retryGetResource(String urlOrId) {
        String res = null;
        // Runs only for shop apps. The worker's own id maps to index.worker.js in the template
        // package, and a plugin URL maps to index.worker.js in that plugin's package; otherwise
        // the result is null.
        if(app != null && TRiverUrlUtils.isShop(app)) {
            if(urlOrId.equals(worker.getWorkerId())) {
                res = ZCacheOfficialModuleCenter.getTemplatePkgResource("index.worker.js");
            } else if (isPluginUrl(urlOrId)){
                res = ZCacheOfficialModuleCenter.getPluginResource(getPluginIdByUrl(urlOrId), "index.worker.js");
            }
        }
        return res;
    }

    private boolean isPluginUrl(String urlOrId) {
        return urlOrId == null ? false : urlOrId.contains("__plugins__/");
    }

    /**
     * plugin id: the second-to-last path segment of the url
     * @param urlOrId urlOrId
     * @return id
     */
    private String getPluginIdByUrl(String urlOrId) {
        String pluginId = null;
        if(urlOrId != null) {
            // For example, ".../__plugins__/demo/index.worker.js" split on '/' gives demo as the
            // id. A URL with fewer than three segments yields null.
            String[] arr = urlOrId.split("/");
            if(arr.length >= 3) {
                pluginId = arr[arr.length - 2];
            }
        }
        return pluginId;
    }

    @Override
    public void setApp(App app) {
        // Keeps the local copy in step with the base class, so later loadResource calls take the
        // app-worker path.
        super.setApp(app);
        this.app = app;
    }
}
