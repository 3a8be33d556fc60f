/*
 * Immutable image record. The bitmap constructor takes its size from the bitmap, while the
 * size-only constructor makes an entry with the given dimensions and no bitmap.
 */
package com.taobao.gcanvas.misc;

import android.graphics.Bitmap;

/**
 * 画布会话中的一张图片：id、位图与尺寸
 */
public class CanvasImageResource {
    private final String id;
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    public CanvasImageResource(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
        // A null bitmap yields a 0 x 0 resource instead of failing.
        this.width = bitmap == null ? 0 : bitmap.getWidth();
        this.height = bitmap == null ? 0 : bitmap.getHeight();
    }

    public CanvasImageResource(String id, int width, int height) {
        this.id = id;
        // getBitmap always returns null for resources built this way.
        this.bitmap = null;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
