// Stand-in for the Triver canvas module's image-preload bridge extension (no canvas here: it declares
// no action, so "preloadCanvasImage" answers not-found).
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class CanvasPreloadImageExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
