/*
 * Fades in each loaded bitmap the first time its URI completes and shows later loads of the same
 * URI without animation. A shared list of URIs that have already been shown decides which case
 * applies.
 */
package com.lanvevio.android.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import java.util.Collections
import java.util.LinkedList

class AnimateDisplayListener : SimpleImageLoadingListener(), ImageLoadingListener {
    companion object {
        /**
         * Kept in the companion, so every listener instance shares one record. The synchronized
         * wrapper guards each single list call.
         */
        val displayedImages = Collections.synchronizedList(LinkedList<String?>())
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        if (loadedImage != null) {
            var imageView: ImageView? = null
            if (view is ImageView) {
                imageView = view
            }

            // Checked before adding, so a repeat URI skips the 500 ms fade and is not stored
            // twice. This includes a repeated null URI.
            val firstDisplay = !displayedImages.contains(imageUri)
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500)
                displayedImages.add(imageUri)
            }
        }
    }
}
