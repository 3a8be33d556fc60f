/*
 * Holds three canvas options (remote debugging, MSAA and preserving the back buffer) as plain
 * flags, all false until set. TinyCanvasWidgetParams creates one of these by default.
 */
package com.alibaba.mobile.tinycanvas.widget;

public class TinyCanvasFeature {
    private boolean remoteDebugEnabled;

    private boolean msaaEnabled;

    private boolean preserveBackBuffer;

    public boolean isRemoteDebugEnabled() {
        return remoteDebugEnabled;
    }

    public void setRemoteDebugEnabled(boolean remoteDebugEnabled) {
        this.remoteDebugEnabled = remoteDebugEnabled;
    }

    public boolean isMsaaEnabled() {
        return msaaEnabled;
    }

    public void setMsaaEnabled(boolean msaaEnabled) {
        this.msaaEnabled = msaaEnabled;
    }

    public boolean isPreserveBackBuffer() {
        return preserveBackBuffer;
    }

    public void setPreserveBackBuffer(boolean preserveBackBuffer) {
        this.preserveBackBuffer = preserveBackBuffer;
    }
}
