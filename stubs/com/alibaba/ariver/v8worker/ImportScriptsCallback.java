// Stand-in for the Ariver V8 worker's script loader: a script the worker imports, by url, from the shared
// packages (the appx framework) or else the app's own package (read once and kept on the app).
package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.NormalResourcePackage;

import java.nio.charset.Charset;

public class ImportScriptsCallback {
    private App mApp;
    private final V8Worker mWorker;

    public ImportScriptsCallback(App app, V8Worker worker) {
        mApp = app;
        mWorker = worker;
    }

    /** The script's text, or null when no package has it. */
    public String loadResource(String urlOrId) {
        if (urlOrId == null) {
            return null;
        }
        ResourceQuery query = new ResourceQuery(urlOrId);
        Resource resource = GlobalPackagePool.getInstance().get(query);
        if (resource == null && mApp != null) {
            ResourcePackage appPackage = mApp.getData(ResourcePackage.class);
            if (appPackage == null) {
                appPackage = new NormalResourcePackage(mApp.getAppId(), new ResourceContext(mApp));
                appPackage.setup(false);
                mApp.setData(ResourcePackage.class, appPackage);
            }
            resource = appPackage.get(query);
        }
        if (resource == null || resource.getBytes() == null) {
            RVLogger.w("V8Worker", "script not found: " + urlOrId);
            return null;
        }
        return new String(resource.getBytes(), Charset.forName("UTF-8"));
    }

    public void setApp(App app) {
        mApp = app;
    }

    public V8Worker getWorker() {
        return mWorker;
    }
}
