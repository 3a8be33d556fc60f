/*
 * Maps page keys to tracking (SPM) codes kept in one static HashMap, plus two static fields that
 * hold the current and previous page names. getPageSpmMap builds the map on first use and rebuilds
 * it whenever it is found empty. Every call returns the same live map object.
 */
package com.lanvevio.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 从内存中获取Spm Code
 */
public class PageSpmCodes {
	/**
	 * Starts empty and is never written in this class, so callers must keep it and previousPage up
	 * to date themselves.
	 */
	public static String currentPage = "";
	public static String previousPage = "";
	/**
	 * Null until the first getPageSpmMap call.
	 */
	private static Map<String, String> pageSpmMap;

	/**
	 * Returns the shared map itself, not a copy, so a caller's put or remove changes what every
	 * later caller sees.
	 */
	public static Map<String, String> getPageSpmMap() {
		// The emptiness check means that clearing the returned map does not lose the codes: the
		// next call refills it.
		if(pageSpmMap == null || pageSpmMap.isEmpty()) {
			initPageSpmMap();
		}
		return pageSpmMap;
	}

	private static void initPageSpmMap() {
		// The existing map object is reused rather than replaced, so any reference a caller
		// already holds is refilled in place.
		if (pageSpmMap == null) {
			pageSpmMap = new HashMap<String, String>();
		}
		pageSpmMap.clear();
		// Lookups match keys exactly, so a misspelled key gets null from get. HashMap keeps no
		// insertion order, so iterating the map does not follow the order of these lines. A later
		// put with the same key would replace the earlier value.
		pageSpmMap.put("MeiPage_Welcome","a2o1p.8379998");
		pageSpmMap.put("MeiPage_Guide_Image","a2o1p.8296650");
		pageSpmMap.put("MeiPage_Home_Kids","a2o1p.8296657");
		pageSpmMap.put("MeiPage_BrandList_Followed","a2o1p.8296676");
		pageSpmMap.put("MeiPage_Home_Men","a2o1p.8296660");
		pageSpmMap.put("MeiPage_GetCoupon","a2o1p.8296648");
		pageSpmMap.put("MeiPage_CropImage","a2o1p.8296640");
		pageSpmMap.put("MeiPage_BrandList","a2o1p.8296710");
		pageSpmMap.put("MeiPage_BrandList_Silo","a2o1p.8296707");
		pageSpmMap.put("MeiPage_ExternalJump","a2o1p.8296622");
		pageSpmMap.put("MeiPage_Home_OnNew","a2o1p.8296661");
		pageSpmMap.put("MeiPage_PopUp_ValidateCode","a2o1p.8296722");
		pageSpmMap.put("MeiPage_PickPhotoDialog","a2o1p.8296689");
		pageSpmMap.put("MeiPage_RMA_Apply","a2o1p.8296696");
		pageSpmMap.put("MeiPage_ProductGuarantee","a2o1p.8296649");
		pageSpmMap.put("MeiPage_Welfare_Main","a2o1p.8296674");
		pageSpmMap.put("MeiPage_PaySuccess","a2o1p.8296635");
		pageSpmMap.put("MeiPage_OrderList_All","a2o1p.8296679");
		pageSpmMap.put("MeiPage_OrderList_Evaluating","a2o1p.8296681");
		pageSpmMap.put("MeiPage_Home","a2o1p.8296653");
		pageSpmMap.put("MeiPage_OrderList_Delivered","a2o1p.8296680");
		// Values are not checked in any way, and any string is accepted. This entry's first
		// segment differs from its neighbours' and is stored as given.
		pageSpmMap.put("MeiPage_Brand","a2141.10540327");
		pageSpmMap.put("MeiPage_About","a2o1p.8296641");
		pageSpmMap.put("MeiPage_RMA_SelectProduct","a2o1p.8296695");
		pageSpmMap.put("MeiPage_PopUp_BindPhone","a2o1p.8296620");
		pageSpmMap.put("MeiPage_ContactDialog","a2o1p.8296638");
		pageSpmMap.put("MeiPage_Home_Landing","a2o1p.8296659");
		pageSpmMap.put("MeiPage_RMA_ApplyPassed","a2o1p.8296693");
		pageSpmMap.put("MeiPage_Home_TodayHot","a2o1p.8296662");
		pageSpmMap.put("MeiPage_ProductDetail","a2o1p.8296671");
		pageSpmMap.put("MeiPage_CheckOut","a2o1p.8296725");
		pageSpmMap.put("MeiPage_UserCenter","a2o1p.8296619");
		pageSpmMap.put("MeiPage_BrandActivity","a2o1p.8296721");
		pageSpmMap.put("MeiPage_CommentList","a2o1p.8296636");
		pageSpmMap.put("MeiPage_Home_Main","a2o1p.8296654");
		pageSpmMap.put("MeiPage_PromotionDetail","a2o1p.8296727");
		pageSpmMap.put("MeiPage_Web_SpecialLayout","a2o1p.8296712");
		pageSpmMap.put("MeiPage_PicFromMei","a2o1p.8296691");
		pageSpmMap.put("MeiPage_Filter_All","a2o1p.8296643");
		pageSpmMap.put("MeiPage_SubmitComment","a2o1p.8296637");
		pageSpmMap.put("MeiPage_ChangePassword","a2o1p.8296632");
		pageSpmMap.put("MeiPage_Profile","a2o1p.8296692");
		pageSpmMap.put("MeiPage_UserCenter_Normal","a2o1p.8296685");
		pageSpmMap.put("MeiPage_Magazine","a2o1p.8296670");
		pageSpmMap.put("MeiPage_Category","a2o1p.8296709");
		pageSpmMap.put("MeiPage_Measure","a2o1p.8296665");
		pageSpmMap.put("MeiPage_Welfare_QRCode","a2o1p.8296672");
		pageSpmMap.put("MeiPage_OrderDetail","a2o1p.8296678");
		pageSpmMap.put("MeiPage_RMA_Policy","a2o1p.8296694");
		pageSpmMap.put("MeiPage_EventDays","a2o1p.8296642");
		pageSpmMap.put("MeiPage_RMA_SubmitInfo","a2o1p.8296714");
		pageSpmMap.put("MeiPage_SetPassword","a2o1p.8296617");
		pageSpmMap.put("MeiPage_InputValidateCode","a2o1p.8296616");
		pageSpmMap.put("MeiPage_Logistics","a2o1p.8296669");
		pageSpmMap.put("MeiPage_Home_BeautyMall","a2o1p.8296655");
		pageSpmMap.put("MeiPage_TariffRule","a2o1p.8296715");
		pageSpmMap.put("MeiPage_PicFromAssets","a2o1p.8296690");
		pageSpmMap.put("MeiPage_SecondCategory","a2o1p.8296698");
		pageSpmMap.put("MeiPage_BrandStory","a2o1p.8296631");
		pageSpmMap.put("MeiPage_ChangePhone","a2o1p.8296633");
		pageSpmMap.put("MeiPage_Classification","a2o1p.8296711");
		pageSpmMap.put("MeiPage_StarPicks","a2o1p.8296713");
		pageSpmMap.put("MeiPage_RMAList","a2o1p.8296726");
		pageSpmMap.put("MeiPage_Home_Lady","a2o1p.8296658");
		pageSpmMap.put("MeiPage_ProductList","a2o1p.8296647");
		pageSpmMap.put("MeiPage_SecondFilter","a2o1p.8296699");
		pageSpmMap.put("MeiPage_Guide_Video","a2o1p.8296651");
		pageSpmMap.put("MeiPage_Login_Account","a2o1p.8296618");
		pageSpmMap.put("MeiPage_URLDispatch","a2o1p.8296716");
		pageSpmMap.put("MeiPage_Beauty_Oversea","a2o1p.8296686");
		pageSpmMap.put("MeiPage_RMA_Detail","a2o1p.8296626");
		pageSpmMap.put("MeiPage_ChangeNick","a2o1p.8296697");
		pageSpmMap.put("MeiPage_OrderList_Sending","a2o1p.8296683");
		pageSpmMap.put("MeiPage_SecondFilter_Brand","a2o1p.8296700");
		pageSpmMap.put("MeiPage_WebForMgm","a2o1p.8296719");
		pageSpmMap.put("MeiPage_Help","a2o1p.8296652");
		pageSpmMap.put("MeiPage_Login_Phone","a2o1p.8296615");
		// MeiPage_ShoppingCart_F and MeiPage_ShoppingCart are separate keys with separate codes,
		// so callers must pick the exact one.
		pageSpmMap.put("MeiPage_ShoppingCart_F","a2o1p.8296706");
		pageSpmMap.put("MeiPage_Home_CrossBorder","a2o1p.8296663");
		pageSpmMap.put("MeiPage_Web","a2o1p.8296718");
		pageSpmMap.put("MeiPage_SizeFilterLanding","a2o1p.8296708");
		// The key is stored exactly as spelled here, and callers must use the same spelling to get
		// its code.
		pageSpmMap.put("MeiPage_Slio_Event_List","a2o1p.8296664");
		pageSpmMap.put("MeiPage_Beauty_BrandMain","a2o1p.8296627");
		pageSpmMap.put("MeiPage_FindBackPassword","a2o1p.8296621");
		pageSpmMap.put("MeiPage_SpecialSilo","a2o1p.8296723");
		pageSpmMap.put("MeiPage_Error_NetWork","a2o1p.8296684");
		pageSpmMap.put("MeiPage_UserCenter_Login","a2o1p.8296668");
		pageSpmMap.put("MeiPage_Setting","a2o1p.8296703");
		pageSpmMap.put("MeiPage_UserCenter_Vip","a2o1p.8296717");
		pageSpmMap.put("MeiPage_BindMail","a2o1p.8296720");
		pageSpmMap.put("MeiPage_Filter_Size","a2o1p.8296645");
		pageSpmMap.put("MeiPage_Filter_Brand","a2o1p.8296644");
		pageSpmMap.put("MeiPage_Segment","a2o1p.8296724");
		pageSpmMap.put("MeiPage_BigBanner","a2o1p.8296629");
		pageSpmMap.put("MeiPage_AddAddress","a2o1p.8296624");
		pageSpmMap.put("MeiPage_Filter_Category","a2o1p.8296646");
		pageSpmMap.put("MeiPage_PayMethod","a2o1p.8296634");
		pageSpmMap.put("MeiPage_Beauty_BrandList","a2o1p.8296628");
		pageSpmMap.put("MeiPage_Share","a2o1p.8296704");
		pageSpmMap.put("MeiPage_CropPicture","a2o1p.8296688");
		pageSpmMap.put("MeiPage_PhotoShow","a2o1p.8296687");
		pageSpmMap.put("MeiPage_InvalidMerchandiseList","a2o1p.8296667");
		pageSpmMap.put("MeiPage_OrderList_Payment","a2o1p.8296682");
		pageSpmMap.put("MeiPage_CouponList","a2o1p.8296639");
		pageSpmMap.put("MeiPage_AddressList","a2o1p.8296625");
		pageSpmMap.put("MeiPage_SecondFilter_Third","a2o1p.8296702");
		pageSpmMap.put("MeiPage_SecondFilter_Size","a2o1p.8296701");
		pageSpmMap.put("MeiPage_OrderList","a2o1p.8296677");
		pageSpmMap.put("MeiPage_Refund","a2o1p.9108215");
		pageSpmMap.put("MeiPage_ImagePager","a2o1p.8296666");
		pageSpmMap.put("MeiPage_Welfare_Reward","a2o1p.8296675");
		pageSpmMap.put("MeiPage_WXPayEntry","a2o1p.8297775");
		pageSpmMap.put("MeiPage_Welfare_Invitation","a2o1p.8296673");
		pageSpmMap.put("MeiPage_Home_HouseHold","a2o1p.8296656");
		pageSpmMap.put("MeiPage_ShoppingCart","a2o1p.8296705");
		pageSpmMap.put("MeiPage_CreateBuyers","a2o1p.8464388");
		pageSpmMap.put("MeiPage_ShareBuyers","a2o1p.8464390");
		pageSpmMap.put("MeiPage_ModifyBuyers","a2o1p.8464389");
		pageSpmMap.put("MeiPage_Buyers_SelProduct","a2o1p.8464387");
		// From here on, entries carry trailing notes naming the page. The code never reads them.
		pageSpmMap.put("MeiPage_HomeNewArrival","a2o1p.8803853");//新品版块
		pageSpmMap.put("MeiPage_HistoryCouponList","a2o1p.8953914");//历史优惠券列表页
		pageSpmMap.put("MeiPage_Category_BigBrand","a2141.9927059"); //首页分类（大牌）
		pageSpmMap.put("MeiPage_Category_Lady","a2141.9927060"); //首页分类（女装）
		pageSpmMap.put("MeiPage_Category_Men","a2141.9927061"); //首页分类（男装）
		pageSpmMap.put("MeiPage_Category_Beauty","a2141.9927062"); //首页分类（美容）
		pageSpmMap.put("MeiPage_Category_HouseHold","a2141.9927063"); //首页分类（居家）
		pageSpmMap.put("MeiPage_Category_Kids","a2141.9925800"); //首页分类（儿童）

		//搜索页面
		pageSpmMap.put("MeiPage_Search", "a2141.10130864"); //搜索页面
		// The search page and the search result list are tracked under two different keys.
		pageSpmMap.put("MeiPage_Search_List", "a2141.10130865"); //搜索列表页面

		pageSpmMap.put("MeiPage_EnteringBrand","a2141.10540326");//进驻品牌页
		pageSpmMap.put("MeiPage_HotListContent","a2141.10540329");//推荐热榜落地页

		pageSpmMap.put("MeiPage_RecommendHotList","a2141.10629936");//推荐热榜页面
		pageSpmMap.put("MeiPage_SelectAddressList","a2o1p.10738646");//选择收货地址
		pageSpmMap.put("MeiPage_Scan","a2141.11160418");//码上逛页面
		pageSpmMap.put("MeiPage_SignIn","a2o1p.11558916");//签到页面
		//----发现频道--------
		pageSpmMap.put("MeiPage_Discovery","a2o1p.11573826");//发现
		pageSpmMap.put("MeiPage_Discovery_Collection","a2o1p.11573846");//发现-我的收藏页
		//-----新首页--------------------
		pageSpmMap.put("MeiPage_HomeV3","a2o1p.11779475");//首页新版
		//-----商品分类页--------
		pageSpmMap.put("MeiPage_Weex","a2o1p.11926733");//weex
		// This block covers the home grid entries, one key per grid tile.
		pageSpmMap.put("MeiPage_Choice","a2o1p.11757307");//-首页模块宫格点击(推荐)
		pageSpmMap.put("MeiPage_FemaleClothing","a2o1p.11757315");//-首页模块宫格点击(女装)
		pageSpmMap.put("MeiPage_MaleClothing","a2o1p.11757319");//-首页模块宫格点击(男装)
		pageSpmMap.put("MeiPage_BagsAndLuggages","a2o1p.11757321");//-首页模块宫格点击(包&箱包)
		pageSpmMap.put("MeiPage_Shoes","a2o1p.11757326");//-首页模块宫格点击(鞋子)
		pageSpmMap.put("MeiPage_Beauty","a2o1p.11757331");//-首页模块宫格点击(美妆)
		pageSpmMap.put("MeiPage_Life","a2o1p.11757333");//-首页模块宫格点击(生活)
		pageSpmMap.put("MeiPage_Infant","a2o1p.11757335");//-首页模块宫格点击(婴童)
		//-----上新页
		pageSpmMap.put("MeiPage_Upcoming","a2o1p.11925481");//上新页
		//-----select页
		pageSpmMap.put("MeiPage_TodayNewArrival", "a2o1p.11908144");//今日上新
		pageSpmMap.put("MeiPage_OverSeas","a2o1p.11908149");//海外购
		pageSpmMap.put("MeiPage_RecommendForYou","a2o1p.11908154");//为你推荐
		//-----个人中心--------------------
		pageSpmMap.put("MeiPage_PersonalCenter","a2o1p.12553216");//个人中心
		//----- 身份认证 -------
		pageSpmMap.put("MeiPage_Authentication", "a2o1p.12040219");//身份认证
		// These two Weex keys carry no note and are separate from MeiPage_Weex, each with its own
		// code.
		pageSpmMap.put("MeiPage_Weex_A", "a2o1p.12542079");
		pageSpmMap.put("MeiPage_Weex_Root", "a2o1p.13146756");
		//------for_PersonalMemberGrade------
		pageSpmMap.put("MeiPage_PersonalMemberGrade", "a2o1p.b91553519");//个人会员等级
	}
}
