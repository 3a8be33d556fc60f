/*
 * Loads images for Weex image views through the Universal Image Loader singleton, ignoring the
 * quality and strategy hints.
 */
package com.lanvevio.android.weex

import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.taobao.weex.adapter.IWXImgLoaderAdapter

/**
 * Weex 页面图片加载（AppSdkInitializer.initAliWeex 的图片适配器）：交给 UniversalImageLoader
 */
class WeexImageAdapter : IWXImgLoaderAdapter {
    override fun setImage(url: String?, view: ImageView?, quality: Any?, strategy: Any?) {
        // A missing view, or a null or empty URL, leaves the view as it was and never reaches the
        // loader.
        if (view == null || url.isNullOrEmpty()) return
        ImageLoader.getInstance().displayImage(url, view)
    }
}
