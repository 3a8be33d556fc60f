/*
 * Wraps Universal Image Loader for a single image view: each call turns DisplayOptions into the
 * loader's options, starts the load into this view, and adapts an optional DisplayCallback to the
 * loader's listener. displayImage does all the work; loadImage and setImageUrl only forward to it.
 */
package com.lanvevio.android.ui.imageview

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

/**
 * Image view that loads its picture from a URL (Universal Image Loader), showing the placeholders of
 * its [DisplayOptions] while loading, on failure and for an empty URL.
 */
open class EnhancedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    @JvmOverloads
    fun displayImage(url: String?, options: DisplayOptions? = null, callback: DisplayCallback? = null) {
        val loader = ImageLoader.getInstance()
        // If nothing has initialised the shared loader yet, the first call initialises it with the
        // default configuration, so a view can load before any app-level setup.
        if (!loader.isInited) {
            loader.init(ImageLoaderConfiguration.createDefault(context.applicationContext))
        }
        val builder = DisplayImageOptions.Builder()
        // Without options the builder's own defaults apply; with them, one flag drives both memory
        // and disk caching.
        if (options != null) {
            builder.showImageOnLoading(options.loadingImage)
                    .showImageOnFail(options.failureImage)
                    .showImageForEmptyUri(options.emptyImage)
                    .cacheInMemory(options.cacheEnabled)
                    .cacheOnDisk(options.cacheEnabled)
        }
        // A null callback passes a null listener rather than an adapter with empty methods.
        loader.displayImage(url, this, builder.build(), if (callback == null) null else CallbackListener(callback))
    }

    @JvmOverloads
    fun loadImage(url: String?, options: DisplayOptions? = null, callback: DisplayCallback? = null) {
        displayImage(url, options, callback)
    }

    fun setImageUrl(url: String?) {
        displayImage(url)
    }

    private class CallbackListener(val callback: DisplayCallback) : ImageLoadingListener {
        override fun onLoadingStarted(imageUri: String?, view: View?) = callback.onLoadingStarted(imageUri, view)

        /**
         * The loader's failure reason is dropped, because DisplayCallback has no parameter for it.
         */
        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) = callback.onLoadingFailed(imageUri, view)

        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) = callback.onLoadingComplete(imageUri, view, loadedImage)

        override fun onLoadingCancelled(imageUri: String?, view: View?) = callback.onLoadingCancelled(imageUri, view)
    }
}
