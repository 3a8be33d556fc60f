/*
 * Reports false to the banner callback's func, if one is set.
 */
package com.lanvevio.android.fragment

internal class MarketingBannerDoneCallback(private val outer: MarketingBannerCallback) : () -> Unit {
    override fun invoke() {
        outer.func?.invoke(false)
    }
}
