/*
 * Turns each named user action into one log record. Every public on method passes a fixed event
 * name, which is its own name without the on prefix, along with the caller's untouched argument
 * array, to send. send joins the name and arguments with '|' and hands the text to Logger under
 * the tag PageEvent. The class keeps no state and needs no setup, so calls may come in any order
 * and from any place that can reach Logger. The lower-camel string constants are plain values;
 * when one is passed as an argument, it shows up in the record exactly as written.
 */
package com.lanvevio.android.common;

import com.lanvevio.android.log.Logger;

/**
 * 页面埋点事件: 每个事件以事件名、页面和参数记一条用户行为 (控件名 C 段常量供 spm 使用)
 */
public class PageEvent {
    /**
     * Tag for every record this class produces; changing it moves all page events under a
     * different tag.
     */
    private static final String TAG = "PageEvent";

    /**
     * Each constant's value is its name with the first letter lower-cased; passed as an argument
     * it is appended unchanged, e.g. "|brandGoodRecommend".
     */
    public static final String BrandGoodRecommend = "brandGoodRecommend";
    public static final String BrandHotStyle = "brandHotStyle";
    public static final String BrandNewArrival = "brandNewArrival";
    public static final String CategoryBrand = "categoryBrand";
    public static final String CategoryChoice = "categoryChoice";
    public static final String ComponentBrandWall = "componentBrandWall";
    public static final String ComponentChannel1x2 = "componentChannel1x2";
    public static final String ComponentCustomer = "componentCustomer";
    public static final String ComponentEvent = "componentEvent";
    public static final String ComponentHotList = "componentHotList";
    public static final String ComponentHotListBanner = "componentHotListBanner";
    public static final String ComponentNewComer = "componentNewComer";
    /**
     * These search constants follow the same rule; they are ordinary strings, so send treats them
     * like any other non-Context argument and appends them through String.valueOf.
     */
    public static final String HomeSearch = "homeSearch";
    public static final String HotListBanner = "hotListBanner";
    public static final String HotListDetailBanner = "hotListDetailBanner";
    public static final String HotListDetailProduct = "hotListDetailProduct";
    public static final String HotListProduct = "hotListProduct";
    public static final String NavigationProduct = "navigationProduct";
    public static final String PersonalCenterRecommendation = "personalCenterRecommendation";
    public static final String PersonalCenterVipRecommendation = "personalCenterVipRecommendation";
    public static final String ProductDetailRecommend = "productDetailRecommend";
    public static final String ProductList = "productList";
    public static final String RecommendForU = "recommendForU";
    public static final String SearchDiscovery = "searchDiscovery";
    public static final String SearchHistory = "searchHistory";
    public static final String SearchResult = "searchResult";
    public static final String SearchSecondHand = "searchSecondHand";
    public static final String SearchSuggestion = "searchSuggestion";

    /**
     * Each on method forwards its arguments without looking at them; called with none, this one
     * logs exactly "AbroadShippingAndNewArriveProductExpose" and nothing more.
     */
    public static void onAbroadShippingAndNewArriveProductExpose(Object... args) {
        send("AbroadShippingAndNewArriveProductExpose", args);
    }

    /**
     * Login screen buttons: which button was pressed is carried only by the event name, never by
     * an argument, so a new button needs a new method and literal.
     */
    public static void onAccountLoginBtnAliPay(Object... args) {
        send("AccountLoginBtnAliPay", args);
    }

    public static void onAccountLoginBtnClose(Object... args) {
        send("AccountLoginBtnClose", args);
    }

    public static void onAccountLoginBtnForgetPass(Object... args) {
        send("AccountLoginBtnForgetPass", args);
    }

    /**
     * A call such as onAccountLoginBtnNext(activity) logs "AccountLoginBtnNext|" followed by the
     * activity's simple class name, because an Activity is a Context.
     */
    public static void onAccountLoginBtnNext(Object... args) {
        send("AccountLoginBtnNext", args);
    }

    public static void onAccountLoginBtnSwitchCode(Object... args) {
        send("AccountLoginBtnSwitchCode", args);
    }

    public static void onAccountLoginBtnTaobao(Object... args) {
        send("AccountLoginBtnTaobao", args);
    }

    public static void onAccountLoginBtnWechat(Object... args) {
        send("AccountLoginBtnWechat", args);
    }

    public static void onAccountLoginBtnWeibo(Object... args) {
        send("AccountLoginBtnWeibo", args);
    }

    /**
     * Extra arguments are appended in call order, so onAddOnItemClick(ctx, 12, "a") gives the
     * event name, the class name of ctx, then "|12|a".
     */
    public static void onAddOnItemClick(Object... args) {
        send("AddOnItemClick", args);
    }

    /**
     * Beauty channel events: all share the Beauty prefix in the literal, so the records of one
     * channel can be picked out by that prefix alone.
     */
    public static void onBeautyBrandWallClick(Object... args) {
        send("BeautyBrandWallClick", args);
    }

    public static void onBeautyBrandWallMoreClick(Object... args) {
        send("BeautyBrandWallMoreClick", args);
    }

    public static void onBeautyCMSClick(Object... args) {
        send("BeautyCMSClick", args);
    }

    /**
     * CMSIndex and CMSClick are separate names; send writes one line per call and never merges an
     * index record with a click record.
     */
    public static void onBeautyCMSIndex(Object... args) {
        send("BeautyCMSIndex", args);
    }

    public static void onBeautyCategoryClick(Object... args) {
        send("BeautyCategoryClick", args);
    }

    public static void onBeautyEventClick(Object... args) {
        send("BeautyEventClick", args);
    }

    public static void onBeautyEventImageClick(Object... args) {
        send("BeautyEventImageClick", args);
    }

    public static void onBeautyEventImagesClick(Object... args) {
        send("BeautyEventImagesClick", args);
    }

    public static void onBeautyEventJournalClick(Object... args) {
        send("BeautyEventJournalClick", args);
    }

    public static void onBeautyEventList(Object... args) {
        send("BeautyEventList", args);
    }

    public static void onBeautyEventProductClick(Object... args) {
        send("BeautyEventProductClick", args);
    }

    /**
     * A null element still produces a record: onBeautyEventProducts(ctx, null) ends in "|null",
     * because String.valueOf turns null into that text.
     */
    public static void onBeautyEventProducts(Object... args) {
        send("BeautyEventProducts", args);
    }

    public static void onBeautyH5BannerClick(Object... args) {
        send("BeautyH5BannerClick", args);
    }

    public static void onBeautyMKTBannerClick(Object... args) {
        send("BeautyMKTBannerClick", args);
    }

    public static void onBeautyResidentBrandProductClick(Object... args) {
        send("BeautyResidentBrandProductClick", args);
    }

    public static void onBeautyStarPicksClick(Object... args) {
        send("BeautyStarPicksClick", args);
    }

    public static void onBeautyStarPicksProductClick(Object... args) {
        send("BeautyStarPicksProductClick", args);
    }

    public static void onBeautyTodaySaleClick(Object... args) {
        send("BeautyTodaySaleClick", args);
    }

    public static void onBeautyTodaySelectionClick(Object... args) {
        send("BeautyTodaySelectionClick", args);
    }

    /**
     * Close and next are two separate names; calling both logs two lines, in the order the calls
     * are made.
     */
    public static void onBindPhoneBtnClose(Object... args) {
        send("BindPhoneBtnClose", args);
    }

    public static void onBindPhoneBtnNext(Object... args) {
        send("BindPhoneBtnNext", args);
    }

    /**
     * Click and Expose variants of a brand module share a stem and differ only in the suffix, so a
     * rename must change the literal and the method together.
     */
    public static void onBrandHotClick(Object... args) {
        send("BrandHotClick", args);
    }

    public static void onBrandHotItemExpose(Object... args) {
        send("BrandHotItemExpose", args);
    }

    public static void onBrandIndexClick(Object... args) {
        send("BrandIndexClick", args);
    }

    public static void onBrandNewClick(Object... args) {
        send("BrandNewClick", args);
    }

    public static void onBrandNewItemExpose(Object... args) {
        send("BrandNewItemExpose", args);
    }

    public static void onBrandRecommedItemExpose(Object... args) {
        send("BrandRecommedItemExpose", args);
    }

    public static void onBrandRecommendClick(Object... args) {
        send("BrandRecommendClick", args);
    }

    /**
     * Buyer product share events: there is one method per share target, and the target is never
     * read from the arguments.
     */
    public static void onBuyerProductBannerClick(Object... args) {
        send("BuyerProductBannerClick", args);
    }

    public static void onBuyerProductShareClick(Object... args) {
        send("BuyerProductShareClick", args);
    }

    public static void onBuyerProductShareDingding(Object... args) {
        send("BuyerProductShareDingding", args);
    }

    public static void onBuyerProductShareWechat(Object... args) {
        send("BuyerProductShareWechat", args);
    }

    public static void onBuyerProductShareWechatMoment(Object... args) {
        send("BuyerProductShareWechatMoment", args);
    }

    public static void onBuyerProductShareWeibo(Object... args) {
        send("BuyerProductShareWeibo", args);
    }

    /**
     * Cart events: an argument that is a Context is logged by its simple class name, not by its
     * toString text; any other object uses its toString.
     */
    public static void onCartPriceDownClick(Object... args) {
        send("CartPriceDownClick", args);
    }

    public static void onCartRecommendClick(Object... args) {
        send("CartRecommendClick", args);
    }

    public static void onCartWishAnchorClick(Object... args) {
        send("CartWishAnchorClick", args);
    }

    /**
     * A collection passed as a single argument is appended through its own toString, so a List
     * prints as its bracketed elements inside one field.
     */
    public static void onCategoryBannerClick(Object... args) {
        send("CategoryBannerClick", args);
    }

    public static void onCategoryBrandClick(Object... args) {
        send("CategoryBrandClick", args);
    }

    public static void onCategoryChoiceBrandClick(Object... args) {
        send("CategoryChoiceBrandClick", args);
    }

    public static void onCategoryRecommendCategoryClick(Object... args) {
        send("CategoryRecommendCategoryClick", args);
    }

    public static void onCategoryThirdCategoryClick(Object... args) {
        send("CategoryThirdCategoryClick", args);
    }

    public static void onCategoryTotalBrandClick(Object... args) {
        send("CategoryTotalBrandClick", args);
    }

    /**
     * Like every method here this returns nothing and throws nothing of its own, so a caller
     * cannot tell from the call whether the record was kept.
     */
    public static void onCheckOutALiPayEvent(Object... args) {
        send("CheckOutALiPayEvent", args);
    }

    public static void onCheckOutWeChatEvent(Object... args) {
        send("CheckOutWeChatEvent", args);
    }

    public static void onCheckoutMorePaymthodClick(Object... args) {
        send("CheckoutMorePaymthodClick", args);
    }

    /**
     * Contact-us events: phone, WeChat and Weibo each have their own name rather than one event
     * with a channel argument.
     */
    public static void onContactUsPhoneClick(Object... args) {
        send("ContactUsPhoneClick", args);
    }

    public static void onContactUsWechatClick(Object... args) {
        send("ContactUsWechatClick", args);
    }

    public static void onContactUsWeiboClick(Object... args) {
        send("ContactUsWeiboClick", args);
    }

    /**
     * CrossBorder channel events mirror the Beauty set: CMS index and click, category, event
     * images, list, products, MKT banner and today sale.
     */
    public static void onCrossBorderCMSClick(Object... args) {
        send("CrossBorderCMSClick", args);
    }

    public static void onCrossBorderCMSIndex(Object... args) {
        send("CrossBorderCMSIndex", args);
    }

    public static void onCrossBorderCategoryClick(Object... args) {
        send("CrossBorderCategoryClick", args);
    }

    public static void onCrossBorderEventImageClick(Object... args) {
        send("CrossBorderEventImageClick", args);
    }

    public static void onCrossBorderEventImagesClick(Object... args) {
        send("CrossBorderEventImagesClick", args);
    }

    public static void onCrossBorderEventList(Object... args) {
        send("CrossBorderEventList", args);
    }

    public static void onCrossBorderEventProducts(Object... args) {
        send("CrossBorderEventProducts", args);
    }

    public static void onCrossBorderMKTBannerClick(Object... args) {
        send("CrossBorderMKTBannerClick", args);
    }

    /**
     * ClickCount is only part of the name; send counts nothing, and every call adds exactly one
     * line.
     */
    public static void onCrossBorderProductListClickCount(Object... args) {
        send("CrossBorderProductListClickCount", args);
    }

    public static void onCrossBorderTodaySaleClick(Object... args) {
        send("CrossBorderTodaySaleClick", args);
    }

    /**
     * The click and the expose of a detail recommendation go to two names; an exposure never
     * implies a click in the records.
     */
    public static void onDetailRecommendClick(Object... args) {
        send("DetailRecommendClick", args);
    }

    public static void onDetailRecommendProductExpose(Object... args) {
        send("DetailRecommendProductExpose", args);
    }

    public static void onEnteringBrandEntryClick(Object... args) {
        send("EnteringBrandEntryClick", args);
    }

    /**
     * EventList is the bare stem that the channel families prefix with their channel, such as
     * BeautyEventList or KidsEventList.
     */
    public static void onEventList(Object... args) {
        send("EventList", args);
    }

    /**
     * Find-back-password buttons: back, close and next each log a fixed name, just like the other
     * login-flow screens.
     */
    public static void onFindBackPasswordBtnBack(Object... args) {
        send("FindBackPasswordBtnBack", args);
    }

    public static void onFindBackPasswordBtnClose(Object... args) {
        send("FindBackPasswordBtnClose", args);
    }

    public static void onFindBackPasswordBtnNext(Object... args) {
        send("FindBackPasswordBtnNext", args);
    }

    public static void onFollowingBrandClick(Object... args) {
        send("FollowingBrandClick", args);
    }

    public static void onFollowingBrandProductClick(Object... args) {
        send("FollowingBrandProductClick", args);
    }

    /**
     * Home flash sales come in pairs per channel: ItemClick for one item and ItemMoreClick for the
     * more entry, each with its own literal.
     */
    public static void onHomeBeautyFlashSaleItemClick(Object... args) {
        send("HomeBeautyFlashSaleItemClick", args);
    }

    public static void onHomeBeautyFlashSaleItemMoreClick(Object... args) {
        send("HomeBeautyFlashSaleItemMoreClick", args);
    }

    public static void onHomeBrandWallClick(Object... args) {
        send("HomeBrandWallClick", args);
    }

    public static void onHomeBrandWallExpose(Object... args) {
        send("HomeBrandWallExpose", args);
    }

    /**
     * Expose events are sent once per call with no de-duplication, so a view reported twice by its
     * caller appears twice in the log.
     */
    public static void onHomeCategoryExpose(Object... args) {
        send("HomeCategoryExpose", args);
    }

    public static void onHomeChannel1x2Click(Object... args) {
        send("HomeChannel1x2Click", args);
    }

    public static void onHomeChannel1x2Expose(Object... args) {
        send("HomeChannel1x2Expose", args);
    }

    /**
     * Cnxh events cover the tab, the item click and the item exposure, each kept as spelled here.
     */
    public static void onHomeCnxhItemClick(Object... args) {
        send("HomeCnxhItemClick", args);
    }

    public static void onHomeCnxhItemExpose(Object... args) {
        send("HomeCnxhItemExpose", args);
    }

    public static void onHomeCnxhTabClick(Object... args) {
        send("HomeCnxhTabClick", args);
    }

    public static void onHomeCrossBorderFlashSaleItemClick(Object... args) {
        send("HomeCrossBorderFlashSaleItemClick", args);
    }

    public static void onHomeCrossBorderFlashSaleItemMoreClick(Object... args) {
        send("HomeCrossBorderFlashSaleItemMoreClick", args);
    }

    public static void onHomeCustomerVipExpose(Object... args) {
        send("HomeCustomerVipExpose", args);
    }

    public static void onHomeHotListExpose(Object... args) {
        send("HomeHotListExpose", args);
    }

    public static void onHomeHotListProductExpose(Object... args) {
        send("HomeHotListProductExpose", args);
    }

    public static void onHomeKidsFlashSaleItemClick(Object... args) {
        send("HomeKidsFlashSaleItemClick", args);
    }

    public static void onHomeKidsFlashSaleItemMoreClick(Object... args) {
        send("HomeKidsFlashSaleItemMoreClick", args);
    }

    public static void onHomeLifeStyleFlashSaleItemClick(Object... args) {
        send("HomeLifeStyleFlashSaleItemClick", args);
    }

    public static void onHomeLifeStyleFlashSaleItemMoreClick(Object... args) {
        send("HomeLifeStyleFlashSaleItemMoreClick", args);
    }

    public static void onHomeMenFlashSaleItemClick(Object... args) {
        send("HomeMenFlashSaleItemClick", args);
    }

    public static void onHomeMenFlashSaleItemMoreClick(Object... args) {
        send("HomeMenFlashSaleItemMoreClick", args);
    }

    public static void onHomeNewComerExpose(Object... args) {
        send("HomeNewComerExpose", args);
    }

    /**
     * Numbers are appended as written, so a banner position of 0 gives "|0"; there is no range or
     * sign check on any argument.
     */
    public static void onHomePageBannerClickCount(Object... args) {
        send("HomePageBannerClickCount", args);
    }

    public static void onHomePageTabMKTBannerClickEvent(Object... args) {
        send("HomePageTabMKTBannerClickEvent", args);
    }

    /**
     * HomeRecommend events mirror the channel families and add entries of their own, such as buyer
     * recommendation, hot brand, new member and today sale.
     */
    public static void onHomeRecommendBuyerRecommendClick(Object... args) {
        send("HomeRecommendBuyerRecommendClick", args);
    }

    public static void onHomeRecommendCMSClick(Object... args) {
        send("HomeRecommendCMSClick", args);
    }

    public static void onHomeRecommendCMSIndex(Object... args) {
        send("HomeRecommendCMSIndex", args);
    }

    public static void onHomeRecommendCategoryClick(Object... args) {
        send("HomeRecommendCategoryClick", args);
    }

    public static void onHomeRecommendEventImageClick(Object... args) {
        send("HomeRecommendEventImageClick", args);
    }

    public static void onHomeRecommendEventImagesClick(Object... args) {
        send("HomeRecommendEventImagesClick", args);
    }

    public static void onHomeRecommendEventList(Object... args) {
        send("HomeRecommendEventList", args);
    }

    public static void onHomeRecommendEventProducts(Object... args) {
        send("HomeRecommendEventProducts", args);
    }

    public static void onHomeRecommendFlashSaleItemClick(Object... args) {
        send("HomeRecommendFlashSaleItemClick", args);
    }

    public static void onHomeRecommendFlashSaleItemMoreClick(Object... args) {
        send("HomeRecommendFlashSaleItemMoreClick", args);
    }

    public static void onHomeRecommendHotBrandClick(Object... args) {
        send("HomeRecommendHotBrandClick", args);
    }

    public static void onHomeRecommendNewMemberClick(Object... args) {
        send("HomeRecommendNewMemberClick", args);
    }

    public static void onHomeRecommendOverseasDirectMailClick(Object... args) {
        send("HomeRecommendOverseasDirectMailClick", args);
    }

    public static void onHomeRecommendTodayBigBrandClick(Object... args) {
        send("HomeRecommendTodayBigBrandClick", args);
    }

    public static void onHomeRecommendTodaySaleClick(Object... args) {
        send("HomeRecommendTodaySaleClick", args);
    }

    /**
     * The home search bar has a name of its own, separate from SearchBarClick further down, so the
     * two entry points stay apart in the log.
     */
    public static void onHomeSearchBarClick(Object... args) {
        send("HomeSearchBarClick", args);
    }

    public static void onHomeSellingPointBrandWallClick(Object... args) {
        send("HomeSellingPointBrandWallClick", args);
    }

    /**
     * HomeSignInClick marks the home entry, while the SignIn events further down come from the
     * sign-in page itself.
     */
    public static void onHomeSignInClick(Object... args) {
        send("HomeSignInClick", args);
    }

    public static void onHomeSiloClick(Object... args) {
        send("HomeSiloClick", args);
    }

    public static void onHomeSpecialEventExpose(Object... args) {
        send("HomeSpecialEventExpose", args);
    }

    public static void onHomeSpecialEventItemClick(Object... args) {
        send("HomeSpecialEventItemClick", args);
    }

    public static void onHomeSpecialEventMoreClick(Object... args) {
        send("HomeSpecialEventMoreClick", args);
    }

    public static void onHomeTodayEventExpose(Object... args) {
        send("HomeTodayEventExpose", args);
    }

    public static void onHomeTodayEventProductExpose(Object... args) {
        send("HomeTodayEventProductExpose", args);
    }

    public static void onHomeWomenFlashSaleItemClick(Object... args) {
        send("HomeWomenFlashSaleItemClick", args);
    }

    public static void onHomeWomenFlashSaleItemMoreClick(Object... args) {
        send("HomeWomenFlashSaleItemMoreClick", args);
    }

    /**
     * Hot-list events: banner click, banner expose and banner item expose are three names, so a
     * banner and its items are counted apart.
     */
    public static void onHotListBannerClick(Object... args) {
        send("HotListBannerClick", args);
    }

    public static void onHotListBannerExpose(Object... args) {
        send("HotListBannerExpose", args);
    }

    public static void onHotListBannerItemExpose(Object... args) {
        send("HotListBannerItemExpose", args);
    }

    public static void onHotListClick(Object... args) {
        send("HotListClick", args);
    }

    public static void onHotListEntryClick(Object... args) {
        send("HotListEntryClick", args);
    }

    /**
     * Input-code buttons: resend, switch to password and not-received each get a fixed literal
     * next to close and next.
     */
    public static void onInputCodeBtnClose(Object... args) {
        send("InputCodeBtnClose", args);
    }

    public static void onInputCodeBtnNext(Object... args) {
        send("InputCodeBtnNext", args);
    }

    public static void onInputCodeBtnResend(Object... args) {
        send("InputCodeBtnResend", args);
    }

    public static void onInputCodeBtnSwitchPass(Object... args) {
        send("InputCodeBtnSwitchPass", args);
    }

    public static void onInputCodeBtnUnreceive(Object... args) {
        send("InputCodeBtnUnreceive", args);
    }

    /**
     * Kids channel events follow the same nine-name pattern as Beauty and CrossBorder; only the
     * prefix in each literal differs.
     */
    public static void onKidsCMSClick(Object... args) {
        send("KidsCMSClick", args);
    }

    public static void onKidsCMSIndex(Object... args) {
        send("KidsCMSIndex", args);
    }

    public static void onKidsCategoryClick(Object... args) {
        send("KidsCategoryClick", args);
    }

    public static void onKidsEventImageClick(Object... args) {
        send("KidsEventImageClick", args);
    }

    public static void onKidsEventImagesClick(Object... args) {
        send("KidsEventImagesClick", args);
    }

    public static void onKidsEventList(Object... args) {
        send("KidsEventList", args);
    }

    public static void onKidsEventProducts(Object... args) {
        send("KidsEventProducts", args);
    }

    public static void onKidsMKTBannerClick(Object... args) {
        send("KidsMKTBannerClick", args);
    }

    public static void onKidsTodaySaleClick(Object... args) {
        send("KidsTodaySaleClick", args);
    }

    /**
     * Lifestyle channel events follow the same pattern; the literal keeps the spelling Lifestyle,
     * while the home flash-sale names use LifeStyle.
     */
    public static void onLifestyleCMSClick(Object... args) {
        send("LifestyleCMSClick", args);
    }

    public static void onLifestyleCMSIndex(Object... args) {
        send("LifestyleCMSIndex", args);
    }

    public static void onLifestyleCategoryClick(Object... args) {
        send("LifestyleCategoryClick", args);
    }

    public static void onLifestyleEventImageClick(Object... args) {
        send("LifestyleEventImageClick", args);
    }

    public static void onLifestyleEventImagesClick(Object... args) {
        send("LifestyleEventImagesClick", args);
    }

    public static void onLifestyleEventList(Object... args) {
        send("LifestyleEventList", args);
    }

    public static void onLifestyleEventProducts(Object... args) {
        send("LifestyleEventProducts", args);
    }

    public static void onLifestyleMKTBannerClick(Object... args) {
        send("LifestyleMKTBannerClick", args);
    }

    public static void onLifestyleTodaySaleClick(Object... args) {
        send("LifestyleTodaySaleClick", args);
    }

    /**
     * A single name for every live click; which live item was chosen can only come from the
     * arguments.
     */
    public static void onLiveClick(Object... args) {
        send("LiveClick", args);
    }

    /**
     * Login/register buttons mirror the account-login ones under their own prefix, so the two
     * screens stay apart in the records.
     */
    public static void onLoginRegisterBtnAlipay(Object... args) {
        send("LoginRegisterBtnAlipay", args);
    }

    public static void onLoginRegisterBtnClose(Object... args) {
        send("LoginRegisterBtnClose", args);
    }

    public static void onLoginRegisterBtnNext(Object... args) {
        send("LoginRegisterBtnNext", args);
    }

    public static void onLoginRegisterBtnSwitchPass(Object... args) {
        send("LoginRegisterBtnSwitchPass", args);
    }

    public static void onLoginRegisterBtnTaobao(Object... args) {
        send("LoginRegisterBtnTaobao", args);
    }

    public static void onLoginRegisterBtnWechat(Object... args) {
        send("LoginRegisterBtnWechat", args);
    }

    public static void onLoginRegisterBtnWeibo(Object... args) {
        send("LoginRegisterBtnWeibo", args);
    }

    /**
     * Account and phone success are chosen by which method the caller invokes, not by an argument.
     */
    public static void onLoginSucessAccount(Object... args) {
        send("LoginSucessAccount", args);
    }

    public static void onLoginSucessPhone(Object... args) {
        send("LoginSucessPhone", args);
    }

    /**
     * MKT banner events: the detail variant and the plain variant are distinct names for the two
     * places a banner can be tapped.
     */
    public static void onMKTBannerDetailEvent(Object... args) {
        send("MKTBannerDetailEvent", args);
    }

    public static void onMKTBannerEvent(Object... args) {
        send("MKTBannerEvent", args);
    }

    public static void onMeiLiZhiDetailClick(Object... args) {
        send("MeiLiZhiDetailClick", args);
    }

    /**
     * Men channel events repeat the channel pattern with the Men prefix.
     */
    public static void onMenCMSClick(Object... args) {
        send("MenCMSClick", args);
    }

    public static void onMenCMSIndex(Object... args) {
        send("MenCMSIndex", args);
    }

    public static void onMenCategoryClick(Object... args) {
        send("MenCategoryClick", args);
    }

    public static void onMenEventImageClick(Object... args) {
        send("MenEventImageClick", args);
    }

    public static void onMenEventImagesClick(Object... args) {
        send("MenEventImagesClick", args);
    }

    public static void onMenEventList(Object... args) {
        send("MenEventList", args);
    }

    public static void onMenEventProducts(Object... args) {
        send("MenEventProducts", args);
    }

    public static void onMenMKTBannerClick(Object... args) {
        send("MenMKTBannerClick", args);
    }

    public static void onMenTodaySaleClick(Object... args) {
        send("MenTodaySaleClick", args);
    }

    /**
     * My-order events: refund, search, and a tap on an order found by search each log their own
     * name.
     */
    public static void onMyOrderRefundClick(Object... args) {
        send("MyOrderRefundClick", args);
    }

    public static void onMyOrderSearchClick(Object... args) {
        send("MyOrderSearchClick", args);
    }

    public static void onMyOrderSearchOrderItemClick(Object... args) {
        send("MyOrderSearchOrderItemClick", args);
    }

    /**
     * Background picker events: cancel, the tap itself, each source (album, camera, Mei), save and
     * scroll are separate names.
     */
    public static void onMyPageBgCancelClick(Object... args) {
        send("MyPageBgCancelClick", args);
    }

    public static void onMyPageBgClick(Object... args) {
        send("MyPageBgClick", args);
    }

    public static void onMyPageBgFromAlbumClick(Object... args) {
        send("MyPageBgFromAlbumClick", args);
    }

    public static void onMyPageBgFromCameraClick(Object... args) {
        send("MyPageBgFromCameraClick", args);
    }

    public static void onMyPageBgFromMeiClick(Object... args) {
        send("MyPageBgFromMeiClick", args);
    }

    public static void onMyPageBgSaveClick(Object... args) {
        send("MyPageBgSaveClick", args);
    }

    public static void onMyPageBgScroll(Object... args) {
        send("MyPageBgScroll", args);
    }

    public static void onMyPageContactusClick(Object... args) {
        send("MyPageContactusClick", args);
    }

    public static void onMyPageSettingClick(Object... args) {
        send("MyPageSettingClick", args);
    }

    /**
     * NewArrival channel events repeat the channel pattern and add ProductList.
     */
    public static void onNewArrivalCMSClick(Object... args) {
        send("NewArrivalCMSClick", args);
    }

    public static void onNewArrivalCMSIndex(Object... args) {
        send("NewArrivalCMSIndex", args);
    }

    public static void onNewArrivalCategoryClick(Object... args) {
        send("NewArrivalCategoryClick", args);
    }

    public static void onNewArrivalEventImageClick(Object... args) {
        send("NewArrivalEventImageClick", args);
    }

    public static void onNewArrivalEventImagesClick(Object... args) {
        send("NewArrivalEventImagesClick", args);
    }

    public static void onNewArrivalEventList(Object... args) {
        send("NewArrivalEventList", args);
    }

    public static void onNewArrivalEventProducts(Object... args) {
        send("NewArrivalEventProducts", args);
    }

    /**
     * This literal keeps the underscore, so its records never match NewArrivalEventProducts above,
     * even though the two names differ by one character.
     */
    public static void onNewArrivalEvent_Products(Object... args) {
        send("NewArrivalEvent_Products", args);
    }

    public static void onNewArrivalMKTBannerClick(Object... args) {
        send("NewArrivalMKTBannerClick", args);
    }

    public static void onNewArrivalProductList(Object... args) {
        send("NewArrivalProductList", args);
    }

    public static void onNewArrivalTodaySaleClick(Object... args) {
        send("NewArrivalTodaySaleClick", args);
    }

    /**
     * A URL argument is appended verbatim through String.valueOf; nothing here shortens or encodes
     * it.
     */
    public static void onOpenUrl(Object... args) {
        send("OpenUrl", args);
    }

    /**
     * Order submission and, further down, payment success are separate names, so the log keeps a
     * submit line apart from a paid line.
     */
    public static void onOrderSubmit(Object... args) {
        send("OrderSubmit", args);
    }

    public static void onOverseaNavigationClick(Object... args) {
        send("OverseaNavigationClick", args);
    }

    public static void onPaySuccessEvent(Object... args) {
        send("PaySuccessEvent", args);
    }

    public static void onPersonalCenterRecommendProductExpose(Object... args) {
        send("PersonalCenterRecommendProductExpose", args);
    }

    public static void onPersonalCenterVipProductExpose(Object... args) {
        send("PersonalCenterVipProductExpose", args);
    }

    /**
     * PopupClick is the same for every popup; only the arguments can tell which popup was tapped.
     */
    public static void onPopupClick(Object... args) {
        send("PopupClick", args);
    }

    /**
     * Product list click, event and item exposure are three names; the exposure is logged per
     * call, like the other Expose events.
     */
    public static void onProductListClick(Object... args) {
        send("ProductListClick", args);
    }

    public static void onProductListEvent(Object... args) {
        send("ProductListEvent", args);
    }

    public static void onProductListItemExpose(Object... args) {
        send("ProductListItemExpose", args);
    }

    /**
     * Push events: daily, device-token API, subscribe and order each get a fixed literal.
     */
    public static void onPushDaily(Object... args) {
        send("PushDaily", args);
    }

    public static void onPushEventDeviceTokenApi(Object... args) {
        send("PushEventDeviceTokenApi", args);
    }

    public static void onPushEventSubscribe(Object... args) {
        send("PushEventSubscribe", args);
    }

    public static void onPushOrder(Object... args) {
        send("PushOrder", args);
    }

    /**
     * RecommendForU events: not-interested, product click and tag click are told apart by name
     * alone.
     */
    public static void onRecommendForUNotInterestedClick(Object... args) {
        send("RecommendForUNotInterestedClick", args);
    }

    public static void onRecommendForUProductClick(Object... args) {
        send("RecommendForUProductClick", args);
    }

    public static void onRecommendForUTagClick(Object... args) {
        send("RecommendForUTagClick", args);
    }

    public static void onRecommendShareClick(Object... args) {
        send("RecommendShareClick", args);
    }

    /**
     * Search events: bar, filters (brand, category, size), find, history, list exposure and
     * suggestion each log their own name.
     */
    public static void onSearchBarClick(Object... args) {
        send("SearchBarClick", args);
    }

    public static void onSearchFilterBrandClick(Object... args) {
        send("SearchFilterBrandClick", args);
    }

    public static void onSearchFilterCategoryClick(Object... args) {
        send("SearchFilterCategoryClick", args);
    }

    public static void onSearchFilterSizeClick(Object... args) {
        send("SearchFilterSizeClick", args);
    }

    public static void onSearchFindClick(Object... args) {
        send("SearchFindClick", args);
    }

    public static void onSearchHistoryClick(Object... args) {
        send("SearchHistoryClick", args);
    }

    public static void onSearchListItemExpose(Object... args) {
        send("SearchListItemExpose", args);
    }

    public static void onSearchSuggestionClick(Object... args) {
        send("SearchSuggestionClick", args);
    }

    /**
     * The second-category filters mirror the search filter trio under a different prefix, so the
     * same filter used on two pages is logged twice under two names.
     */
    public static void onSecondCategoryFilterBrandClick(Object... args) {
        send("SecondCategoryFilterBrandClick", args);
    }

    public static void onSecondCategoryFilterCategoryClick(Object... args) {
        send("SecondCategoryFilterCategoryClick", args);
    }

    public static void onSecondCategoryFilterSizeClick(Object... args) {
        send("SecondCategoryFilterSizeClick", args);
    }

    /**
     * Set-password buttons close and next follow the same pattern as the other login-flow screens.
     */
    public static void onSetPasswordBtnClose(Object... args) {
        send("SetPasswordBtnClose", args);
    }

    public static void onSetPasswordBtnNext(Object... args) {
        send("SetPasswordBtnNext", args);
    }

    /**
     * A product share is a single name, unlike the buyer product shares above, which split by
     * target.
     */
    public static void onShareProductEvent(Object... args) {
        send("ShareProductEvent", args);
    }

    /**
     * Shopping cart events: add to cart, Cnxh item exposure, one-key action and share each have
     * their own literal.
     */
    public static void onShoppingCartAddToCartClick(Object... args) {
        send("ShoppingCartAddToCartClick", args);
    }

    public static void onShoppingCartCnxhItemExpose(Object... args) {
        send("ShoppingCartCnxhItemExpose", args);
    }

    public static void onShoppingCartOneKeyClick(Object... args) {
        send("ShoppingCartOneKeyClick", args);
    }

    public static void onShoppingCartShareClick(Object... args) {
        send("ShoppingCartShareClick", args);
    }

    /**
     * Sign-in page events: the page click, CMS, cumulate prize and recommendation are separate
     * names.
     */
    public static void onSignInClick(Object... args) {
        send("SignInClick", args);
    }

    public static void onSignInCmsClick(Object... args) {
        send("SignInCmsClick", args);
    }

    public static void onSignInCumulatePrizeClick(Object... args) {
        send("SignInCumulatePrizeClick", args);
    }

    public static void onSignInRecommendClick(Object... args) {
        send("SignInRecommendClick", args);
    }

    public static void onSpecialLayoutDetail(Object... args) {
        send("SpecialLayoutDetail", args);
    }

    public static void onSubscribeEvent(Object... args) {
        send("SubscribeEvent", args);
    }

    /**
     * TabBarClick is one name for every tab; the only thing that can tell one tab from another is
     * the arguments.
     */
    public static void onTabBarClick(Object... args) {
        send("TabBarClick", args);
    }

    /**
     * TodayArrival events: navigation, see-more, today event, today event product and today event
     * see-more each log a fixed name.
     */
    public static void onTodayArrivalNavigationClick(Object... args) {
        send("TodayArrivalNavigationClick", args);
    }

    public static void onTodayArrivalSeeMoreClick(Object... args) {
        send("TodayArrivalSeeMoreClick", args);
    }

    public static void onTodayArrivalTodayEventClick(Object... args) {
        send("TodayArrivalTodayEventClick", args);
    }

    public static void onTodayArrivalTodayEventProductClick(Object... args) {
        send("TodayArrivalTodayEventProductClick", args);
    }

    public static void onTodayArrivalTodayEventSeeMoreClick(Object... args) {
        send("TodayArrivalTodayEventSeeMoreClick", args);
    }

    /**
     * The literal keeps the Ut prefix exactly as spelled in the method name.
     */
    public static void onUtHotListDetailClick(Object... args) {
        send("UtHotListDetailClick", args);
    }

    /**
     * WeexDemote records what the caller reports; send adds nothing beyond joining the arguments.
     */
    public static void onWeexDemote(Object... args) {
        send("WeexDemote", args);
    }

    public static void onWelfareBannerClick(Object... args) {
        send("WelfareBannerClick", args);
    }

    /**
     * Women channel events repeat the channel pattern with the Women prefix, ending with today
     * sale below.
     */
    public static void onWomenCMSClick(Object... args) {
        send("WomenCMSClick", args);
    }

    public static void onWomenCMSIndex(Object... args) {
        send("WomenCMSIndex", args);
    }

    public static void onWomenCategoryClick(Object... args) {
        send("WomenCategoryClick", args);
    }

    public static void onWomenEventImageClick(Object... args) {
        send("WomenEventImageClick", args);
    }

    public static void onWomenEventImagesClick(Object... args) {
        send("WomenEventImagesClick", args);
    }

    public static void onWomenEventList(Object... args) {
        send("WomenEventList", args);
    }

    public static void onWomenEventProducts(Object... args) {
        send("WomenEventProducts", args);
    }

    public static void onWomenMKTBannerClick(Object... args) {
        send("WomenMKTBannerClick", args);
    }

    /**
     * Last of the channel events; like every method above, it only picks the literal and hands the
     * arguments on to send.
     */
    public static void onWomenTodaySaleClick(Object... args) {
        send("WomenTodaySaleClick", args);
    }

    /**
     * 事件名加上各参数 (第一个常是页面的 Context, 只记其类名) 拼成一条埋点记录
     */
    private static void send(String event, Object... args) {
        // The record always starts with the event name; with no arguments it is the bare name,
        // e.g. "PopupClick".
        StringBuilder sb = new StringBuilder(event);
        // args is null only when a caller passes a null array, e.g. onPopupClick((Object[]) null);
        // the guard then logs the bare name instead of throwing.
        if (args != null) {
            for (Object arg : args) {
                // The separator goes before each argument, so n arguments add n separators and
                // there is never a trailing one: two arguments give "Name|a|b".
                sb.append('|');
                // A Context, such as an Activity, is logged by its simple class name instead of
                // its toString text; every other value, including null, goes through
                // String.valueOf.
                sb.append(arg instanceof android.content.Context ? arg.getClass().getSimpleName() : String.valueOf(arg));
            }
        }
        // One call to send makes exactly one info call on the Logger instance, with TAG and the
        // finished string.
        Logger.getInstance().info(TAG, sb.toString());
    }
}
