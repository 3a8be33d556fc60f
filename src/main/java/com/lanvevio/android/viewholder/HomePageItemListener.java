/*
 * Callback contract between the home page's item views and whatever hosts them. Every method has
 * an empty default body, so an implementation overrides only the taps it handles and the rest are
 * dropped. Adding a method here breaks no implementer. Most methods pass the tapped data object
 * together with int indexes such as position and index, handed on just as the calling view gives
 * them.
 */
package com.lanvevio.android.viewholder;

import com.lanvevio.android.entity.FilterBrand;
import com.lanvevio.android.entity.HomePageItemCoupon;
import com.lanvevio.android.entity.HomePageItemNineNew;
import com.lanvevio.android.entity.HomePageNewBannerInfo;
import com.lanvevio.android.entity.HomePageNewBrandWallResult;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageUserMindInfo;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.entity.HomePageItemOverSeasBuyer;
import com.lanvevio.android.entity.HotListInfo;
import com.lanvevio.android.entity.ItemEventDataBean;
import com.lanvevio.android.entity.ProductBean;

/**
 * What the home page's item views report to their page: taps on events, products, coupons,
 * categories and lists. Each has an empty default, so a page handles only the ones it needs.
 */
public interface HomePageItemListener {

    default void onHomePageOnNewSubscribeClick(ItemEventDataBean itemEventDataBean, int index) {
    }

    default void onHomePageEventClick(ItemEventDataBean itemEventDataBean, boolean isSeeMore, int bannerPosition) {
    }

    default void onHomePageEventProductClick(ProductBean productBean, int flagPosition, int bannerPosition, int productPosition) {
    }

    /**
     * These two methods and onHomePageFlashSaleFindAllClick hand over a url string instead of an
     * entity, leaving the host to decide what to do with it.
     */
    default void onHomePageMemberAllRightsClick(String url, boolean isMoreProduct) {
    }

    default void onHomePageNewBoneZoneClick(String url, boolean isMoreProduct) {
    }

    /**
     * The coupon callbacks take only the row position, except onHomePageCouponChanged, which also
     * carries the new HomePageItemCoupon, and onHomePageCouponClick, which carries nothing.
     */
    default void onHomePageCouponRemove(int position) {
    }

    default void onHomePageCouponEmptyContent(int position) {
    }

    default void onHomePageCouponChanged(int position, HomePageItemCoupon coupon) {
    }

    default void onHomePageCouponClick() {
    }

    default void onHomePageCouponCheckMore(int position) {
    }

    default void onHomePageCategoryItemClick(String categoryName, String categoryId, int position, int index) {
    }

    /**
     * Hot list callbacks come at three levels: one product with its list and product indexes, a
     * whole HotProductList, and onHomePageHotListFindAllClick with no arguments.
     */
    default void onHomePageHotListProductItemClick(int position, int listIndex, int productIndex, HotListInfo.Product product) {
    }

    default void onHomePageHotListFindAllClick() {
    }

    default void onHomePageHotListClick(int position, int index, HotListInfo.HotProductList hotList) {
    }

    default void onHomePageOverSeasBuyerItemClick(int position, int buyerIndex, HomePageItemOverSeasBuyer.HomePageItemOverSeasBuyerInfo buyer) {
    }

    default void onHomePageOverSeasBuyerItemProductClick(int position, int sectionIndex, int buyerIndex, ProductBean product) {
    }

    default void onHomePageMktBannerClick(HomePageNewBannerInfo.NewBanner banner, int position, int bannerIndex) {
    }

    default void onHomePageUserMindClick(HomePageUserMindInfo.UserMind userMind, int position, int index) {
    }

    default void onHomePageBrandClick(HomePageNewBrandWallResult.HomePageNewBrandWallInfo brand, int position, int index) {
    }

    default void onHomePageFlashSaleProductItemClick(int position, int index, HomePageProduct product) {
    }

    default void onHomePageFlashSaleFindAllClick(String url) {
    }

    default void onHomePageFlashSaleRefreshClick() {
    }

    default void onHomePageHotZoneClick(int position, SplitBlock block) {
    }

    default void onHomePageNineNewItemProductClick(int position, int index, HomePageItemNineNew.NineNewItem item) {
    }

    /**
     * Product taps in these two methods carry page and index after position.
     */
    default void onHomePageNewBoneZonePDClick(ProductBean productBean, int position, int page, int index) {
    }

    default void onHomePageMemberProductClick(ProductBean productBean, int position, int page, int index) {
    }

    default void onHomePageFilterBrandItemClick(int position, int index, FilterBrand brand) {
    }

    default void onHomePageFilterBrandAllClick() {
    }

    /**
     * Carries the tab as a String, not as an index.
     */
    default void onHomePageCnxhEventTabSelectedClick(String tab) {
    }
}
