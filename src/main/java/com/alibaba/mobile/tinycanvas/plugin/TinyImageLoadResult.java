/*
 * Each constructor sets success on its own: a path alone gives false, a bitmap gives true only
 * when it is not null, and cache data gives true with that image id while bitmap stays null.
 */
package com.alibaba.mobile.tinycanvas.plugin;

import android.graphics.Bitmap;

import com.alibaba.mobile.tinycanvas.misc.TinyImageCacheData;

/**
 * 一张图片的加载结果：路径、位图或已缓存的图片 id
 */
public class TinyImageLoadResult {
    public String path;
    public Bitmap bitmap;
    public int id;
    public boolean success;

    public TinyImageLoadResult(String path) {
        this.path = path;
    }

    public TinyImageLoadResult(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
        this.success = bitmap != null;
    }

    public TinyImageLoadResult(String path, TinyImageCacheData data) {
        this.path = path;
        this.id = data.imageId;
        this.success = true;
    }
}
