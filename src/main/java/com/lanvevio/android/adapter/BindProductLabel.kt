/*
 * Binds one product label to its view as a three-argument function, and the Int argument goes
 * unused.
 */
package com.lanvevio.android.adapter

import android.view.View
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.view.FrameTextView

internal object BindProductLabel : (View, CommonProductLabel, Int) -> Unit {
    /**
     * The cast throws ClassCastException when the view is not a FrameTextView.
     */
    override fun invoke(view: View, commonProductLabel: CommonProductLabel, i: Int) {
        (view as FrameTextView).setProductLabel(commonProductLabel)
    }
}
