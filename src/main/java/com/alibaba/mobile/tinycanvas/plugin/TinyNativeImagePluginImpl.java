/*
 * Adapts a TinyImagePlugin to the gcanvas native image-loader interface: a native load request
 * becomes a plugin load for the given url and session, and the plugin's result is passed back to
 * native code with the request's handle.
 */
package com.alibaba.mobile.tinycanvas.plugin;

import com.alibaba.mobile.canvas.plugin.CanvasNativeImagePlugin;

public class TinyNativeImagePluginImpl extends CanvasNativeImagePlugin {
    
    private TinyImagePlugin plugin;
    
    public TinyNativeImagePluginImpl(TinyImagePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void loadImage(String url, final long nativeHandle, String sessionId) {
        // Without a plugin nothing is loaded and no native callback is triggered for this handle.
        if (plugin != null) {
            TinyImageLoadParams lparams = new TinyImageLoadParams();
            lparams.sessionId    = sessionId;
            lparams.path         = url;
            plugin.loadImage(lparams, new TinyImagePlugin.ImageLoadCallback() {
                @Override
                public void onLoadComplete(TinyImageLoadResult result) {
                     triggerLoadImageCallback(nativeHandle, result.success, result.bitmap, "");
                }
            });
        }
    }
    
}
