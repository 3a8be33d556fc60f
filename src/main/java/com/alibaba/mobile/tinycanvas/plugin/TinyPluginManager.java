/*
 * Holds the single process-wide TinyImagePlugin. Registering a plugin both stores it for
 * TinyImageLoader and wraps it as the gcanvas native "ImageLoader" plugin, so loads requested from
 * Java and from native canvas code use the same implementation. Until a plugin is registered,
 * getImagePlugin returns null.
 */
package com.alibaba.mobile.tinycanvas.plugin;

import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;

/**
 * Manage all the available plugin implementations in TinyCanvas.
 */
public class TinyPluginManager {
    private static TinyPluginManager instance;
    private TinyImagePlugin imagePlugin;
    
    public static synchronized TinyPluginManager getInstance() {
        if (instance == null) {
            instance = new TinyPluginManager();
        }
        return instance;
    }
    
    private TinyPluginManager() {
        // empty
    }
    
    /**
     * A later registration replaces both the stored plugin and the native adapter registered under
     * "ImageLoader".
     */
    public void registerImagePlugin(TinyImagePlugin plugin) {
    	TinyLogUtils.i("TinyPluginManager registerImagePlugin: " + plugin);
        imagePlugin = plugin;
        TinyNativeImagePluginImpl nativePlugin = new TinyNativeImagePluginImpl(plugin);
        CanvasPluginManager.getInstance().registerNativePlugin("ImageLoader", nativePlugin);
    }
    
    public TinyImagePlugin getImagePlugin() {
        return imagePlugin;
    }
}
