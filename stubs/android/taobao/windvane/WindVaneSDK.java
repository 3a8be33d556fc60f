// Stand-in for WindVane's WindVaneSDK: keeps the app's parameters and environment; the bridge itself is
// WVJsBridge / WVPluginManager.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {
    private static EnvEnum envMode = EnvEnum.ONLINE;
    private static WVAppParams appParams;
    private static Context context;

    public static void setEnvMode(EnvEnum env) {
        envMode = env;
    }

    public static synchronized void init(Context ctx, WVAppParams params) {
        context = ctx.getApplicationContext();
        appParams = params;
    }

    public static synchronized boolean isInitialized() {
        return appParams != null;
    }
}
