// Stand-in for the Triver app lifecycle extension: it keeps the app that runs now (the host tells it
package com.alibaba.triver.extensions;
// when an app starts).

import com.alibaba.ariver.app.api.App;

import java.lang.ref.WeakReference;

public class AppLifecycleExtension {
    private static WeakReference<App> sCurrentApp = new WeakReference<>(null);

    public static App getCurrentApp() {
        return sCurrentApp.get();
    }

    public static void onAppStart(App app) {
        sCurrentApp = new WeakReference<>(app);
    }
}
