// Stand-in for the Ariver resource API's ResourceContext: the app (if any) a resource package is loaded for.
package com.alibaba.ariver.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public class ResourceContext {
    private App app;
    private Bundle startParams;

    public ResourceContext() {
    }

    public ResourceContext(App app) {
        this.app = app;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /** The app's start params, or the ones set here when there is no app. */
    public Bundle getStartParams() {
        if (app != null) {
            return app.getStartParams();
        }
        return startParams;
    }

    public void setStartParams(Bundle startParams) {
        this.startParams = startParams;
    }
}
