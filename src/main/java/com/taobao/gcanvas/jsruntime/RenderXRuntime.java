/*
 * Wraps a native JavaScript runtime behind an opaque handle. The static block runs once when the
 * class is initialized, the constructor creates the runtime and keeps its handle, and start, end,
 * canvas API binding and script execution each pass that handle to native code.
 */
package com.taobao.gcanvas.jsruntime;

import com.taobao.gcanvas.GCanvasJNI;
import com.taobao.gcanvas.view.GCanvasView;

public class RenderXRuntime {
    /**
     * Set once by init from nativeCreateRuntime, then passed unchanged to every native call.
     */
    private long runtimeHandle = 0;

    static {
        // Runs once at class initialization, before any constructor can reach nativeCreateRuntime.
        GCanvasJNI.loadRuntime();
    }

    public RenderXRuntime() {
        init();
    }

    private void init() {
        runtimeHandle = nativeCreateRuntime();
    }

    public void start() {
        nativeStartRuntime(runtimeHandle);
    }

    public void end() {
        nativeEndRuntime(runtimeHandle);
    }

    public void bindCanvasAPI() {
        nativeBindCanvasAPI(runtimeHandle);
    }

    public void unbindCanvasAPI() {
    }

    public void bindWebGLAPI() {

    }

    public void unbindWebGLApi() {

    }

    public void addCanvas(GCanvasView canvas) {

    }

    public void removeCanvas(GCanvasView canvas) {

    }

    public void execJavascript(String javascriptStringName, String javascriptString) {
        nativeExecJavascript(runtimeHandle, javascriptStringName, javascriptString);
    }

    private native long nativeCreateRuntime();

    private native void nativeBindCanvasAPI(long runtimeHandle);

    private native void nativeStartRuntime(long runtimeHandle);

    private native void nativeEndRuntime(long runtimeHandle);

    private native void nativeExecJavascript(long runtimeHandle, String javascriptStringName, String javascriptString);
}
