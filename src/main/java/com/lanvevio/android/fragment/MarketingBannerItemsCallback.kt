/*
 * Fills the whole banner info item, not only the received banner list, into the fragment's CMS
 * provider and adapter through the routed silo service, then reports true to func.
 */
package com.lanvevio.android.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageNewBannerInfo
import com.lanvevio.android.remote.SiloFragmentService

internal class MarketingBannerItemsCallback(private val outer: MarketingBannerCallback, private val itemInfo: HomeBaseItem?) : (List<HomePageNewBannerInfo.NewBanner>) -> Unit {
    override fun invoke(it: List<HomePageNewBannerInfo.NewBanner>) {
        ARouter.getInstance().navigation(SiloFragmentService::class.java).fillBanner(itemInfo as HomePageNewBannerInfo, outer.fragment.cmsProvider, outer.fragment.mAdapter)
        outer.func?.invoke(true)
    }
}
