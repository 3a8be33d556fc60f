/*
 * Binds a home-page brand wall: a square row of up to nine image slots, each showing one brand
 * picture and opening that brand when tapped. onBindData sizes the row, and setView fills the
 * slots in ids order, storing each brand bean as the image's tag. onClick later reads that tag
 * back to pick the destination and to report the click. The fragment found through GuideService is
 * shared between binding and clicks, and it is used only for click tracking.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.app.Activity
import android.os.Bundle
import android.taobao.windvane.util.ScreenUtil
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageBrand9ItemBean
import com.lanvevio.android.entity.HomePageBrand9ItemInfo
import com.lanvevio.android.fragment.NewBaseHomePageFragment
import com.lanvevio.android.util.ToastUtil

class HomePageBrand9ViewHolder(itemView: View) : HomeViewHolder(itemView), View.OnClickListener {
    /**
     * Stays null unless the guide fragment returned by GuideService is a NewBaseHomePageFragment;
     * while it is null, onClick skips the next-page point.
     */
    private var homeSiloFragment: NewBaseHomePageFragment? = null

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        val homePageBrand9ItemInfo: HomePageBrand9ItemInfo
        // Look up the home fragment used for page tracking while it is still unset
        ToastUtil.ifNull(homeSiloFragment, {
            val guideService = ARouter.getInstance().navigation(GuideService::class.java)
            val guideFragment = guideService.createGuideFragment(itemView.context)
            if (guideFragment is NewBaseHomePageFragment) {
                homeSiloFragment = guideFragment
            }
        })
        if (item is HomePageBrand9ItemInfo) {
            homePageBrand9ItemInfo = item
            val brands: Array<HomePageBrand9ItemBean>? = homePageBrand9ItemInfo.homePageBrand9Bean.getBrands()
            if (!(brands == null || brands.size == 0)) {
                itemView.visibility = View.VISIBLE
                val layoutParams: ViewGroup.LayoutParams = itemView.getLayoutParams() as ViewGroup.LayoutParams
                layoutParams.width = ScreenUtil.getScreenWidth()
                // Makes the row square: on a 1080-pixel-wide screen it becomes 1080 by 1080, which
                // also undoes the zero height set when a recycled holder was collapsed.
                layoutParams.height = layoutParams.width
                val brandItems: Array<HomePageBrand9ItemBean> = homePageBrand9ItemInfo.homePageBrand9Bean.getBrands() ?: arrayOf()
                setView(brandItems)
                // Exposure is reported with a one-based position, so adapter position 0 is sent as
                // 1; the return skips the collapse below.
                PageEvent.onHomeBrandWallExpose(itemView, position + 1, pageSpm)
                return
            }
        }
        // No brands to show: collapse the row
        itemView.visibility = View.GONE
        itemView.getLayoutParams().height = 0
    }

    override fun onClick(view: View?) {
        // Only the nine slot images react; the tag read below is the bean that setView stored on
        // that image.
        if (ids.contains(view?.id)) {
            val homePageBrand9ItemBean: HomePageBrand9ItemBean?
            var homePageBrand9ItemBean2: HomePageBrand9ItemBean? = null
            if (view?.tag is HomePageBrand9ItemBean) {
                homePageBrand9ItemBean = view?.tag as HomePageBrand9ItemBean?
            } else {
                homePageBrand9ItemBean = null
            }
            val url = homePageBrand9ItemBean?.url
            if (view?.tag is HomePageBrand9ItemBean) {
                homePageBrand9ItemBean2 = view?.tag as HomePageBrand9ItemBean?
            }
            val brandId = homePageBrand9ItemBean2?.brandId
            // Without a url, open the brand page by its id; otherwise follow the url
            if (url.isNullOrEmpty() && !brandId.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString("intent_extra_logo_id", brandId)
                ActivityRouter.openBrandMain(itemView.context as? Activity, bundle)
            } else {
                (ARouter.getInstance().navigation(GuideService::class.java) as GuideService).showGuideMessage(
                    itemView.context as? Activity,
                    url
                )
            }
            // The point is the zero-based slot index as text, so a tap on img_3 records "2".
            homeSiloFragment?.putNextPagePoint(
                PageEvent.ComponentBrandWall,
                ids.indexOf(view?.id).toString()
            )
            val context = itemView.context
            PageEvent.onHomeBrandWallClick(context, mPageName, brandId, url)
        }
    }

    private fun setView(brandItems: Array<HomePageBrand9ItemBean>) {
        val length = brandItems.size
        for (i in ids) {
            val imageView = itemView.findViewById<View>(i) as ImageView
            imageView.setOnClickListener(this)
            val indexOf = ids.indexOf(i)
            // Slot n shows brandItems[n]; a slot with no item or no picture url becomes INVISIBLE
            // rather than GONE, so the grid keeps its shape, and brands past the ninth are never
            // shown.
            if (indexOf < 0 || length <= indexOf || brandItems[indexOf].brandPicUrl == null || brandItems[indexOf].brandPicUrl?.isEmpty() == true) {
                imageView.visibility = View.INVISIBLE
            } else {
                imageView.visibility = View.VISIBLE
                ToastUtil.loadImage(imageView, brandItems[indexOf].brandPicUrl)
                imageView.tag = brandItems[indexOf]
            }
        }
    }

    /**
     * Order matters: it maps slots to brand indexes in setView and gives the index tracked in
     * onClick.
     */
    private val ids = arrayOf(
        R.id.img_1,
        R.id.img_2,
        R.id.img_3,
        R.id.img_4,
        R.id.img_5,
        R.id.img_6,
        R.id.img_7,
        R.id.img_8,
        R.id.img_9
    )
}
