/*
 * Loads a fixed remote image into the layout's EnhancedImageView in onCreate, with caching on and
 * placeholder drawables.
 */
package com.lanvevio.android.ui.imageview

import android.app.Activity
import android.os.Bundle
import com.lanvevio.android.ui.R

class TestEnhancedImaeViewActivity : Activity() {

    /**
     * This is looked up on first access, so it must only be read after setContentView; the !!
     * throws if the layout lacks that id.
     */
    val imageView by lazy {
        findViewById<EnhancedImageView>(R.id.imageview)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_enhancedimageview)

        val url: String = "https://gw.alicdn.com/bao/uploaded/i3/TB12"

        // One drawable serves as the loading, empty and failure image.
        val options = DisplayOptions.Builder()
                .cacheEnabled(true)
                .loadingImage(R.drawable.ptr_rotate_arrow)
                .emptyImage(R.drawable.ptr_rotate_arrow)
                .failureImage(R.drawable.ptr_rotate_arrow)
                .build()

        imageView.displayImage(url, options)

    }//end onCreate


}
