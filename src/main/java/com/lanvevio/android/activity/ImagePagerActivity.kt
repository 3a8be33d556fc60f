/*
 * Shows the photos passed in by the launching intent as a swipeable pager, with one
 * ImageDetailFragment per page and a "current / total" indicator. initIntentParam stores the
 * starting index and photo list, and setViewStatus builds the adapter, page listener and first
 * page from them. The shared currentIndex follows each page the user selects. finish hands that
 * index back to the caller as the activity result.
 */
package com.lanvevio.android.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.Photo
import com.lanvevio.android.fragment.ImageDetailFragment

class ImagePagerActivity : BaseActivity() {

    /**
     * Lazy, so the view lookup only happens on first access, after initView has called
     * setContentView.
     */
    val mViewPage: ViewPager by lazy { findViewById(R.id.image_view_pager) as ViewPager }
    val mNumerator: TextView by lazy { findViewById(R.id.indicator_numerator) as TextView }
    val mDenominator: TextView by lazy { findViewById(R.id.indicator_denominator) as TextView }

    /**
     * Zero-based page index. It is read from the intent, updated on each page selection and
     * returned in finish.
     */
    var currentIndex = 0
    private var photos: List<Photo> = arrayListOf()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_image_pager)
    }

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        if (intent != null) {
            currentIndex = intent.getIntExtra("intent_extra_image_index", 0)
            // The cast is unchecked; the extra must hold a serializable list of Photo or
            // setViewStatus fails later.
            photos = intent.getSerializableExtra("intent_extra_serializable_object") as List<Photo>
        }
    }

    override fun setViewStatus() {
        super.setViewStatus()
        mDenominator.text = "/${photos.size}"
        // A limit equal to the photo count keeps every page's fragment alive instead of recreating
        // it when it scrolls out of range.
        mViewPage.offscreenPageLimit = photos.size
        mViewPage.adapter = PhotoPagerAdapter(supportFragmentManager, photos)
        mViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentIndex = position
                // The position is zero-based, so the third of five photos shows "3" next to "/5".
                mNumerator.text = (currentIndex + 1).toString()
            }
        })
        // Set after the adapter exists, so the pager opens on the page the caller asked for.
        mViewPage.currentItem = currentIndex
    }

    override fun finish() {
        val intent = Intent()
        // Uses the same key that carried the start index in, so the caller learns which photo was
        // last viewed.
        intent.putExtra("intent_extra_image_index", currentIndex)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    inner class PhotoPagerAdapter(
        fm: FragmentManager,
        private var photoList: List<Photo>?
    ) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            // A null list counts as zero pages.
            return photoList?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            // The pager only requests positions below getCount, so photoList is non-null here.
            return ImageDetailFragment.newInstance(photoList!![position], position)
        }
    }
}
