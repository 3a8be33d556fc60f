/*
 * Carries one image handed over for WebView redraw: its id, size, base64 data and a tag naming
 * where it came from.
 */
package com.alipay.canvas.renderdetect;

/**
 * 交给 WebView 重绘的一张图片（来自图片资源或子画布）
 */
public class ToWebImageData {
    /**
     * These are the two values source is meant to hold; the constructor stores whatever it is
     * given without checking.
     */
    public static final String SOURCE_IMAGE = "image";
    public static final String SOURCE_CANVAS = "canvas";

    public String id;
    public int width;
    public int height;
    public String base64;
    public String source;

    public ToWebImageData(String id, int width, int height, String base64, String source) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.base64 = base64;
        this.source = source;
    }
}
