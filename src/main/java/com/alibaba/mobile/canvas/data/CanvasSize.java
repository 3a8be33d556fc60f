/*
 * Two sizes held side by side; the constructor takes surface width, surface height, canvas width,
 * canvas height, so swapped arguments mix them silently.
 */
package com.alibaba.mobile.canvas.data;

/**
 * 画布 Surface 尺寸与逻辑尺寸
 */
public class CanvasSize {
    public int surfaceWidth;
    public int surfaceHeight;
    public int canvasWidth;
    public int canvasHeight;

    public CanvasSize(int surfaceWidth, int surfaceHeight, int canvasWidth, int canvasHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }
}
