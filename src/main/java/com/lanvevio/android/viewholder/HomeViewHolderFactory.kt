/*
 * Turns an integer view type from the home page list into the HomeViewHolder that displays that
 * row. Each branch either builds one of the custom home page views from the context alone or
 * inflates an XML row layout against the parent. Types with no dedicated holder, and numbers with
 * no branch, still get a HomeViewHolder, so a caller never receives null. The mapping keeps no
 * state, so calls may come in any order and with any type.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.view.CnxhItemView
import com.lanvevio.android.view.HomePageBannerView
import com.lanvevio.android.view.HomePageBrandDiscountView
import com.lanvevio.android.view.HomePageCNXHEventTabView
import com.lanvevio.android.view.HomePageCategorySiloView
import com.lanvevio.android.view.HomePageCmsDiscoverView
import com.lanvevio.android.view.HomePageEventViewSnap
import com.lanvevio.android.view.HomePageFlashSaleItemView
import com.lanvevio.android.view.HomePageHotListItemView
import com.lanvevio.android.view.HomePageHotZoneView
import com.lanvevio.android.view.HomePageOverseasBuyerItemView
import com.lanvevio.android.view.HomePageUserMindMenuItemView
import com.lanvevio.android.view.HomePageVIPMemberEnterView

/**
 * Has no instance members; all work goes through the companion's single function, so callers use
 * HomeViewHolderFactory.createViewHolder without creating an instance.
 */
class HomeViewHolderFactory {
    companion object {
        // Maps a home page item view type to its view holder; unknown types get an empty view.
        fun createViewHolder(context: Context?, parent: ViewGroup?, viewType: Int): HomeViewHolder {
            // The numbers here must match the view types the adapter reports for its items. Type
            // 20 has no branch, so viewType 20 falls through to the else branch and gets a
            // HomeViewHolder around an empty View.
            return when (viewType) {
                0 -> {
                    // Custom views are constructed from the context only and never see parent, so
                    // they are not given layout params from it here.
                    HomePageBannerViewHolder(HomePageBannerView(context))
                }

                1 -> {
                    HomeEventViewHolderSnap(HomePageEventViewSnap(context))
                }

                2 -> {
                    HomeUserMindMenuViewHolder(HomePageUserMindMenuItemView(context))
                }

                3 -> {
                    // Inflating with parent and attachToRoot false lets the layout's root take
                    // layout params meant for parent while leaving the view unattached, so
                    // attaching it is left to the caller; if parent is null, the root gets no such
                    // params.
                    HomeCouponViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_home_coupon,
                            parent,
                            false
                        )
                    )
                }

                4 -> {
                    HomeNewBoneZoneVewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_home_new_bone_zone,
                            parent,
                            false
                        )
                    )
                }

                5 -> {
                    HomeFilterBrandViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_home_filter_brand,
                            parent,
                            false
                        )
                    )
                }

                6 -> {
                    HomeHotListViewHolder(HomePageHotListItemView(context))
                }

                7 -> {
                    HomeRecommendViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_home_recommend,
                            parent,
                            false
                        )
                    )
                }

                8 -> {
                    HomeCategorySiloViewHolder(HomePageCategorySiloView(context))
                }

                9 -> {
                    HomeFlashSaleViewHolder(HomePageFlashSaleItemView(context))
                }
                10 -> {
                    HomeFollowViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_home_follow_product,
                            parent,
                            false
                        )
                    )
                }

                11 -> {
                    HomeBrandDiscountViewHolder(HomePageBrandDiscountView(context))
                }

                12 -> {
                    HomeHotZoneViewHolder(HomePageHotZoneView(context))
                }

                13 -> {
                    // Types 13 and 18 have no holder class of their own: the base HomeViewHolder
                    // wraps the inflated layout directly.
                    HomeViewHolder(
                            LayoutInflater.from(context).inflate(
                                    R.layout.item_new_arrive_event_more,
                                    parent, false
                            )
                    )
                }

                14 -> {
                    // Types 14 to 16 each inflate their own new-arrival layout into a dedicated
                    // holder, and type 17 below reuses the event view for the same group.
                    NewArrivePDTitleViewHolder(
                            LayoutInflater.from(context).inflate(
                                    R.layout.item_new_arrive_title,
                                    parent, false
                            )
                    )
                }
                15 -> {
                    NewArriveProductViewHolder(
                            LayoutInflater.from(context).inflate(
                                    R.layout.item_new_arrive_product,
                                    parent, false
                            )
                    )
                }
                16 -> {
                    NewArriveCatogoryViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_new_arrive_category,
                            parent, false
                        )
                    )
                }

                17 -> {
                    // Builds the same HomePageEventViewSnap view as type 1 but wraps it in a
                    // different holder, so changes to that view class show up in both rows.
                    NewArriveEventViewHolder(HomePageEventViewSnap(context))
                }

                18 -> {
                    HomeViewHolder(
                            LayoutInflater.from(context).inflate(
                                    R.layout.item_event_product_footer,
                                    parent, false
                            )
                    )
                }
                19 -> {
                    HomeMemberRightsEntranceViewHolder(HomePageVIPMemberEnterView(context))
                }
                21 -> {
                    HomePageOverseasBuyerViewHolder(HomePageOverseasBuyerItemView(context))
                }
                22 -> {
                    HomePageDiscoverCmsViewHolder(HomePageCmsDiscoverView(context))
                }

                23 ->{
                    HomePageCNXHEventTabViewHolder(HomePageCNXHEventTabView(context))
                }

                24 -> {
                    HomePageCNXHItemViewHolder(CnxhItemView(context))
                }

                25 -> {
                    HomePage1x2ViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_homepage_cms_1x2,
                            parent,
                            false
                        )
                    )
                }
                26 -> {
                    HomePageBrand9ViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_homepage_cms_brand_9,
                            parent,
                            false
                        )
                    )
                }

                27 -> {
                    HomePageSpecialActViewHolder(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_homepage_cms_special_act,
                            parent,
                            false
                        )
                    )
                }

                28 -> {

                    // Type 28 wraps a bare View, as does the else branch below for every unlisted
                    // type; both return from the function directly, which gives the same result as
                    // yielding the value from the when.
                    return HomePlaceHolderViewViewHolder(
                        View(context)
                    )
                }
                else -> return HomeViewHolder(View(context))
            }
        }
    }

}
