// Stand-in for WindVane's WVPluginManager: plug-in classes registered by name, and aliases that send a
// name.method call to another plug-in's method.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> plugins = new HashMap<>();
    private static final Map<String, String[]> aliases = new HashMap<>();

    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> clazz) {
        plugins.put(name, clazz);
    }

    public static synchronized void unregisterPlugin(String name) {
        plugins.remove(name);
    }

    public static synchronized void registerAlias(String aliasObj, String aliasMethod, String realObj, String realMethod) {
        aliases.put(aliasObj + "::" + aliasMethod, new String[]{realObj, realMethod});
    }

    /** The plug-in name and method a call goes to, after aliases. */
    public static synchronized String[] getOriginalPlugin(String obj, String method) {
        String[] real = aliases.get(obj + "::" + method);
        return real != null ? real : new String[]{obj, method};
    }

    /** A new, initialized instance of the plug-in registered under name, or null. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> clazz;
        synchronized (WVPluginManager.class) {
            clazz = plugins.get(name);
        }
        if (clazz == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = clazz.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            return null;
        }
    }
}
