/*
 * Reports false to the type list callback's transformer, if one is set.
 */
package com.lanvevio.android.fragment

internal class CmsTypeDoneCallback(private val outer: CmsTypeListCallback) : () -> Unit {
    override fun invoke() {
        outer.transformer?.invoke(false)
    }
}
