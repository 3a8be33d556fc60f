/*
 * Implements the image loader's callbacks for one picture. Every ending callback hides the
 * progress bar, and only a completed load with a bitmap puts the picture in the image view and
 * reveals the delete button. Any of the three views may be null and is then skipped.
 */
package com.lanvevio.android.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

/**
 * Shows an ID card photo of the certification page once it has loaded: the progress bar while it
 * loads, then the picture and its delete button.
 */
class CertificationImageListener(
        private val imageView: ImageView?,
        private val progressBar: ProgressBar?,
        private val deleteButton: ImageButton?
) : ImageLoadingListener {

    override fun onLoadingStarted(imageUri: String?, view: View?) {
        progressBar?.visibility = View.VISIBLE
    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        progressBar?.visibility = View.GONE
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        progressBar?.visibility = View.GONE
        // A completed load without a bitmap hides the spinner but leaves the picture and the
        // delete button as they were.
        if (loadedImage != null) {
            imageView?.setImageBitmap(loadedImage)
            deleteButton?.visibility = View.VISIBLE
        }
    }

    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        progressBar?.visibility = View.GONE
    }
}
