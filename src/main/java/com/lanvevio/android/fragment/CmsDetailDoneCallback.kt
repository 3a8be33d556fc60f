/*
 * Reports false to the detail list callback's transformer, if one is set.
 */
package com.lanvevio.android.fragment

internal class CmsDetailDoneCallback(private val outer: CmsDetailListCallback) : () -> Unit {
    override fun invoke() {
        outer.transformer?.invoke(false)
    }
}
