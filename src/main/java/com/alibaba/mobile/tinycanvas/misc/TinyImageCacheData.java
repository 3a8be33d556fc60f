/*
 * The constructor takes id, width and height in that order; the fields stay public and writable.
 */
package com.alibaba.mobile.tinycanvas.misc;

/**
 * 已缓存到画布会话中的图片：图片 id 与尺寸
 */
public class TinyImageCacheData {
    public int imageId;
    public int width;
    public int height;

    public TinyImageCacheData(int imageId, int width, int height) {
        this.imageId = imageId;
        this.width = width;
        this.height = height;
    }
}
