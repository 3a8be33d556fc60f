// Stand-in for the Triver canvas booter: once per process, gives TinyCanvas the container's image plugin.
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.mobile.tinycanvas.plugin.TinyPluginManager;

public class CanvasBooter {
    private static boolean sBooted;

    public static synchronized void init() {
        if (sBooted) {
            return;
        }
        TinyPluginManager.getInstance().registerImagePlugin(new ImagePluginImpl());
        sBooted = true;
    }
}
