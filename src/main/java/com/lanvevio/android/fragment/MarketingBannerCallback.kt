/*
 * Receives a home item, calls b() on the refresh layout, and chains the banner callbacks; the safe
 * cast makes the banner list null when the item is null or not banner info.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageNewBannerInfo
import com.lanvevio.android.util.transform
import com.lanvevio.android.util.whenLoaded

internal class MarketingBannerCallback(val fragment: NewBaseHomePageFragment, val func: ((Boolean) -> Unit)?) : (HomeBaseItem?) -> Unit {
    override fun invoke(it: HomeBaseItem?) {
        fragment.mRefreshLayout?.b()
        (it as? HomePageNewBannerInfo)?.banners.transform(MarketingBannerItemsCallback(this,it)).whenLoaded(MarketingBannerDoneCallback(this))
    }
}
