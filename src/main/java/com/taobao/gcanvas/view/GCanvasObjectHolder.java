/*
 * Holds the canvas object only weakly, so the holder does not keep it alive.
 */
package com.taobao.gcanvas.view;

import java.lang.ref.WeakReference;

/**
 * 交给 native 侧持有的画布对象弱引用
 */
public class GCanvasObjectHolder {
    private final WeakReference<GCanvasObject> canvasObject;

    public GCanvasObjectHolder(GCanvasObject canvasObject) {
        this.canvasObject = new WeakReference<>(canvasObject);
    }

    /**
     * Returns null once the object has been collected; callers must check.
     */
    public GCanvasObject get() {
        return canvasObject.get();
    }
}
