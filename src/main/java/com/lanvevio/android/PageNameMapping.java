package com.lanvevio.android;

import com.lanvevio.android.QRCode.tool.ToolsCaptureActivity;
import com.lanvevio.android.activity.AbroadShippingActivity;
import com.lanvevio.android.activity.AddressListActivity;
import com.lanvevio.android.activity.AfterSaleServiceActivity;
import com.lanvevio.android.activity.BaseCheckOutActivity;
import com.lanvevio.android.activity.BeautyBrandHomePageActivity;
import com.lanvevio.android.activity.BeautyBrandListActivity;
import com.lanvevio.android.activity.BigBannerActivity;
import com.lanvevio.android.activity.BigBrandCenterActivity;
import com.lanvevio.android.activity.BrandMainActivity;
import com.lanvevio.android.activity.BrandStoryActivity;
import com.lanvevio.android.activity.CertificationActivity;
import com.lanvevio.android.activity.ChangePhoneActivity;
import com.lanvevio.android.activity.Checkout_PayMethodActivity;
import com.lanvevio.android.activity.Checkout_PaySuccessActivity;
import com.lanvevio.android.activity.CommentListActivity;
import com.lanvevio.android.activity.CommentSubmitActivity;
import com.lanvevio.android.activity.ContactDialogActivity;
import com.lanvevio.android.activity.CouponActivity;
import com.lanvevio.android.activity.CouponHistoryActivity;
import com.lanvevio.android.activity.CropImageActivity;
import com.lanvevio.android.activity.DimensionCodeActivity;
import com.lanvevio.android.activity.EditAddressActivity;
import com.lanvevio.android.activity.EventFilterAllActivity;
import com.lanvevio.android.activity.EventFilterBrandActivity;
import com.lanvevio.android.activity.EventFilterSizeActivity;
import com.lanvevio.android.activity.EventFilterThirdCategoryActivity;
import com.lanvevio.android.activity.EventProductListActivity;
import com.lanvevio.android.activity.EventSearchActivity;
import com.lanvevio.android.activity.GuaranteeActivity;
import com.lanvevio.android.activity.HelpActivity;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.HomePageLandingActivity;
import com.lanvevio.android.activity.HotManifestListActivity;
import com.lanvevio.android.activity.HowMeasureActivity;
import com.lanvevio.android.activity.ImagePagerActivity;
import com.lanvevio.android.activity.InvalidMerchandiseListActivity;
import com.lanvevio.android.activity.MagazineActivity;
import com.lanvevio.android.activity.ManifestListActivity;
import com.lanvevio.android.activity.MemberLevelActivity;
import com.lanvevio.android.activity.MerchandiseActivity;
import com.lanvevio.android.activity.MgmCodeActivity;
import com.lanvevio.android.activity.MgmInvestedActivity;
import com.lanvevio.android.activity.MgmMainActivity;
import com.lanvevio.android.activity.MgmRewardActivity;
import com.lanvevio.android.activity.MgmShareListCreateActivity;
import com.lanvevio.android.activity.MgmShoppingCartListActivity;
import com.lanvevio.android.activity.MyBrandListActivity;
import com.lanvevio.android.activity.MyOrderActivity;
import com.lanvevio.android.activity.MyOrderCancelStatusActivity;
import com.lanvevio.android.activity.MyOrderDetailsActivity;
import com.lanvevio.android.activity.MyOrderSearchAllActivity;
import com.lanvevio.android.activity.NetWorkActivity;
import com.lanvevio.android.activity.NewArriveActivity;
import com.lanvevio.android.activity.OrderSearchActivity;
import com.lanvevio.android.activity.PhotoActivity;
import com.lanvevio.android.activity.PicCropActivity;
import com.lanvevio.android.activity.PicSelectActivity;
import com.lanvevio.android.activity.PicSelectFromMeiActivity;
import com.lanvevio.android.activity.PickPhotoDialogActivity;
import com.lanvevio.android.activity.ProfileActivity;
import com.lanvevio.android.activity.ReturnGoodsDetailActivity;
import com.lanvevio.android.activity.ReturningGoodsLogisticsSubmitActivity;
import com.lanvevio.android.activity.ReturningGoodsPolicyActivity;
import com.lanvevio.android.activity.ReturningGoodsSelectionActivity;
import com.lanvevio.android.activity.ReturningGoodsServiceApplicationActivity;
import com.lanvevio.android.activity.ReviseNameActivity;
import com.lanvevio.android.activity.SearchActivity;
import com.lanvevio.android.activity.SecondCategoryActivity;
import com.lanvevio.android.activity.SecondCategoryFilterAllActivity;
import com.lanvevio.android.activity.SecondCategoryFilterBrandActivity;
import com.lanvevio.android.activity.SecondCategoryFilterSizeActivity;
import com.lanvevio.android.activity.SelectDeliveryAddressActivity;
import com.lanvevio.android.activity.SettingActivity;
import com.lanvevio.android.activity.ShoppingCartActivity;
import com.lanvevio.android.activity.SignInActivity;
import com.lanvevio.android.activity.SizeFilterLandingActivity;
import com.lanvevio.android.activity.SpecialLayoutWebViewActivity;
import com.lanvevio.android.activity.StarPicksActivity;
import com.lanvevio.android.activity.UserFindBackPasswordActivity;
import com.lanvevio.android.activity.UserInputPhoneValidationCodeActivity;
import com.lanvevio.android.activity.UserLoginByAccountActivity;
import com.lanvevio.android.activity.UserLoginByPhoneValidationCodeActivity;
import com.lanvevio.android.activity.UserModifyPasswordByAccountActivity;
import com.lanvevio.android.activity.UserSettingPasswordActivity;
import com.lanvevio.android.activity.WelComeActivity;
import com.lanvevio.android.dialog.BindPhoneDialog;
import com.lanvevio.android.dialog.PhoneValidationCodeDialog;
import com.lanvevio.android.fragment.AbroadShippingFragment;
import com.lanvevio.android.fragment.GlamourFragment;
import com.lanvevio.android.fragment.HomePage;
import com.lanvevio.android.fragment.HomePageBeautyMallFragment;
import com.lanvevio.android.fragment.HomePageCrossBorderFragment;
import com.lanvevio.android.fragment.HomePageHouseHoldFragment;
import com.lanvevio.android.fragment.HomePageKidsFragment;
import com.lanvevio.android.fragment.HomePageLadyFragment;
import com.lanvevio.android.fragment.HomePageMenFragment;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.fragment.HomePageNewArrivalFragment;
import com.lanvevio.android.fragment.HomePageOnNewFragment;
import com.lanvevio.android.fragment.HomePageTodayHotFragment;
import com.lanvevio.android.fragment.HomeRecommendFragment;
import com.lanvevio.android.fragment.LoginFragment1;
import com.lanvevio.android.fragment.MyOrderAllOrderFragment;
import com.lanvevio.android.fragment.MyOrderDeliveredFragment;
import com.lanvevio.android.fragment.MyOrderEvaluatingFragment;
import com.lanvevio.android.fragment.MyOrderPaymentFragment;
import com.lanvevio.android.fragment.MyOrderSearchAllFragment;
import com.lanvevio.android.fragment.MyOrderSendingFragment;
import com.lanvevio.android.fragment.NewHomePageBagFragment;
import com.lanvevio.android.fragment.NewHomePageBeautyFragment;
import com.lanvevio.android.fragment.NewHomePageKidsFragment;
import com.lanvevio.android.fragment.NewHomePageLadyFragment;
import com.lanvevio.android.fragment.NewHomePageLifeStyleFragment;
import com.lanvevio.android.fragment.NewHomePageMainFragment;
import com.lanvevio.android.fragment.NewHomePageMenFragment;
import com.lanvevio.android.fragment.NewHomePageOnNewFragment;
import com.lanvevio.android.fragment.NewHomePageShoesFragment;
import com.lanvevio.android.fragment.NewHomePageWeexFragment;
import com.lanvevio.android.fragment.NormalFragment;
import com.lanvevio.android.fragment.PersonCenterFragment;
import com.lanvevio.android.fragment.ShoppingCartFragment;
import com.lanvevio.android.fragment.SortPage;
import com.lanvevio.android.fragment.SortPageBeautyFragment;
import com.lanvevio.android.fragment.SortPageBigBrandFragment;
import com.lanvevio.android.fragment.SortPageBrandFragment;
import com.lanvevio.android.fragment.SortPageKidsFragment;
import com.lanvevio.android.fragment.SortPageLifestyleFragment;
import com.lanvevio.android.fragment.SortPageMenFragment;
import com.lanvevio.android.fragment.SortPageWomenFragment;
import com.lanvevio.android.fragment.VipFragment;
import com.lanvevio.android.h5.WebViewForMgmActivity;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.weex.WeexActivity;
import com.lanvevio.android.weex.WeexFragment;
import com.lanvevio.android.windVane.WVActivity;
import com.lanvevio.android.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class PageNameMapping {

    /**
     * Keys are simple class names, not fully qualified ones. Two classes with the same simple name
     * in different packages would share one entry, and the later put wins.
     */
    private static Map<String, String> pageNames;

    /**
     * Builds the class-name-to-page-name table once. Later calls return at the isEmpty check
     * without changing anything. Nothing here synchronizes the check and the fill.
     */
    private static void initPageNames() {

        // The map is created lazily on the first lookup rather than at class load. That keeps all
        // the class literals below from being touched until a page name is first asked for.
        if (pageNames == null) {
            pageNames = new HashMap<String, String>();
        }

        // The table is filled only while it is empty. If an entry were put before this point, the
        // whole fill would be skipped and every other lookup would return null.
        if (pageNames.isEmpty()) {
            // Each key comes from a class literal rather than a typed string, so renaming a class
            // keeps its entry in step. The value string is what gets reported, so changing it
            // changes the reported page name.
            pageNames.put(WelComeActivity.class.getSimpleName(), "MeiPage_Welcome");
            pageNames.put(EditAddressActivity.class.getSimpleName(), "MeiPage_AddAddress");
            pageNames.put(AddressListActivity.class.getSimpleName(), "MeiPage_AddressList");
            pageNames.put(SelectDeliveryAddressActivity.class.getSimpleName(), "MeiPage_SelectAddressList");
            pageNames.put(AfterSaleServiceActivity.class.getSimpleName(), "MeiPage_RMAList");
            pageNames.put(WVActivity.class.getSimpleName(), "MeiPage_Web");
            pageNames.put(BaseCheckOutActivity.class.getSimpleName(), "MeiPage_CheckOut");
            pageNames.put(WXPayEntryActivity.class.getSimpleName(), "MeiPage_WXPayEntry");
            pageNames.put(BeautyBrandHomePageActivity.class.getSimpleName(), "MeiPage_Beauty_BrandMain");
            pageNames.put(BeautyBrandListActivity.class.getSimpleName(), "MeiPage_Beauty_BrandList");
            pageNames.put(BigBannerActivity.class.getSimpleName(), "MeiPage_BigBanner");
            pageNames.put(BrandMainActivity.class.getSimpleName(), "MeiPage_Brand");
            pageNames.put(BrandStoryActivity.class.getSimpleName(), "MeiPage_BrandStory");
            pageNames.put(UserModifyPasswordByAccountActivity.class.getSimpleName(), "MeiPage_ChangePassword");
            pageNames.put(ChangePhoneActivity.class.getSimpleName(), "MeiPage_ChangePhone");
            pageNames.put(Checkout_PayMethodActivity.class.getSimpleName(), "MeiPage_PayMethod");
            pageNames.put(Checkout_PaySuccessActivity.class.getSimpleName(), "MeiPage_PaySuccess");
            pageNames.put(CommentListActivity.class.getSimpleName(), "MeiPage_CommentList");
            pageNames.put(CommentSubmitActivity.class.getSimpleName(), "MeiPage_SubmitComment");
            pageNames.put(ContactDialogActivity.class.getSimpleName(), "MeiPage_ContactDialog");
            pageNames.put(CouponActivity.class.getSimpleName(), "MeiPage_CouponList");
            pageNames.put(CropImageActivity.class.getSimpleName(), "MeiPage_CropImage");
            pageNames.put(DimensionCodeActivity.class.getSimpleName(), "MeiPage_About");
            pageNames.put(EventFilterAllActivity.class.getSimpleName(), "MeiPage_Filter_All");
            pageNames.put(EventFilterBrandActivity.class.getSimpleName(), "MeiPage_Filter_Brand");
            pageNames.put(EventFilterSizeActivity.class.getSimpleName(), "MeiPage_Filter_Size");
            pageNames.put(EventFilterThirdCategoryActivity.class.getSimpleName(), "MeiPage_Filter_Category");
            pageNames.put(EventProductListActivity.class.getSimpleName(), "MeiPage_ProductList");
            // Fragments are keyed the same way as activities, so a screen and a tab inside it each
            // get their own page name.
            pageNames.put(GlamourFragment.class.getSimpleName(), "MeiPage_UserCenter");
            pageNames.put(GuaranteeActivity.class.getSimpleName(), "MeiPage_ProductGuarantee");
            pageNames.put(HelpActivity.class.getSimpleName(), "MeiPage_Help");
            pageNames.put(HomeActivity.class.getSimpleName(), "MeiPage_Home");
            // HomePage and HomePageNew further down are separate keys with separate names, so both
            // home layouts can be told apart.
            pageNames.put(HomePage.class.getSimpleName(), "MeiPage_Home_Main");
            pageNames.put(HomePageBeautyMallFragment.class.getSimpleName(), "MeiPage_Home_BeautyMall");
            pageNames.put(HomePageHouseHoldFragment.class.getSimpleName(), "MeiPage_Home_HouseHold");
            pageNames.put(HomePageKidsFragment.class.getSimpleName(), "MeiPage_Home_Kids");
            pageNames.put(HomePageLadyFragment.class.getSimpleName(), "MeiPage_Home_Lady");
            pageNames.put(HomePageLandingActivity.class.getSimpleName(), "MeiPage_Home_Landing");
            pageNames.put(HomePageMenFragment.class.getSimpleName(), "MeiPage_Home_Men");
            pageNames.put(HomePageOnNewFragment.class.getSimpleName(), "MeiPage_Home_OnNew");
            pageNames.put(HomePageTodayHotFragment.class.getSimpleName(), "MeiPage_Home_TodayHot");
            pageNames.put(HomePageCrossBorderFragment.class.getSimpleName(), "MeiPage_Home_CrossBorder");
            pageNames.put(HowMeasureActivity.class.getSimpleName(), "MeiPage_Measure");
            pageNames.put(ImagePagerActivity.class.getSimpleName(), "MeiPage_ImagePager");
            pageNames.put(InvalidMerchandiseListActivity.class.getSimpleName(), "MeiPage_InvalidMerchandiseList");
            pageNames.put(LoginFragment1.class.getSimpleName(), "MeiPage_UserCenter_Login");
            pageNames.put(MagazineActivity.class.getSimpleName(), "MeiPage_Magazine");
            pageNames.put(MerchandiseActivity.class.getSimpleName(), "MeiPage_ProductDetail");
            pageNames.put(MgmCodeActivity.class.getSimpleName(), "MeiPage_Welfare_QRCode");
            pageNames.put(MgmInvestedActivity.class.getSimpleName(), "MeiPage_Welfare_Invitation");
            pageNames.put(MgmMainActivity.class.getSimpleName(), "MeiPage_Welfare_Main");
            pageNames.put(MgmRewardActivity.class.getSimpleName(), "MeiPage_Welfare_Reward");
            pageNames.put(MyBrandListActivity.class.getSimpleName(), "MeiPage_BrandList_Followed");
            pageNames.put(MyOrderActivity.class.getSimpleName(), "MeiPage_OrderList");
            pageNames.put(MyOrderAllOrderFragment.class.getSimpleName(), "MeiPage_OrderList_All");
            pageNames.put(MyOrderDeliveredFragment.class.getSimpleName(), "MeiPage_OrderList_Delivered");
            pageNames.put(MyOrderDetailsActivity.class.getSimpleName(), "MeiPage_OrderDetail");
            pageNames.put(MyOrderEvaluatingFragment.class.getSimpleName(), "MeiPage_OrderList_Evaluating");
            pageNames.put(MyOrderPaymentFragment.class.getSimpleName(), "MeiPage_OrderList_Payment");
            pageNames.put(MyOrderSendingFragment.class.getSimpleName(), "MeiPage_OrderList_Sending");
            pageNames.put(MyOrderCancelStatusActivity.class.getSimpleName(), "MeiPage_Refund");
            pageNames.put(NetWorkActivity.class.getSimpleName(), "MeiPage_Error_NetWork");
            pageNames.put(NormalFragment.class.getSimpleName(), "MeiPage_UserCenter_Normal");
            pageNames.put(PhotoActivity.class.getSimpleName(), "MeiPage_PhotoShow");
            pageNames.put(PicCropActivity.class.getSimpleName(), "MeiPage_CropPicture");
            pageNames.put(PickPhotoDialogActivity.class.getSimpleName(), "MeiPage_PickPhotoDialog");
            pageNames.put(PicSelectActivity.class.getSimpleName(), "MeiPage_PicFromAssets");
            pageNames.put(PicSelectFromMeiActivity.class.getSimpleName(), "MeiPage_PicFromMei");
            pageNames.put(ProfileActivity.class.getSimpleName(), "MeiPage_Profile");
            pageNames.put(ReturningGoodsLogisticsSubmitActivity.class.getSimpleName(), "MeiPage_RMA_ApplyPassed");
            pageNames.put(ReturningGoodsPolicyActivity.class.getSimpleName(), "MeiPage_RMA_Policy");
            pageNames.put(ReturningGoodsSelectionActivity.class.getSimpleName(), "MeiPage_RMA_SelectProduct");
            pageNames.put(ReturningGoodsServiceApplicationActivity.class.getSimpleName(), "MeiPage_RMA_Apply");
            pageNames.put(ReviseNameActivity.class.getSimpleName(), "MeiPage_ChangeNick");
            pageNames.put(SecondCategoryActivity.class.getSimpleName(), "MeiPage_SecondCategory");
            pageNames.put(SecondCategoryFilterAllActivity.class.getSimpleName(), "MeiPage_SecondFilter");
            pageNames.put(SecondCategoryFilterBrandActivity.class.getSimpleName(), "MeiPage_SecondFilter_Brand");
            pageNames.put(SecondCategoryFilterSizeActivity.class.getSimpleName(), "MeiPage_SecondFilter_Size");
            pageNames.put(SettingActivity.class.getSimpleName(), "MeiPage_Setting");
            pageNames.put(ShoppingCartActivity.class.getSimpleName(), "MeiPage_ShoppingCart");
            // The cart activity and the cart fragment are different classes. The "_F" suffix keeps
            // their page names distinct.
            pageNames.put(ShoppingCartFragment.class.getSimpleName(), "MeiPage_ShoppingCart_F");
            pageNames.put(SizeFilterLandingActivity.class.getSimpleName(), "MeiPage_SizeFilterLanding");
            pageNames.put(SortPage.class.getSimpleName(), "MeiPage_Category");
            pageNames.put(SortPageBrandFragment.class.getSimpleName(), "MeiPage_BrandList");
            pageNames.put(SpecialLayoutWebViewActivity.class.getSimpleName(), "MeiPage_Web_SpecialLayout");
            pageNames.put(StarPicksActivity.class.getSimpleName(), "MeiPage_StarPicks");
            pageNames.put(ReturnGoodsDetailActivity.class.getSimpleName(), "MeiPage_RMA_SubmitInfo");
            // The key here is a dispatcher class, not a screen, so lookups made for URL dispatch
            // resolve to a page name too.
            pageNames.put(UrlDispatcher.class.getSimpleName(), "MeiPage_URLDispatch");
            pageNames.put(VipFragment.class.getSimpleName(), "MeiPage_UserCenter_Vip");
            pageNames.put(WebViewForMgmActivity.class.getSimpleName(), "MeiPage_WebForMgm");
            // 登录模块
            pageNames.put(UserLoginByAccountActivity.class.getSimpleName(), "MeiPage_Login_Account");
            pageNames.put(UserLoginByPhoneValidationCodeActivity.class.getSimpleName(), "MeiPage_Login_Phone");
            // Dialog classes are keyed by simple name as well, so a popup reports its own page
            // name rather than the page that hosts it.
            pageNames.put(BindPhoneDialog.class.getSimpleName(), "MeiPage_PopUp_BindPhone");
            pageNames.put(PhoneValidationCodeDialog.class.getSimpleName(), "MeiPage_PopUp_ValidateCode");
            pageNames.put(UserInputPhoneValidationCodeActivity.class.getSimpleName(), "MeiPage_InputValidateCode");
            pageNames.put(UserSettingPasswordActivity.class.getSimpleName(), "MeiPage_SetPassword");
            pageNames.put(UserFindBackPasswordActivity.class.getSimpleName(), "MeiPage_FindBackPassword");
            // mgm清单
            pageNames.put(MgmShoppingCartListActivity.class.getSimpleName(), "MeiPage_Buyers_SelProduct");
            pageNames.put(MgmShareListCreateActivity.class.getSimpleName(), "MeiPage_CreateBuyers");
            // MgmShareListCreateActivity was already put just above, so this put replaces
            // "MeiPage_CreateBuyers". Lookups for that class always return "MeiPage_ModifyBuyers".
            pageNames.put(MgmShareListCreateActivity.class.getSimpleName(), "MeiPage_ModifyBuyers");
            // This replaces the earlier "MeiPage_Buyers_SelProduct" value for the same key, so
            // MgmShoppingCartListActivity always maps to "MeiPage_ShareBuyers". One class can hold
            // only one page name.
            pageNames.put(MgmShoppingCartListActivity.class.getSimpleName(), "MeiPage_ShareBuyers");
            // 新品到货
            pageNames.put(HomePageNewArrivalFragment.class.getSimpleName(), "MeiPage_HomeNewArrival");

            // History_coupon_list
            pageNames.put(CouponHistoryActivity.class.getSimpleName(), "MeiPage_HistoryCouponList");
            // category
            pageNames.put(SortPageBigBrandFragment.class.getSimpleName(), "MeiPage_Category_BigBrand");
            pageNames.put(SortPageWomenFragment.class.getSimpleName(), "MeiPage_Category_Lady");
            pageNames.put(SortPageMenFragment.class.getSimpleName(), "MeiPage_Category_Men");
            pageNames.put(SortPageBeautyFragment.class.getSimpleName(), "MeiPage_Category_Beauty");
            pageNames.put(SortPageLifestyleFragment.class.getSimpleName(), "MeiPage_Category_HouseHold");
            pageNames.put(SortPageKidsFragment.class.getSimpleName(), "MeiPage_Category_Kids");

            //search
            pageNames.put(SearchActivity.class.getSimpleName(), "MeiPage_Search");
            pageNames.put(EventSearchActivity.class.getSimpleName(), "MeiPage_Search_List");

            //order
            pageNames.put(OrderSearchActivity.class.getSimpleName(), "MeiPage_SearchOrder");  // 搜索订单
            pageNames.put(MyOrderSearchAllActivity.class.getSimpleName(), "MeiPage_SearchOrderList");  // 订单搜索列表
            pageNames.put(MyOrderSearchAllFragment.class.getSimpleName(), "MeiPage_SearchOrderList_F");  // 订单搜索全部订单中订单状态
            pageNames.put(BigBrandCenterActivity.class.getSimpleName(), "MeiPage_EnteringBrand");  // 顶部大牌正门首页
            pageNames.put(HotManifestListActivity.class.getSimpleName(), "MeiPage_HotListContent");  // 潮流品类二级页
            pageNames.put(ManifestListActivity.class.getSimpleName(), "MeiPage_RecommendHotList");  // 潮流推荐二级页
            //扫码
            pageNames.put(ToolsCaptureActivity.class.getSimpleName(), "MeiPage_Scan");
            //签到
            pageNames.put(SignInActivity.class.getSimpleName(), "MeiPage_SignIn");
            //首页V3
            pageNames.put(HomePageNew.class.getSimpleName(), "MeiPage_HomeV3");
            pageNames.put(NewHomePageWeexFragment.class.getSimpleName(), "MeiPage_Weex");
            pageNames.put(NewHomePageMainFragment.class.getSimpleName(), "MeiPage_Choice");
            pageNames.put(NewHomePageLadyFragment.class.getSimpleName(), "MeiPage_FemaleClothing");
            pageNames.put(NewHomePageMenFragment.class.getSimpleName(), "MeiPage_MaleClothing");
            pageNames.put(NewHomePageBagFragment.class.getSimpleName(), "MeiPage_BagsAndLuggages");
            pageNames.put(NewHomePageShoesFragment.class.getSimpleName(), "MeiPage_Shoes");
            pageNames.put(NewHomePageBeautyFragment.class.getSimpleName(), "MeiPage_Beauty");
            pageNames.put(NewHomePageLifeStyleFragment.class.getSimpleName(), "MeiPage_Life");
            pageNames.put(NewHomePageOnNewFragment.class.getSimpleName(), "MeiPage_Upcoming");
            pageNames.put(NewHomePageKidsFragment.class.getSimpleName(), "MeiPage_Infant");
            pageNames.put(NewArriveActivity.class.getSimpleName(), "MeiPage_TodayNewArrival");
            pageNames.put(AbroadShippingActivity.class.getSimpleName(), "MeiPage_OverSeas");
            // Two different classes share one page name here, so a logged name alone cannot tell
            // the activity from the fragment.
            pageNames.put(AbroadShippingFragment.class.getSimpleName(), "MeiPage_OverSeas");
            pageNames.put(HomeRecommendFragment.class.getSimpleName(), "MeiPage_RecommendForYou");
            pageNames.put(PersonCenterFragment.class.getSimpleName(), "MeiPage_PersonalCenter");
            pageNames.put(CertificationActivity.class.getSimpleName(), "MeiPage_Authentication");
            // The Weex host activity and the root fragment get distinct names, so both appear
            // separately when looked up.
            pageNames.put(WeexActivity.class.getSimpleName(), "MeiPage_Weex_A");
            pageNames.put(WeexFragment.class.getSimpleName(), "MeiPage_Weex_Root");
            pageNames.put(MemberLevelActivity.class.getSimpleName(), "MeiPage_PersonalMemberGrade");


        }
    }

    /**
     * Callers must pass getSimpleName(), for example "HomeActivity", and get back "MeiPage_Home".
     * A fully qualified name never matches. An unknown name, or null, logs a warning and returns
     * null, so callers must handle null.
     */
    public static String getPageName(String className) {
        initPageNames();
        // The miss is logged on every call, so an unmapped page that keeps being looked up writes
        // a warning each time.
        if (pageNames.get(className) == null) {
            Logger.getInstance().info("spm", "mapping warning : " + className + " is not found");
        }
        // This looks the key up a second time instead of reusing the first result. The table is
        // never changed after the fill, so both lookups give the same answer.
        return pageNames.get(className);
    }

}
