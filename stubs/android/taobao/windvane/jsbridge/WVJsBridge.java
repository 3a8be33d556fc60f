// Stand-in for WindVane's WVJsBridge: takes a page's bridge call "hybrid://Plugin:reqId/method?params",
// finds the plug-in registered under that name (through aliases), runs its action and answers the page.
package android.taobao.windvane.jsbridge;

import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class WVJsBridge {
    private static final WVJsBridge instance = new WVJsBridge();

    private final Map<IWVWebView, Map<String, WVApiPlugin>> pluginsByView = new WeakHashMap<>();
    private boolean enabled = true;
    private boolean initialized;

    public static WVJsBridge getInstance() {
        return instance;
    }

    public synchronized void init() {
        initialized = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Runs one bridge call. Returns false when the url is no bridge call or the bridge is disabled.
     */
    public boolean callMethod(IWVWebView webView, String url) {
        if (!enabled || url == null || !url.startsWith("hybrid://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        if (authority == null) {
            return false;
        }
        int colon = authority.indexOf(':');
        String objName = colon < 0 ? authority : authority.substring(0, colon);
        String token = colon < 0 ? "" : authority.substring(colon + 1);
        String path = uri.getPath();
        String method = path == null ? "" : path.replaceFirst("^/", "");
        String query = uri.getEncodedQuery();
        String params = query == null ? "{}" : Uri.decode(query);
        return exCallMethod(webView, objName, method, params, new WVCallBackContext(webView, token));
    }

    /** Calls objName.method with params; the plug-in's answer goes to callback. */
    public boolean exCallMethod(IWVWebView webView, String objName, String method, String params, WVCallBackContext callback) {
        String[] real = WVPluginManager.getOriginalPlugin(objName, method);
        WVApiPlugin plugin = pluginFor(webView, real[0]);
        if (plugin == null) {
            callback.error(new WVResult(WVResult.NO_METHOD));
            return false;
        }
        boolean handled = plugin.execute(real[1], params, callback);
        if (!handled) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
        return handled;
    }

    private synchronized WVApiPlugin pluginFor(IWVWebView webView, String name) {
        Map<String, WVApiPlugin> plugins = pluginsByView.get(webView);
        if (plugins == null) {
            plugins = new HashMap<>();
            pluginsByView.put(webView, plugins);
        }
        WVApiPlugin plugin = plugins.get(name);
        if (plugin == null) {
            plugin = WVPluginManager.createPlugin(name, webView == null ? null : webView.getContext(), webView);
            if (plugin != null) {
                plugins.put(name, plugin);
            }
        }
        return plugin;
    }

    /** The plug-ins that calls from this view have made, to tell them of the view's events. */
    public synchronized Iterable<WVApiPlugin> pluginsOf(IWVWebView webView) {
        Map<String, WVApiPlugin> plugins = pluginsByView.get(webView);
        return plugins == null ? new java.util.ArrayList<WVApiPlugin>() : new java.util.ArrayList<>(plugins.values());
    }
}
