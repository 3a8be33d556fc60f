/*
 * Subclasses start and stop listening per handle, and report frames through nativeOnVsync with
 * that handle and the frame time in nanoseconds.
 */
package com.alibaba.mobile.canvas.plugin;

/**
 * 向 native 侧转发 vsync 的插件
 */
public abstract class RuntimeVsyncPlugin implements BasePlugin {

    public abstract void startListenVsync(long handle);

    public abstract void stopListenVsync(long handle);

    protected native void nativeOnVsync(long handle, long frameTimeNanos);
}
