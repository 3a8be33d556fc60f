/*
 * Mutable holder; the length of the byte array is not tied to width and height here.
 */
package com.taobao.gcanvas.view;

/**
 * 一块 RGBA 像素数据
 */
public class GImageData {
    public int width;
    public int height;
    public byte[] pixels;
}
