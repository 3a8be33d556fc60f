/*
 * Keeps the most recently added brand-zone drawable for one app id. Both storing and reading are
 * disabled while CommonUtils.closePreloadBrandZone returns true.
 */
package com.alibaba.triver.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

public class BrandZoneDrawableUtils {

    /**
     * Capacity 1 with default entry sizing, so adding a drawable for a second app id evicts the
     * first.
     */
    private static LruCache<String, Drawable> mDrawableCache = new LruCache<String, Drawable>(1);

    public static void addDrawable(String appId, Drawable drawable) {
        if (!TextUtils.isEmpty(appId) && drawable != null && !CommonUtils.closePreloadBrandZone()) {
            mDrawableCache.put(appId, drawable);
        }
    }

    public static Drawable getDrawable(String appId) {
        if (!TextUtils.isEmpty(appId) && !CommonUtils.closePreloadBrandZone()) {
            return mDrawableCache.get(appId);
        }
        return null;
    }
}
