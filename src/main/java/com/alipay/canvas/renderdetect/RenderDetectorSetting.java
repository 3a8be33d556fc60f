/*
 * Holds the render check's limits and WebView flags with their defaults: both dimension caps at
 * 1024, five buffered frames, and a WebView that is neither shown nor debuggable.
 */
package com.alipay.canvas.renderdetect;

/**
 * 渲染检测设置：图片/画布尺寸上限、缓存帧数与 WebView 调试
 */
public class RenderDetectorSetting {
    public int imageDimensionMax = 1024;
    public int canvasDimensionMax = 1024;
    public int bufferFrameMax = 5;
    public boolean showWebView = false;
    public boolean enableDebugWebView = false;

    /** 复制另一份设置的各项 */
    public void clone(RenderDetectorSetting other) {
        // This copies into the existing object and returns nothing, unlike Object.clone; a null
        // source leaves all five fields as they were.
        if (other == null) {
            return;
        }
        imageDimensionMax = other.imageDimensionMax;
        canvasDimensionMax = other.canvasDimensionMax;
        bufferFrameMax = other.bufferFrameMax;
        showWebView = other.showWebView;
        enableDebugWebView = other.enableDebugWebView;
    }
}
