/*
 * Keeps a static lookup table from page class simple names to the page identifiers that get
 * reported, and answers lookups against it. getPageName fills the table through initPageNames
 * before every lookup, so callers need no setup call first. The fill runs only once, because the
 * table is populated only while it is empty. A name missing from the table is logged as a mapping
 * warning under the tag "spm" and yields null. AppServiceImp.getAppInfo reaches this table by
 * passing its spm argument as the class name.
 */
package com.lanvevio.android;

import com.lanvevio.android.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class PageNameMapping {

    /**
     * Shared by every caller in the process. It stays null until the first getPageName call and
     * afterwards holds the full table; nothing in this class removes entries.
     */
    private static Map<String, String> pageNames;

    /**
     * Can be called any number of times: after the first run the emptiness check finds the table
     * filled, and the method returns without adding anything.
     */
    private static void initPageNames() {

        // The map is created lazily on the first lookup rather than at class load.
        if (pageNames == null) {
            pageNames = new HashMap<String, String>();
        }

        // Filling only an empty map writes the whole table in one pass on the first lookup, and
        // later lookups skip past this block.
        if (pageNames.isEmpty()) {
            // Each key is the page class's simple name, written as a string so this table does not
            // need every page class in the build. The value string is what gets reported, so changing it
            // changes the reported page name.
            pageNames.put("WelComeActivity", "MeiPage_Welcome");
            // Keys must match the caller's simple name exactly, including case, because HashMap
            // compares strings with equals. For example, EditAddressActivity finds
            // MeiPage_AddAddress, but editAddressActivity finds nothing.
            pageNames.put("EditAddressActivity", "MeiPage_AddAddress");
            pageNames.put("AddressListActivity", "MeiPage_AddressList");
            pageNames.put("SelectDeliveryAddressActivity", "MeiPage_SelectAddressList");
            pageNames.put("AfterSaleServiceActivity", "MeiPage_RMAList");
            pageNames.put("WVActivity", "MeiPage_Web");
            pageNames.put("BaseCheckOutActivity", "MeiPage_CheckOut");
            pageNames.put("WXPayEntryActivity", "MeiPage_WXPayEntry");
            pageNames.put("BeautyBrandHomePageActivity", "MeiPage_Beauty_BrandMain");
            pageNames.put("BeautyBrandListActivity", "MeiPage_Beauty_BrandList");
            pageNames.put("BigBannerActivity", "MeiPage_BigBanner");
            pageNames.put("BrandMainActivity", "MeiPage_Brand");
            pageNames.put("BrandStoryActivity", "MeiPage_BrandStory");
            pageNames.put("UserModifyPasswordByAccountActivity", "MeiPage_ChangePassword");
            pageNames.put("ChangePhoneActivity", "MeiPage_ChangePhone");
            pageNames.put("Checkout_PayMethodActivity", "MeiPage_PayMethod");
            pageNames.put("Checkout_PaySuccessActivity", "MeiPage_PaySuccess");
            pageNames.put("CommentListActivity", "MeiPage_CommentList");
            pageNames.put("CommentSubmitActivity", "MeiPage_SubmitComment");
            pageNames.put("ContactDialogActivity", "MeiPage_ContactDialog");
            pageNames.put("CouponActivity", "MeiPage_CouponList");
            pageNames.put("CropImageActivity", "MeiPage_CropImage");
            pageNames.put("DimensionCodeActivity", "MeiPage_About");
            pageNames.put("EventFilterAllActivity", "MeiPage_Filter_All");
            pageNames.put("EventFilterBrandActivity", "MeiPage_Filter_Brand");
            pageNames.put("EventFilterSizeActivity", "MeiPage_Filter_Size");
            pageNames.put("EventFilterThirdCategoryActivity", "MeiPage_Filter_Category");
            pageNames.put("EventProductListActivity", "MeiPage_ProductList");
            // Fragments as well as activities appear as keys, so a lookup works with whatever
            // class name the caller reports, not only with screen-level activities.
            pageNames.put("GlamourFragment", "MeiPage_UserCenter");
            pageNames.put("GuaranteeActivity", "MeiPage_ProductGuarantee");
            pageNames.put("HelpActivity", "MeiPage_Help");
            pageNames.put("HomeActivity", "MeiPage_Home");
            // HomeActivity and HomePage are distinct keys, giving MeiPage_Home and
            // MeiPage_Home_Main respectively.
            pageNames.put("HomePage", "MeiPage_Home_Main");
            pageNames.put("HomePageBeautyMallFragment", "MeiPage_Home_BeautyMall");
            pageNames.put("HomePageHouseHoldFragment", "MeiPage_Home_HouseHold");
            pageNames.put("HomePageKidsFragment", "MeiPage_Home_Kids");
            pageNames.put("HomePageLadyFragment", "MeiPage_Home_Lady");
            pageNames.put("HomePageLandingActivity", "MeiPage_Home_Landing");
            pageNames.put("HomePageMenFragment", "MeiPage_Home_Men");
            pageNames.put("HomePageOnNewFragment", "MeiPage_Home_OnNew");
            pageNames.put("HomePageTodayHotFragment", "MeiPage_Home_TodayHot");
            pageNames.put("HomePageCrossBorderFragment", "MeiPage_Home_CrossBorder");
            pageNames.put("HowMeasureActivity", "MeiPage_Measure");
            pageNames.put("ImagePagerActivity", "MeiPage_ImagePager");
            pageNames.put("InvalidMerchandiseListActivity", "MeiPage_InvalidMerchandiseList");
            // The trailing digit is part of the key, so a lookup for LoginFragment without it
            // returns null.
            pageNames.put("LoginFragment1", "MeiPage_UserCenter_Login");
            pageNames.put("MagazineActivity", "MeiPage_Magazine");
            pageNames.put("MerchandiseActivity", "MeiPage_ProductDetail");
            pageNames.put("MgmCodeActivity", "MeiPage_Welfare_QRCode");
            pageNames.put("MgmInvestedActivity", "MeiPage_Welfare_Invitation");
            pageNames.put("MgmMainActivity", "MeiPage_Welfare_Main");
            pageNames.put("MgmRewardActivity", "MeiPage_Welfare_Reward");
            pageNames.put("MyBrandListActivity", "MeiPage_BrandList_Followed");
            pageNames.put("MyOrderActivity", "MeiPage_OrderList");
            pageNames.put("MyOrderAllOrderFragment", "MeiPage_OrderList_All");
            pageNames.put("MyOrderDeliveredFragment", "MeiPage_OrderList_Delivered");
            pageNames.put("MyOrderDetailsActivity", "MeiPage_OrderDetail");
            pageNames.put("MyOrderEvaluatingFragment", "MeiPage_OrderList_Evaluating");
            pageNames.put("MyOrderPaymentFragment", "MeiPage_OrderList_Payment");
            pageNames.put("MyOrderSendingFragment", "MeiPage_OrderList_Sending");
            pageNames.put("MyOrderCancelStatusActivity", "MeiPage_Refund");
            pageNames.put("NetWorkActivity", "MeiPage_Error_NetWork");
            pageNames.put("NormalFragment", "MeiPage_UserCenter_Normal");
            pageNames.put("PhotoActivity", "MeiPage_PhotoShow");
            pageNames.put("PicCropActivity", "MeiPage_CropPicture");
            pageNames.put("PickPhotoDialogActivity", "MeiPage_PickPhotoDialog");
            pageNames.put("PicSelectActivity", "MeiPage_PicFromAssets");
            pageNames.put("PicSelectFromMeiActivity", "MeiPage_PicFromMei");
            pageNames.put("ProfileActivity", "MeiPage_Profile");
            pageNames.put("ReturningGoodsLogisticsSubmitActivity", "MeiPage_RMA_ApplyPassed");
            pageNames.put("ReturningGoodsPolicyActivity", "MeiPage_RMA_Policy");
            pageNames.put("ReturningGoodsSelectionActivity", "MeiPage_RMA_SelectProduct");
            pageNames.put("ReturningGoodsServiceApplicationActivity", "MeiPage_RMA_Apply");
            pageNames.put("ReviseNameActivity", "MeiPage_ChangeNick");
            pageNames.put("SecondCategoryActivity", "MeiPage_SecondCategory");
            pageNames.put("SecondCategoryFilterAllActivity", "MeiPage_SecondFilter");
            pageNames.put("SecondCategoryFilterBrandActivity", "MeiPage_SecondFilter_Brand");
            pageNames.put("SecondCategoryFilterSizeActivity", "MeiPage_SecondFilter_Size");
            pageNames.put("SettingActivity", "MeiPage_Setting");
            pageNames.put("ShoppingCartActivity", "MeiPage_ShoppingCart");
            // ShoppingCartActivity and ShoppingCartFragment are separate keys with separate
            // values, so the reported name depends on which of the two class names is looked up.
            pageNames.put("ShoppingCartFragment", "MeiPage_ShoppingCart_F");
            pageNames.put("SizeFilterLandingActivity", "MeiPage_SizeFilterLanding");
            pageNames.put("SortPage", "MeiPage_Category");
            pageNames.put("SortPageBrandFragment", "MeiPage_BrandList");
            pageNames.put("SpecialLayoutWebViewActivity", "MeiPage_Web_SpecialLayout");
            pageNames.put("StarPicksActivity", "MeiPage_StarPicks");
            pageNames.put("ReturnGoodsDetailActivity", "MeiPage_RMA_SubmitInfo");
            pageNames.put("UrlDispatcher", "MeiPage_URLDispatch");
            pageNames.put("VipFragment", "MeiPage_UserCenter_Vip");
            pageNames.put("WebViewForMgmActivity", "MeiPage_WebForMgm");
            // 登录模块
            pageNames.put("UserLoginByAccountActivity", "MeiPage_Login_Account");
            pageNames.put("UserLoginByPhoneValidationCodeActivity", "MeiPage_Login_Phone");
            pageNames.put("BindPhoneDialog", "MeiPage_PopUp_BindPhone");
            pageNames.put("PhoneValidationCodeDialog", "MeiPage_PopUp_ValidateCode");
            pageNames.put("UserInputPhoneValidationCodeActivity", "MeiPage_InputValidateCode");
            pageNames.put("UserSettingPasswordActivity", "MeiPage_SetPassword");
            pageNames.put("UserFindBackPasswordActivity", "MeiPage_FindBackPassword");
            // mgm清单
            pageNames.put("MgmShoppingCartListActivity", "MeiPage_Buyers_SelProduct");
            pageNames.put("MgmShareListCreateActivity", "MeiPage_CreateBuyers");
            // A put on an existing key replaces its value, so after this line
            // MgmShareListCreateActivity resolves to MeiPage_ModifyBuyers, not the value written
            // on the line before.
            pageNames.put("MgmShareListCreateActivity", "MeiPage_ModifyBuyers");
            // The same replacement applies here: MgmShoppingCartListActivity, first written three
            // lines above, ends up mapped to MeiPage_ShareBuyers.
            pageNames.put("MgmShoppingCartListActivity", "MeiPage_ShareBuyers");
            // 新品到货
            pageNames.put("HomePageNewArrivalFragment", "MeiPage_HomeNewArrival");

            // History_coupon_list
            pageNames.put("CouponHistoryActivity", "MeiPage_HistoryCouponList");
            // category
            pageNames.put("SortPageBigBrandFragment", "MeiPage_Category_BigBrand");
            // The value wording need not follow the key wording: SortPageWomenFragment reports as
            // Category_Lady, and SortPageLifestyleFragment below reports as Category_HouseHold.
            pageNames.put("SortPageWomenFragment", "MeiPage_Category_Lady");
            pageNames.put("SortPageMenFragment", "MeiPage_Category_Men");
            pageNames.put("SortPageBeautyFragment", "MeiPage_Category_Beauty");
            pageNames.put("SortPageLifestyleFragment", "MeiPage_Category_HouseHold");
            pageNames.put("SortPageKidsFragment", "MeiPage_Category_Kids");

            //search
            pageNames.put("SearchActivity", "MeiPage_Search");
            pageNames.put("EventSearchActivity", "MeiPage_Search_List");

            //order
            pageNames.put("OrderSearchActivity", "MeiPage_SearchOrder");  // 搜索订单
            pageNames.put("MyOrderSearchAllActivity", "MeiPage_SearchOrderList");  // 订单搜索列表
            pageNames.put("MyOrderSearchAllFragment", "MeiPage_SearchOrderList_F");  // 订单搜索全部订单中订单状态
            pageNames.put("BigBrandCenterActivity", "MeiPage_EnteringBrand");  // 顶部大牌正门首页
            pageNames.put("HotManifestListActivity", "MeiPage_HotListContent");  // 潮流品类二级页
            pageNames.put("ManifestListActivity", "MeiPage_RecommendHotList");  // 潮流推荐二级页
            //扫码
            pageNames.put("ToolsCaptureActivity", "MeiPage_Scan");
            //签到
            pageNames.put("SignInActivity", "MeiPage_SignIn");
            //首页V3
            pageNames.put("HomePageNew", "MeiPage_HomeV3");
            pageNames.put("NewHomePageWeexFragment", "MeiPage_Weex");
            pageNames.put("NewHomePageMainFragment", "MeiPage_Choice");
            pageNames.put("NewHomePageLadyFragment", "MeiPage_FemaleClothing");
            pageNames.put("NewHomePageMenFragment", "MeiPage_MaleClothing");
            pageNames.put("NewHomePageBagFragment", "MeiPage_BagsAndLuggages");
            pageNames.put("NewHomePageShoesFragment", "MeiPage_Shoes");
            pageNames.put("NewHomePageBeautyFragment", "MeiPage_Beauty");
            pageNames.put("NewHomePageLifeStyleFragment", "MeiPage_Life");
            pageNames.put("NewHomePageOnNewFragment", "MeiPage_Upcoming");
            pageNames.put("NewHomePageKidsFragment", "MeiPage_Infant");
            pageNames.put("NewArriveActivity", "MeiPage_TodayNewArrival");
            pageNames.put("AbroadShippingActivity", "MeiPage_OverSeas");
            // Two keys can share one value. The AbroadShipping activity and fragment both report
            // MeiPage_OverSeas, so the reported name alone cannot tell which class was looked up.
            pageNames.put("AbroadShippingFragment", "MeiPage_OverSeas");
            pageNames.put("HomeRecommendFragment", "MeiPage_RecommendForYou");
            pageNames.put("PersonCenterFragment", "MeiPage_PersonalCenter");
            pageNames.put("CertificationActivity", "MeiPage_Authentication");
            pageNames.put("WeexActivity", "MeiPage_Weex_A");
            pageNames.put("WeexFragment", "MeiPage_Weex_Root");
            // This is the last entry. A new page needs its own put inside this block, before the
            // closing brace; otherwise looking it up only logs a warning and returns null.
            pageNames.put("MemberLevelActivity", "MeiPage_PersonalMemberGrade");


        }
    }

    /**
     * Returns the reported page name for a simple class name, or null when the name has no entry.
     * A null className also yields null, because HashMap accepts a null key and has no entry for
     * it.
     */
    public static String getPageName(String className) {
        // This call must come before the lookups below; otherwise the first call would read a null
        // map and throw NullPointerException.
        initPageNames();
        // A miss only logs and adds no default entry, so the same unknown name logs again on every
        // call.
        if (pageNames.get(className) == null) {
            Logger.getInstance().info("spm", "mapping warning : " + className + " is not found");
        }
        // Returns the same value checked above, so the caller gets null for every name that just
        // logged a warning.
        return pageNames.get(className);
    }

}
