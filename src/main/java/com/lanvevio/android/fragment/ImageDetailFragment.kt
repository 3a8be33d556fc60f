/*
 * Shows one photo full-size. newInstance packs the photo and its index into the arguments, and
 * getIntent reads them back. onCreateView stores the inflated layout in mView, which the view
 * getters need. initView wraps the image in a zoom attacher. setViewStatus starts the image load
 * and sets the description. Tapping the photo hands the index back to the activity as an OK
 * result.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.R
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.lanvevio.android.entity.Photo
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.ui.imageview.DisplayCallback
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.ui.photoview.PhotoViewAttacher

/**
 * 展示大图页
 */
class ImageDetailFragment : BaseFragment() {
    companion object {
        fun newInstance(photo: Photo, index: Int): ImageDetailFragment {
            val f = ImageDetailFragment()

            val args = Bundle()
            // These keys must match the ones getIntent reads, and the index key is reused for the
            // result extra.
            args.putSerializable("intent_extra_serializable_object", photo)
            args.putInt("intent_extra_image_index", index)

            f.arguments = args

            return f
        }
    }

    /**
     * These views resolve on each use from mView, which is set only in onCreateView, so they must
     * not be touched before it.
     */
    val mImageView: EnhancedImageView get() = mView.findViewById<View>(R.id.image) as EnhancedImageView
    val mImageDesc: TextView get() = mView.findViewById<View>(R.id.desc) as TextView
    val mProgressBar: ProgressBar get() = mView.findViewById<View>(R.id.loading) as ProgressBar

    var mAttacher: PhotoViewAttacher? = null

    var mPhoto: Photo? = null
    var mIndex: Int = 0

    override fun getIntent(bundle: Bundle?) {
        super.getIntent(bundle)

        bundle?.let {
            val photo = it.getSerializable("intent_extra_serializable_object")

            // The safe cast leaves mPhoto null, rather than throwing, when the value is missing or
            // is not a Photo.
            mPhoto = photo as? Photo?

            mIndex = it.getInt("intent_extra_image_index", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.image_detail_fragment, container, false).also {
            // Storing the root here is what lets mImageView, mImageDesc and mProgressBar resolve.
            mView = it
        }
    }

    override fun initView() {
        super.initView()

        // The attacher must exist before a load completes so that onLoadingComplete can refresh
        // it.
        mAttacher = PhotoViewAttacher(mImageView)

        mAttacher!!.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {

            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                val intent = Intent()
                // The caller gets back the position of the photo being viewed.
                intent.putExtra("intent_extra_image_index", mIndex)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }

            override fun onOutsidePhotoTap() {}
        })
    }

    override fun setViewStatus() {
        super.setViewStatus()

        val imageUrl = if (Patterns.WEB_URL.matcher(mPhoto?.getImageUrl()).matches()) {
            mPhoto?.getImageUrl()
        } else {
            "file://${mPhoto?.getImageUrl()}"
        }

        ImageLoader2.loadImage(imageUrl, mImageView, object : DisplayCallback {
            override fun onLoadingStarted(imageUri: String?, view: View?) {
                mProgressBar.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(imageUri: String?, view: View?) {
                // Hiding the spinner on failure as well keeps it from showing forever.
                mProgressBar.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap) {
                mProgressBar.visibility = View.GONE
                // Refreshes the attacher so its zoom state fits the newly displayed bitmap.
                mAttacher?.update()
            }

            override fun onLoadingCancelled(imageUri: String?, view: View?) {
            }
        })

        // The description is set right away, whatever the image load's outcome.
        mImageDesc.text = mPhoto?.getImageDesc()
    }
}
