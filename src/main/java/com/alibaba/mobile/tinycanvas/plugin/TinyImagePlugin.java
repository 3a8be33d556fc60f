/*
 * Both calls report through callbacks rather than return values: loading ends in onLoadComplete
 * with a TinyImageLoadResult, and saving ends in onSaveComplete with a fastjson JSONObject.
 */
package com.alibaba.mobile.tinycanvas.plugin;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 宿主提供的图片加载与保存能力
 */
public interface TinyImagePlugin {

    interface ImageLoadCallback {
        void onLoadComplete(TinyImageLoadResult result);
    }

    interface ImageSaveCallback {
        void onSaveComplete(JSONObject result);
    }

    void loadImage(TinyImageLoadParams params, ImageLoadCallback callback);

    void saveToTempFilePath(Map<String, Object> params, ImageSaveCallback callback);
}
