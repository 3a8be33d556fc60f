/*
 * Builds signed request descriptors for the app's HTTP endpoints. Each ApiApp_ method fills a
 * fresh map of query parameters, often adding the stored session credential, the device id from
 * UTDevice or the app version, and hands it to createUrlParam with an endpoint path.
 * createUrlParam takes one timestamp, concatenates a fixed prefix, the map's values in key order
 * and that timestamp, hashes the result with Md5 into a "summary" entry, and wraps map, path and
 * region flag in a RequestParams2. The class keeps no state of its own: everything user-specific
 * is read from PreferenceUtils or router services at the moment a builder runs. A second group of
 * helpers builds a URL-encoded JSON attribution value that some builders add as followJsonStr
 * before signing, so it is covered by the summary.
 */
package com.lanvevio.android.common;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.service.AppStartupService;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.DeviceInfoUtils;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.update.common.Constants;
import com.lanvevio.android.util.StringUtils2;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口数据类
 */
public class ApiActions {
    /**
     * Tag text taken from the simple class name, so it follows a rename of the class with no
     * separate edit.
     */
    public static final String TAG = ApiActions.class.getSimpleName();

    /**
     * Parameter key for the session credential. Builders read the value from PreferenceUtils on
     * every call, so a login or logout changes what later requests carry without touching anything
     * here.
     */
    public static final String CREDENTIAL = "credential";
    /**
     * Parameter key for the device identifier returned by UTDevice.getUtdid; like every other
     * entry its value becomes part of the signed concatenation.
     */
    public static final String UTD_ID = "utdid";

    //获取退货单列表//onlineReturn/selectRmaList
    public static RequestParams2 ApiApp_ReturnGoodsList(int pageIndex){
        // String.valueOf passes any int through unchanged, including zero or negative pages. In
        // the signature the credential value comes before the page value, because "credential"
        // sorts before "pageIndex".
        Map<String, String> getParams = new HashMap<>();
        getParams.put("pageIndex", String.valueOf(pageIndex));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/onlineReturn/selectRmaList", getParams);
    }

    //申请售后成功 之后的提交反馈//onlineReturn/applyFeedback4Img
    public static RequestParams2 ApiApp_ApplyFeedback4Image(String rma_id){
        // The path carries a /v3 suffix while the sibling return-goods calls do not; the version
        // is just part of the path string, so each builder picks its own.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("rma_id", rma_id);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/onlineReturn/applyFeedback4Img/v3", getParams);
    }


    //是否开通意见反馈//mkt/isOpenFeedBack
    public static RequestParams2 ApiApp_OpenFeedback(){
        // Only the credential is sent, so the summary covers the prefix, that one value and the
        // timestamp; a null credential adds nothing to the concatenation but the key is still
        // present.
        Map<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mkt/isOpenFeedBack/v3", getParams);
    }


    /**
     *意见反馈//mkt/feedBack
     *@param orderNo  订单号
     *@param type   反馈类型
     *@param content 留言内容
     *@param images 反馈图片
     *@param phone 联系电话
     */

    public static RequestParams2 ApiApp_Feedback(String orderNo,String type,String content,String images,String phone){
        // All five arguments are stored even when null, since HashMap accepts null values. During
        // signing a null becomes an empty string, so a missing phone number leaves the other
        // values and their order in the summary unchanged.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("orderId", orderNo);
        getParams.put("type", type);
        getParams.put("content", content);
        getParams.put("imgUrls", images);
        getParams.put("telphone", phone);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mkt/feedBack/v3", getParams);
    }

    //取消售后申请 onlineReturn/cancelRmaApply
    public static RequestParams2 ApiApp_CancelRmaApply(String rma_id){
        // rma_id is the only business key here; the other after-sales builders use the same
        // spelling, so a rename on the server side has to be mirrored in all of them.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("rma_id", rma_id);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/onlineReturn/cancelRmaApply", getParams);
    }

    //售后服务//onlineReturn/getRmaDeatilInfo
    public static RequestParams2 ApiApp_AfterSalesDetail(String rma_id,int type){
        // The int type is sent as text under return_status, for example type 2 becomes "2".
        Map<String, String> getParams = new HashMap<>();
        getParams.put("rma_id", rma_id);
        getParams.put("return_status", String.valueOf(type));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/onlineReturn/getRmaDeatilInfo", getParams);
    }

    //商品详情//product/detail
    public static RequestParams2 ApiApp_ProductDetail(String categoryId, String productId, String userId, boolean isUseHkPath) {
        // The only builder that forwards a region flag: it reaches the private three-argument
        // createUrlParam and ends up in RequestParams2.setHkMode, whereas every other builder goes
        // through the two-argument overload that fixes the flag to false.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        getParams.put("productId", productId);
        getParams.put("userId", userId);
        return createUrlParam("/product/detail/v3", getParams, isUseHkPath);
    }

    //商品描述信息//product/description
    public static RequestParams2 ApiApp_ProductDescription(String productId) {
        // The product id alone is sent, with no credential, so the request and its summary do not
        // depend on who is logged in.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("productId", productId);
        return createUrlParam("/product/description/v3", getParams);
    }

    //猜你喜欢//product/hot
    public static RequestParams2 ApiApp_ProductHot(String categoryId, String productId) {
        // Uses the literals "utdid" and "credential", which equal UTD_ID and CREDENTIAL, so the
        // keys on the wire match the constant-based builders.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        getParams.put("productId", productId);
        getParams.put("utdid", UTDevice.getUtdid(AppDelegate.app));
        getParams.put("credential", PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/hot/v3", getParams);
    }

    //商品点评信息//product/review
    public static RequestParams2 ApiApp_ProductReview(int pageIndex, String productId) {
        // With keys pageIndex and productId the signing order is pageIndex first, because "pa"
        // sorts before "pr".
        Map<String, String> getParams = new HashMap<>();
        getParams.put("pageIndex", String.valueOf(pageIndex));
        getParams.put("productId", productId);
        return createUrlParam("/product/review/v3", getParams);
    }

    //预购优惠推荐商品列表//mgm/getPrepayRecomItemList
    public static RequestParams2 ApiApp_PrepayRecommendList(String productId) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("productId", productId);
        return createUrlParam("/mgm/getPrepayRecomItemList/v3", getParams);
    }

    //获取微博展示地址//myaccount/ajaxWeiboShowUrl
    public static RequestParams2 ApiApp_AjaxWeiBoShowUrl(String url) {
        Map<String, String> getParams = new HashMap<>();
        // A null url is replaced by an empty string before storing, so the url key is always
        // present even when the caller has nothing to pass.
        url = url == null ? "" : url;
        getParams.put("url", url);
        return createUrlParam("/myaccount/ajaxWeiboShowUrl/v3", getParams);
    }

    //APP商品详情颜色尺寸组//product/colorgroupsize
    public static RequestParams2 ApiApp_ProductColorAndSize(String categoryId, String productId) {
        // Both ids are stored as given, null included; no credential is sent.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        getParams.put("productId", productId);
        return createUrlParam("/product/colorgroupsize/v3", getParams);
    }

    //加入购物车//cart/add
    public static RequestParams2 ApiApp_CartAdd(String categoryId, String productId, String qty, String sizeId, String sizeValue) {
        Map<String, String> getParams = new HashMap<>();
        // Only categoryId is normalised from null to an empty string; productId, qty, sizeId and
        // sizeValue are stored as given. couponCode is always an empty string, so the key is
        // present but adds nothing to the signed concatenation.
        getParams.put("categoryId", categoryId == null ? "" : categoryId);
        getParams.put("productId", productId);
        getParams.put("qty", qty);
        getParams.put("sizeId", sizeId);
        getParams.put("sizeValue", sizeValue);
        getParams.put("couponCode", "");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/add/v3", getParams);
    }

    //获取单个产品的价格//product/getProductPrice
    public static RequestParams2 ApiApp_ProductPrice(String productId, String sizeId, int isPreSale) {
        // Argument names and keys differ: sizeId is sent as eventId and the int isPreSale as
        // userLevel text, so callers must put the event id and level in those slots.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("productId", productId);
        getParams.put("eventId", sizeId);
        getParams.put("userLevel", String.valueOf(isPreSale));
        return createUrlParam("/product/getProductPrice/v3", getParams);
    }

    //获取单个产品的价格列表//product/getProductPriceList
    public static RequestParams2 ApiApp_ProductPriceList(String productId, int isPrice) {
        // isPrice goes out under userLevel, the same key the single-price builder uses for its
        // level.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("productId", productId);
        getParams.put("userLevel", String.valueOf(isPrice));
        return createUrlParam("/product/getProductPriceList/v3", getParams);
    }

    //加入心愿单//cart/addWishList
    public static RequestParams2 ApiApp_AddToWish(String categoryId, String productId) {
        // categoryId is sent under eventId, not categoryId.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("eventId", categoryId);
        getParams.put("productId", productId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/addWishList/v3", getParams);
    }

    //送优惠券接口//coupon/grantTickets
    public static RequestParams2 ApiApp_GrantTicket(String schemeId) {
        // The coupon grant is tied to whichever credential is stored when the request is built.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("schemeId", schemeId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/coupon/grantTickets/v3", getParams);
    }

    //获取香港参数//customer/getHkParam
    public static RequestParams2 ApiApp_HKParam() {
        // An empty map is still signed: the summary is then the hash of the prefix plus the
        // timestamp only, and the map afterwards holds just timeStamp and summary.
        Map<String, String> getParams = new HashMap<>();
        return createUrlParam("/customer/getHkParam/v3", getParams);
    }

    //获取购物车信息//cart/view_new
    public static RequestParams2 ApiApp_GetCart(String productIds) {
        Map<String, String> getParams = new HashMap<>();
        // phoneCode is filled from DeviceInfoUtils.getMacAddress for the application context, read
        // afresh on each call.
        getParams.put("productIds", productIds);
        getParams.put("phoneCode", DeviceInfoUtils.getMacAddress(AppDelegate.app));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/view_new/v3", getParams);
    }

    //猜你喜欢//product/maybeLike
    public static RequestParams2 ApiApp_ProductMaybeLike(int pageIndex) {
        // No credential is sent; the page number is the only business value.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("pageIndex", String.valueOf(pageIndex));
        return createUrlParam("/product/maybeLike/v3", getParams);
    }

    //跟新心愿单产品点击次数/cart/updateWishListTrackPoit
    public static RequestParams2 ApiApp_UpdateWishListTrackPoint(String wishListIds) {
        // wishListIds is passed through as one string; any joining of several ids is left to the
        // caller.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("wishListIds", wishListIds);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/updateWishListTrackPoit/v3", getParams);
    }

    //心愿单加入购物车/cart/addWishListToCart
    public static RequestParams2 ApiApp_AddWishToCart(String categoryId, String productId, String wishListId, String qty, String sizeId, String sizeValue) {
        // Same keys as the cart-add builder plus wishListId, but categoryId is stored as given
        // here, null included, rather than being turned into an empty string.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        getParams.put("productId", productId);
        getParams.put("wishListId", wishListId);
        getParams.put("qty", qty);
        getParams.put("sizeId", sizeId);
        getParams.put("sizeValue", sizeValue);
        getParams.put("credential", PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/addWishListToCart/v3", getParams);
    }

    //获取全场满优惠/cart/getGlobalPromotionList
    public static RequestParams2 ApiApp_GlobalPromotion() {
        // Parameterless: only the timeStamp and summary entries added by the signer reach the
        // server.
        Map<String, String> getParams = new HashMap<>();
        return createUrlParam("/cart/getGlobalPromotionList/v3", getParams);
    }

    //批量加总个数//cart/batchUpdateProduct
    public static RequestParams2 ApiApp_BatchUpdateProduct(String product_Info) {
        // product_Info is sent under the plural key productsInfo.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("productsInfo", product_Info);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/batchUpdateProduct/v3", getParams);
    }

    //结算//checkout/info
    public static RequestParams2 ApiApp_CheckOut(String product_Info, int type) {
        // couponCode is the four-character text "null", not an empty value, so those characters
        // are part of the signed string. The type only picks the path: 2 goes to the cross-border
        // checkout, any other value such as 0, 1 or 3 to the standard one, with identical
        // parameters.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("productIds", product_Info);
        getParams.put("couponCode", "null");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        if (type == 2) {
            return createUrlParam("/checkout/crossBorder/v3", getParams);
        } else {
            return createUrlParam("/checkout/info/v3", getParams);
        }
    }

    //无效商品展示/cart/invalidProductView
    public static RequestParams2 ApiApp_InvalidProductList() {
        // Only the credential; the server decides which cart entries count as invalid.
        Map<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/invalidProductView/v3", getParams);
    }

    //批量删除/cart/batchDeleteProduct
    public static RequestParams2 ApiApp_BatchDeleteProduct(String shoppingbagIds, String wishListIds) {
        // Both id lists are stored even when one is null; the signer treats a null as an empty
        // string.
        Map<String, String> getParams = new HashMap<>();
        getParams.put("shoppingbagIds", shoppingbagIds);
        getParams.put("wishListIds", wishListIds);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/batchDeleteProduct/v3", getParams);
    }

    //一键加购//cart/onekeyAddCart
    public static RequestParams2 ApiApp_OneKeyAddCart() {
        Map<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/onekeyAddCart/v3", getParams);
    }

    //注册陪伴服务//eventdays/tips
    public static RequestParams2 ApiApp_EventDaysTips(String categoryId) {
        // Sends category, user id, credential and device id together; this path has no /v3 suffix,
        // unlike most builders.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        getParams.put("userId", PreferenceUtils.getUserId());
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("utdid", UTDevice.getUtdid(AppDelegate.app));
        return createUrlParam("/eventdays/tips", getParams);
    }

    //获取底部Bar图标//tabBarIcon/list
    public static RequestParams2 ApiApp_TabBarIconList(String version, String type) {
        // The type argument is sent under is_new_edition.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("version", version);
        getParams.put("is_new_edition", type);
        return createUrlParam("/tabBarIcon/list/v3", getParams);
    }

    //APP Home首页营销广告//home/marketingBannerNewZone
    public static RequestParams2 ApiApp_HomePageMarketingBanner(String siloId, String firstOpen) {
        HashMap<String, String> getParams = new HashMap<>();
        // The credential is always sent; silo_code is added only for a non-empty siloId.
        getParams.put("credential", PreferenceUtils.getUserCredentials());
        if (!TextUtils.isEmpty(siloId)) {
            getParams.put("silo_code", siloId);
        }
        if (!TextUtils.isEmpty(firstOpen)) {
            // This lower-case "timestamp" entry is added only together with firstOpen. It is a
            // different key from the "timeStamp" that createUrlParam appends, since HashMap keys
            // are case-sensitive, so both end up in the request.
            getParams.put("firstOpen", firstOpen);
            getParams.put("timestamp", System.currentTimeMillis() + "");
        }
        return createUrlParam("/home/marketingBannerNewZone/v3", getParams);
    }

    //检查版本//version/update
    public static RequestParams2 ApiApp_VersionUpdate() {
        HashMap<String, String> getParams = new HashMap<>();
        // Parameterless apart from the signer's entries.
        return createUrlParam("/version/update/v3", getParams);
    }

    //所有小公告//home/announce
    public static RequestParams2 ApiApp_HomeAnnounce() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/home/announce/v3", getParams);
    }

    //获取楼层event//silo/event
    public static RequestParams2 ApiApp_HomePageSiloEvent(String siloId, String pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        // siloId is sent under categoryId, and pageIndex stays the string the caller passed.
        getParams.put("categoryId", siloId);
        getParams.put("pageIndex", pageIndex);
        return createUrlParam("/silo/event/v3", getParams);
    }

    //获取首页event//home/event
    public static RequestParams2 ApiApp_HomePageHomeEvent(String pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("pageIndex", pageIndex);
        return createUrlParam("/home/event/v3", getParams);
    }

    //Upcoming预约//upcoming/subscribe
    public static RequestParams2 ApiApp_UpcomingSubscribe(String eventId, String isSubscribe) {
        HashMap<String, String> getParams = new HashMap<>();
        // isSubscribe is sent under the key subscribe.
        getParams.put("credential", PreferenceUtils.getUserCredentials());
        getParams.put("eventId", eventId);
        getParams.put("subscribe", isSubscribe);
        return createUrlParam("/upcoming/subscribe/v3", getParams);
    }

    //Upcoming//upcoming/index
    public static RequestParams2 ApiApp_HomePageUpcomingIndex(String pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        // The single argument is stored under the userId key, so whatever the caller passes in the
        // pageIndex slot reaches the server as userId.
        getParams.put("userId", pageIndex);
        return createUrlParam("/upcoming/index/v3", getParams);
    }


    //新人弹窗//home/newComerPopup
    public static RequestParams2 ApiApp_HomePageNewComerPopup() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/home/newComerPopup/v3", getParams);
    }

    /**
     * APP Home广告位//home/appBanner
     *
     * @param type 广告位类型, 为7时带上userId
     * @return
     */
    public static RequestParams2 ApiApp_HomePageAppBanner(int type, String userId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("type", String.valueOf(type));
        // Only type 7 adds userId, and a null or empty id is normalised to "" so the key is
        // present. Example: type 3 sends type=3 alone; type 7 with a null id sends type=7 and
        // userId="".
        if (7 == type) {
            userId = TextUtils.isEmpty(userId) ? "" : userId;
            getParams.put("userId", userId);
        }
        return createUrlParam("/home/appBanner/v3", getParams);
    }

    //New Zone (New Comer 专享)//home/newZoneEntrance
    public static RequestParams2 ApiApp_HomePageNewZoneEntrance() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only; the entry content depends on the stored session.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/home/newZoneEntrance/v3", getParams);
    }

    //品牌墙数据//brand/brandList
    public static RequestParams2 ApiApp_HomePageBrandList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/brand/brandList/v3", getParams);
    }

    /**
     * 推荐商品//home/recommendList
     *
     * @param page
     * @return
     */
    public static RequestParams2 ApiApp_HomePageRecommendList(String page) {
        HashMap<String, String> getParams = new HashMap<>();
        // page is sent under pageIndex.
        getParams.put("pageIndex", page);
        return createUrlParam("/home/recommendList/v3", getParams);
    }

    /**
     * home首页热门商品列表
     * @return
     */
    public static RequestParams2 ApiApp_getHomePageHotList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/product/appHomeHotList/v3", getParams);
    }

    /**
     *@param categroyId 分类id
     *@param pageNum 第几页
     *@return
     */
    public static  RequestParams2 ApiApp_getNewProductList( String categroyId, String pageNum) {
        HashMap<String, String> getParams = new HashMap<>();
        // Both filters are optional: a null or empty categroyId or pageNum leaves its key out
        // entirely instead of sending an empty value, while the credential is always added.
        if (!TextUtils.isEmpty(categroyId)){
            getParams.put("categoryId", categroyId);
        }
        if(!TextUtils.isEmpty(pageNum)){
            getParams.put("pageIndex", pageNum);
        }
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/newProduct/v3", getParams);
    }

    /**获取一级分类
     * @return
     */
    public static RequestParams2 APiApp_getProductCategory(){
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/product/cbCategory/v3", getParams);
    }

    /**
     * @param pageNum 第几页
     * @param categoryId 分类id
     * @return
     */
    public static RequestParams2 ApiApp_getProductList(String categoryId, String pageNum) {
        HashMap<String, String> getParams = new HashMap<>();
        // Same optional filters as the new-product list, but the device id is sent instead of the
        // credential.
        if (!TextUtils.isEmpty(categoryId)){
            getParams.put("categoryId", categoryId);
        }
        if(!TextUtils.isEmpty(pageNum)){
            getParams.put("pageIndex", pageNum);
        }
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        return createUrlParam("/product/cbProduct/v3", getParams);
    }
    /**
     * 推荐商品//product/recommendSku
     * @param categroyId 作为siloId上传
     * @param pageNum 第几页
     * @return
     */

    public static RequestParams2 ApiApp_getRecommendSku(String categroyId, String pageNum) {
        HashMap<String, String> getParams = new HashMap<>();
        // categroyId is renamed to siloId on the wire; empty values drop their keys, and both
        // device id and credential are always sent.
        if (!TextUtils.isEmpty(categroyId)){
            getParams.put("siloId", categroyId);
        }
        if (!TextUtils.isEmpty(pageNum)){
            getParams.put("pageIndex", pageNum);
        }
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/recommendSku/v3", getParams);
    }

    //new homepage//ninenew/operational/v1
    public static RequestParams2 ApiApp_getHomePageNineNew() {
        HashMap<String, String> getParams = new HashMap<>();
        // The path ends in /v1, not /v3 like most builders.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/ninenew/operational/v1", getParams);
    }
    //不感兴趣//product/notInterested
    public static RequestParams2 ApiApp_notInterested(String glscode) {
        HashMap<String, String> getParams = new HashMap<>();
        // The code is sent as glsCode with a capital S, while the event product builder uses
        // lower-case glscode; keys are case-sensitive, so each endpoint receives its own spelling.
        if (!TextUtils.isEmpty(glscode)){
            getParams.put("glsCode", glscode);
        }
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/notInterested/v3", getParams);
    }

    //new EventProduct//event/productNew
    public static RequestParams2 ApiApp_EventProduct_New(String categoryId, String pageIndex, String sort, String key, String glscode) {
        HashMap<String, String> getParams = new HashMap<>();
        // categoryId, pageIndex and sort are always stored, even when null; only glscode and key
        // are dropped when empty.
        getParams.put("categoryId", categoryId);
        getParams.put("pageIndex", pageIndex);
        getParams.put("sort", sort);
        if (!TextUtils.isEmpty(glscode)) {
            getParams.put("glscode", glscode);
        }
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        if (!TextUtils.isEmpty(key)) {
            getParams.put("key", key);
        }
        return createUrlParam("/event/productNew/v3", getParams);
    }

    /**
     * 爆款秒杀//home/purchaseList
     *
     * @return
     */
    public static RequestParams2 ApiApp_HomePagePurchaseList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/home/purchaseList/v3", getParams);
    }

    /**
     * 大品牌//home/bigBrand
     *
     * @param page
     * @return
     */
    public static RequestParams2 ApiApp_HomePageBigBrand(String page) {
        HashMap<String, String> getParams = new HashMap<>();
        // Pagination here uses the key page, not pageIndex.
        getParams.put("page", page);
        return createUrlParam("/home/bigBrand/v3", getParams);
    }

    //购物指南//cms/cmsList
    public static RequestParams2 ApiApp_CmsCmsList(String silo) {
        HashMap<String, String> getParams = new HashMap<>();
        // silo is stored as given; no credential is sent, unlike the v4 variant further down.
        getParams.put("silo", silo);
        return createUrlParam("/cms/cmsList/v3", getParams);
    }

    //购物指南//cms/cmsDetail
    public static RequestParams2 ApiApp_CmsCmsDetail(String silo, String ids) {
        HashMap<String, String> getParams = new HashMap<>();
        // Both values stored unchanged; ids is one string and any list format is the caller's.
        getParams.put("silo", silo);
        getParams.put("ids", ids);
        return createUrlParam("/cms/cmsDetail/v3", getParams);
    }

    //newArrivalSilo分类//newArrivalSilo/getNewArrivalCategoryList
    public static RequestParams2 ApiApp_NewArrivalSiloGetNewArrivalCategoryList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/newArrivalSilo/getNewArrivalCategoryList/v3", getParams);
    }

    //newArrivalSilo吊牌//newArrivalSilo/getTodaySale
    public static RequestParams2 ApiApp_NewArrivalSiloGetTodaySale() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/newArrivalSilo/getTodaySale/v3", getParams);
    }

    //newArrivalSilo列表//newArrivalSilo/eventList
    public static RequestParams2 ApiApp_NewArrivalSiloEventList(String categoryId, String pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        getParams.put("pageIndex", pageIndex);
        return createUrlParam("/newArrivalSilo/eventList/v3", getParams);
    }

    //beauty今日悬调//beauty/todaySale
    public static RequestParams2 ApiApp_BeautyTodaySale() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/beauty/todaySale/v3", getParams);
    }

    //美妆精选品牌//beauty/beautyChannelBrands
    public static RequestParams2 ApiApp_BeautyBeautyChannelBrands() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/beauty/beautyChannelBrands/v3", getParams);
    }

    //明星与海外美妆图片//beauty/getStarAndOverSeaPic
    public static RequestParams2 ApiApp_BeautyGetStarAndOverSeaPic() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/beauty/getStarAndOverSeaPic/v3", getParams);
    }

    //美妆小公告列表//beauty/getBeautyEventList
    public static RequestParams2 ApiApp_BeautyGetBeautyEventList(String categoryCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // categoryCode is sent under eventCode.
        getParams.put("eventCode", categoryCode);
        return createUrlParam("/beauty/getBeautyEventList/v3", getParams);
    }

    //明星日//beauty/starProduct
    public static RequestParams2 ApiApp_BeautyStarProduct() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/beauty/starProduct/v3", getParams);
    }

    //海外美妆//beauty/overseaEvents
    public static RequestParams2 ApiApp_BeautyOverseaEvents() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/beauty/overseaEvents/v3", getParams);
    }

    //美妆品牌墙//beauty/brandWall
    public static RequestParams2 ApiApp_BeautyBrandWall() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/beauty/brandWall/v3", getParams);
    }

    //品牌墙//home/getBrandWall
    public static RequestParams2 ApiApp_GetBrandWall() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/home/getBrandWall/v3", getParams);
    }

    //美妆品牌详情//beauty/brandBaseInfo
    public static RequestParams2 ApiApp_BeautyBrandBaseInfo(String categoryCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // categoryCode is sent under eventId.
        getParams.put("eventId", categoryCode);
        return createUrlParam("/beauty/brandBaseInfo/v3", getParams);
    }

    //美妆单品明星单品//beauty/getStarProductListEvent
    public static RequestParams2 ApiApp_BeautyGetStarProductListEvent(String categoryCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // categoryCode is sent under eventCode.
        getParams.put("eventCode", categoryCode);
        return createUrlParam("/beauty/getStarProductListEvent/v3", getParams);
    }

    //美妆单品单品特购//beauty/getProductListSeries
    public static RequestParams2 ApiApp_BeautyGetProductListSeries(String categoryCode, String eventId, String page) {
        HashMap<String, String> getParams = new HashMap<>();
        // categoryCode is sent under series, alongside eventId and pageIndex.
        getParams.put("series", categoryCode);
        getParams.put("eventId", eventId);
        getParams.put("pageIndex", page);
        return createUrlParam("/beauty/getProductListSeries/v3", getParams);
    }

    //跨境购导航//crossborder/getCategoryList
    public static RequestParams2 ApiApp_CrossBorderGetCategoryList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/crossborder/getCategoryList/v3", getParams);
    }

    //跨境购吊牌//crossborder/getTodaySale
    public static RequestParams2 ApiApp_CrossBorderGetTodaySale() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/crossborder/getTodaySale/v3", getParams);
    }

    //跨境购banner//crossborder/getBannerList
    public static RequestParams2 ApiApp_CrossBorderGetBannerList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/crossborder/getBannerList/v3", getParams);
    }

    //二级分类导航//secondcategory/list
    public static RequestParams2 ApiApp_SecondCategoryList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/secondcategory/list/v3", getParams);
    }

    //二级分类吊牌//secondcategory/categoryBanner
    public static RequestParams2 ApiApp_SecondCategoryCategoryBanner(String silo) {
        HashMap<String, String> getParams = new HashMap<>();
        // silo is sent under siloId.
        getParams.put("siloId", silo);
        return createUrlParam("/secondcategory/categoryBanner/v3", getParams);
    }

    //二级分类筛选三级分类//secondcategory/thirdCategorylist
    public static RequestParams2 ApiApp_SecondCategoryThirdCategoryList(String categoryId) {
        HashMap<String, String> getParams = new HashMap<>();
        // categoryId is sent under siloId.
        getParams.put("siloId", categoryId);
        return createUrlParam("/secondcategory/thirdCategorylist/v3", getParams);
    }

    //品牌首页//brand/list
    public static RequestParams2 ApiApp_BrandList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/brand/list/v3", getParams);
    }

    //品牌大墙//brand/totalBrand
    public static RequestParams2 ApiApp_BrandTotalBrand() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/brand/totalBrand/v3", getParams);
    }

    //品牌推荐//brand/featuredBrand
    public static RequestParams2 ApiApp_BrandFeaturedBrand() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/brand/featuredBrand/v3", getParams);
    }

    //品牌已收藏//brand/getMainFollowedBrandsNew
    public static RequestParams2 ApiApp_BrandGetMainFollowedBrandsNew() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/brand/getMainFollowedBrandsNew/v3", getParams);
    }

    //个人品牌关注列表//brand/getPersonalFollowedBrand
    public static RequestParams2 ApiApp_BrandGetPersonalFollowedBrand() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/brand/getPersonalFollowedBrand/v3", getParams);
    }

    //个性推荐关注品牌//brand/getPersonalRecommendFollowedBrand
    public static RequestParams2 ApiApp_BrandGetPersonalRecommendFollowedBrand() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/brand/getPersonalRecommendFollowedBrand/v3", getParams);
    }

    //品牌分类导航list//brand/more
    public static RequestParams2 ApiApp_BrandMore(String siloId) {
        HashMap<String, String> getParams = new HashMap<>();
        // siloId stored as given, null included.
        getParams.put("siloId", siloId);
        return createUrlParam("/brand/more/v3", getParams);
    }

    //个人陪伴//eventdays/list
    public static RequestParams2 ApiApp_EventDaysList(String pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        // pageIndex is a string passed through unchanged; no credential is sent.
        getParams.put("pageIndex", pageIndex);
        return createUrlParam("/eventdays/list/v3", getParams);
    }

    //获取签到状态//mgm/getSignInTipsAndStatus
    public static RequestParams2 ApiApp_GetSignInTipsAndStatus() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getSignInTipsAndStatus/v3", getParams);
    }

    //获取签到推荐商品//mgm/getSignInRecomList
    public static RequestParams2 ApiApp_GetSignInRecomList() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/mgm/getSignInRecomList/v3", getParams);
    }

    //获取详细签到信息//mgm/getSignInInfo
    public static RequestParams2 ApiApp_GetSignInInfo() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getSignInInfo/v3", getParams);
    }

    //签到//mgm/signIn
    public static RequestParams2 ApiApp_SignIn() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/signIn/v3", getParams);
    }

    //领取累计签到礼品//mgm/acceptCumuSignInPrize
    public static RequestParams2 ApiApp_AcceptCumusigninPrize(String prizeId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // prizeId is stored next to the credential; both are signed.
        getParams.put("prizeId", prizeId);
        return createUrlParam("/mgm/acceptCumuSignInPrize/v3", getParams);
    }

    //小公告列表//event/search
    public static RequestParams2 ApiApp_EventSearch(String eventId, String pageIndex, String sort, String key, String minPrice, String maxPrice, String brandNames,
                                                    String thirdCategories, String ChineseCodes) {
        HashMap<String, String> getParams = new HashMap<>();
        // eventId, pageIndex and sort are always stored; each of the six filters is added only
        // when non-empty, so a cleared filter leaves no key rather than an empty one. The
        // ChineseCodes argument goes out under lower-case chineseCodes.
        getParams.put("eventId", eventId);
        getParams.put("pageIndex", pageIndex);
        getParams.put("sort", sort);
        if (!TextUtils.isEmpty(key)) {
            getParams.put("key", key);
        }
        if (!TextUtils.isEmpty(minPrice)) {
            getParams.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            getParams.put("maxPrice", maxPrice);
        }
        if (!TextUtils.isEmpty(brandNames)) {
            getParams.put("brandNames", brandNames);
        }
        if (!TextUtils.isEmpty(thirdCategories)) {
            getParams.put("thirdCategories", thirdCategories);
        }
        if (!TextUtils.isEmpty(ChineseCodes)) {
            getParams.put("chineseCodes", ChineseCodes);
        }
        return createUrlParam("/event/search/v3", getParams);
    }

    //小公告品牌列表//event/brand
    public static RequestParams2 ApiApp_EventBrand(String siloId, String eventId, String filterType, String productSizes, String brandNames, String thirdCategories) {
        HashMap<String, String> getParams = new HashMap<>();
        // filterType is always sent; productSizes, brandNames and thirdCategories only when
        // non-empty, the same optional pattern as the event search.
        getParams.put("siloId", siloId);
        getParams.put("eventId", eventId);
        getParams.put("filterType", filterType);
        if (!TextUtils.isEmpty(productSizes)) {
            getParams.put("productSizes", productSizes);
        }
        if (!TextUtils.isEmpty(brandNames)) {
            getParams.put("brandNames", brandNames);
        }
        if (!TextUtils.isEmpty(thirdCategories)) {
            getParams.put("thirdCategories", thirdCategories);
        }
        return createUrlParam("/event/brand/v3", getParams);
    }

    //二级分类商品列表//secondcategory/product
    public static RequestParams2 ApiApp_SecondCategoryProduct(String siloId, String categoryId, String pageIndex, String sort, String key,boolean isCrossBorder) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("siloId", siloId);
        getParams.put("categoryId", categoryId);
        getParams.put("pageIndex", pageIndex);
        getParams.put("sort", sort);
        if (!TextUtils.isEmpty(key)) {
            getParams.put("key", key);
        }
        // The cross-border flag is sent as "1" only when true; false leaves the key out rather
        // than sending "0".
        if (isCrossBorder){//是否跨境购
            getParams.put("isCrossBorder", "1");
        }
        return createUrlParam("/secondcategory/product/v3", getParams);
    }

    //二级分类筛选//secondcategory/search
    public static RequestParams2 ApiApp_SecondCategorySearch(String siloId, String categoryId, String pageIndex, String sort, String key, String minPrice,
                                                             String maxPrice, String brandName, String thirdCategory, String productSizes,boolean isCrossBorder) {
        // A superset of the category product builder with price, brand, category and size filters;
        // brandName goes under the plural brandNames and thirdCategory under thirdCategories, the
        // keys the event search uses.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("siloId", siloId);
        getParams.put("categoryId", categoryId);
        getParams.put("pageIndex", pageIndex);
        getParams.put("sort", sort);
        if (!TextUtils.isEmpty(key)) {
            getParams.put("key", key);
        }
        if (!TextUtils.isEmpty(minPrice)) {
            getParams.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            getParams.put("maxPrice", maxPrice);
        }
        if (!TextUtils.isEmpty(brandName)) {
            getParams.put("brandNames", brandName);
        }
        if (!TextUtils.isEmpty(thirdCategory)) {
            getParams.put("thirdCategories", thirdCategory);
        }
        if (!TextUtils.isEmpty(productSizes)) {
            getParams.put("productSizes", productSizes);
        }
        if (isCrossBorder){//是否跨境购
            getParams.put("isCrossBorder", "1");
        }
        return createUrlParam("/secondcategory/search/v3", getParams);
    }

    //二级分类筛选品牌列表//secondcategory/brand
    public static RequestParams2 ApiApp_SecondCategoryBrand(String siloId, String categoryId, String filterType, String productSizes, String brandNames, String thirdCategories,boolean isCrossBorder) {
        // Same optional-filter pattern as the event brand list, keyed by categoryId instead of
        // eventId, with the cross-border flag added only when true.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("siloId", siloId);
        getParams.put("categoryId", categoryId);
        getParams.put("filterType", filterType);
        if (!TextUtils.isEmpty(productSizes)) {
            getParams.put("productSizes", productSizes);
        }
        if (!TextUtils.isEmpty(brandNames)) {
            getParams.put("brandNames", brandNames);
        }
        if (!TextUtils.isEmpty(thirdCategories)) {
            getParams.put("thirdCategories", thirdCategories);
        }
        if (isCrossBorder){//是否跨境购
            getParams.put("isCrossBorder", "1");
        }
        return createUrlParam("/secondcategory/brand/v3", getParams);
    }

    //全文搜索返回方法
    public static RequestParams2 ApiApp_SearchSuggest(String search) {
        HashMap<String, String> getParams = new HashMap<>();
        // The search text travels with credential, device id and the app version from
        // GlobalSetting, all read at build time.
        getParams.put("text", search);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        getParams.put("appversion", GlobalSetting.getInstance().getAppVersion());
        return createUrlParam("/search/searchSuggest/v3", getParams);
    }

    //全文搜索返回方法
    public static RequestParams2 ApiApp_SearchFind() {
        // Same extras as the suggest call, without any search text.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        getParams.put("appversion", GlobalSetting.getInstance().getAppVersion());
        return createUrlParam("/search/searchFind/v3", getParams);
    }

    //搜索默认值//search/searchDefault
    public static RequestParams2 ApiApp_SearchDefault() {
        // Same extras again; the endpoint alone tells the three search calls apart.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        getParams.put("appversion", GlobalSetting.getInstance().getAppVersion());
        return createUrlParam("/search/searchDefault/v3", getParams);
    }

    //我的订单列表//myaccount/orderList
    public static RequestParams2 ApiApp_MyAccountOrderList(String pageIndex, String orderStatus) {
        // pageIndex and orderStatus are stored as given, null included.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("pageIndex", pageIndex);
        getParams.put("orderStatus", orderStatus);
        return createUrlParam("/myaccount/orderList/v3", getParams);
    }

    //按订单号或者是商品名称搜索
    public static RequestParams2 ApiApp_MyAccountSearchOrderList(String orderNum) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Shares the order-list path with the previous builder; the fixed v=search entry plus
        // keywords is what marks the request as a search instead of a status listing.
        getParams.put("v", "search");
        getParams.put("keywords", orderNum);
        return createUrlParam("/myaccount/orderList/v3", getParams);
    }

    //取消订单//myaccount/orderCancel
    public static RequestParams2 ApiApp_MyAccountOrderCancel(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/myaccount/orderCancel/v3", getParams);
    }

    //删除订单//myaccount/orderDelete
    public static RequestParams2 ApiApp_MyAccountOrderDelete(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/myaccount/orderDelete/v3", getParams);
    }

    //订单详情//myaccount/orderDetail
    public static RequestParams2 ApiApp_MyAccountOrderDetail(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/myaccount/orderDetail/v3", getParams);
    }

    //物流详情//myaccount/orderShipping
    public static RequestParams2 ApiApp_MyAccountOrderShipping(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/myaccount/orderShipping/v3", getParams);
    }

    //判断订单是否申请过发票//invoice/invoiceCheck
    public static RequestParams2 ApiApp_InvoiceCheck(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/invoice/invoiceCheck/v3", getParams);
    }

    //申请发票//invoice/invoiceInfo
    public static RequestParams2 ApiApp_InvoiceInfo(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/invoice/invoiceInfo/v3", getParams);
    }

    //发票历史记录//invoice/invoiceApply
    public static RequestParams2 ApiApp_InvoiceHistroyInfo() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/invoice/invoiceApply/v3", getParams);
    }

    //query cancel order track msg //myaccount/orderCancelTrack
    public static RequestParams2 ApiApp_MyAccountCancelTrack(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderNo", orderNo);
        return createUrlParam("/myaccount/orderCancelTrack/v3", getParams);
    }

    //onlineReturn/selectRmaProduct
    public static RequestParams2 ApiApp_OnlineReturnSelectRmaProduct(String order_id) {
        // The order id is sent under orderID with upper-case ID, unlike the orderNo key of the
        // account builders.
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderID", order_id);
        return createUrlParam("/onlineReturn/selectRmaProduct", getParams);
    }

    //onlineReturn/selectedRmaProduct
    public static RequestParams2 ApiApp_OnlineReturnSelectedRmaProduct(String order_id, String item_id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderID", order_id);
        // item_id is sent under productIds here, but under the singular productId in the
        // grouped-product call below.
        getParams.put("productIds", item_id);
        return createUrlParam("/onlineReturn/selectedRmaProduct", getParams);
    }

    //onlineReturn/selectGroupedProduct
    public static RequestParams2 ApiApp_OnlineReturnSelectGroupedProduct(String order_id, String item_id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderID", order_id);
        // item_id goes out under productId.
        getParams.put("productId", item_id);
        return createUrlParam("/onlineReturn/selectGroupedProduct", getParams);
    }

    //onlineReturn/selectSingleRmaProduct
    public static RequestParams2 ApiApp_OnlineReturnSelectSingleRmaProduct(String order_id, String order_item_id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderID", order_id);
        // order_item_id is sent under orderDetailId.
        getParams.put("orderDetailId", order_item_id);
        return createUrlParam("/onlineReturn/selectSingleRmaProduct", getParams);
    }

    //onlineReturn/getRma
    public static RequestParams2 ApiApp_OnlineReturnGetRma(String order_id, String order_item_id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("orderID", order_id);
        // Same keys as the single-product selection, on a /v3 path.
        getParams.put("orderDetailId", order_item_id);
        return createUrlParam("/onlineReturn/getRma/v3", getParams);
    }

    //onlineReturn/saveRma4Img
    public static RequestParams2 ApiApp_OnlineReturnSaveRma4Img(HashMap<String, String> getParams, HashMap<String, String> postParams) {
        // The merge order sets precedence: stored credential first, then getParams, then
        // postParams, so later maps overwrite earlier keys. Example: getParams rma_id "8" and
        // postParams rma_id "9" send "9"; a credential key in either map replaces the stored one.
        // A null map makes putAll throw.
        HashMap<String, String> params = new HashMap<>();
        params.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        params.putAll(getParams);
        params.putAll(postParams);
        return createUrlParam("/onlineReturn/saveRma4Img/v3", params);
    }

    //onlineReturn/applyFeedbackInfo
    public static RequestParams2 ApiApp_OnlineReturnApplyFeedbackInfo(String rma_id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Credential plus rma_id; this path carries no version suffix.
        getParams.put("rma_id", rma_id);
        return createUrlParam("/onlineReturn/applyFeedbackInfo", getParams);
    }

    //onlineReturn/saveCourier
    public static RequestParams2 ApiApp_OnlineReturnSaveCourier(String rma_id, String courier_no, String courier_company, String company_code) {
        HashMap<String, String> getParams = new HashMap<>();
        // No version suffix here, while the image variant below uses /v3.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("rma_id", rma_id);
        getParams.put("courier_no", courier_no);
        getParams.put("courier_company", courier_company);
        getParams.put("company_code", company_code);
        return createUrlParam("/onlineReturn/saveCourier", getParams);
    }

    //onlineReturn/saveCourier4Img
    public static RequestParams2 ApiApp_OnlineReturnSaveCourier4Image(String rma_id, String courier_no, String courier_company, String company_code, String return_img) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("rma_id", rma_id);
        getParams.put("courier_no", courier_no);
        getParams.put("courier_company", courier_company);
        getParams.put("company_code", company_code);
        // return_img is a single string, so several images must already be combined by the caller.
        getParams.put("return_img", return_img);
        return createUrlParam("/onlineReturn/saveCourier4Img/v3", getParams);
    }

    //logistics after sales//onlineReturn/rmaRefundProgress
    public static RequestParams2 ApiApp_After_Sales_Logistics(String rma_id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("rma_id", rma_id);
        return createUrlParam("/onlineReturn/rmaRefundProgress/v3", getParams);
    }

    //陪伴服务分类//eventdays/praise
    public static RequestParams2 ApiApp_EventDaysPraise(String categoryId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("categoryId", categoryId);
        return createUrlParam("/eventdays/praise/v3", getParams);
    }

    // 注册 //customer/register
    public static RequestParams2 ApiApp_CustomerRegister(String username, String password, String phoneCode, String deviceToken,
                                                         String validateCode, String key, String imgCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // username is sent under email. Of the optional codes, validateCode becomes
        // validationCode, key becomes imgValidationCode and imgCode becomes validationKey; each is
        // dropped when empty.
        getParams.put("email", username);
        getParams.put("password", password);
        getParams.put("phoneCode", phoneCode);
        getParams.put("deviceToken", deviceToken);
        if (!TextUtils.isEmpty(validateCode)) {
            getParams.put("validationCode", validateCode);
        }
        if (!TextUtils.isEmpty(key)) {
            getParams.put("imgValidationCode", key);
        }
        if (!TextUtils.isEmpty(imgCode)) {
            getParams.put("validationKey", imgCode);
        }
        return createUrlParam("/customer/register/jaq/v3", getParams);
    }

    // 用户注销 //customer/logout
    public static RequestParams2 ApiApp_CustomerLogout() {
        HashMap<String, String> getParams = new HashMap<>();
        // Only the credential is sent, so the call only makes sense while one is stored.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/customer/logout/v3", getParams);
    }

    // 用户密码 修改 //myaccount/updatePassword
    public static RequestParams2 ApiApp_UpdatePassword(String oldPwd, String newPwd) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Both passwords sit in the same map as every other entry, so they are part of the signed
        // values and sent as given.
        getParams.put("oldPassword", oldPwd);
        getParams.put("newPassword", newPwd);
        return createUrlParam("/myaccount/updatePassword/jaq/v3", getParams);
    }

    // 找回密码 //customer/retrievePassword
    public static RequestParams2 ApiApp_CustomerRetrievePassword(String email, String is_phone, String validateCode, String key, String imgCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // is_phone goes out as isPhone; the optional codes use the same key mapping as
        // registration.
        getParams.put("email", email);
        getParams.put("isPhone", is_phone);
        if (!TextUtils.isEmpty(validateCode)) {
            getParams.put("validationCode", validateCode);
        }
        if (!TextUtils.isEmpty(key)) {
            getParams.put("imgValidationCode", key);
        }
        if (!TextUtils.isEmpty(imgCode)) {
            getParams.put("validationKey", imgCode);
        }
        return createUrlParam("/customer/retrievePassword/jaq/v3", getParams);
    }

    //发送短信验证码 //customer/sendValidationCode
    public static RequestParams2 ApiApp_CustomerSendValidationCode(String mobileNumber) {
        HashMap<String, String> getParams = new HashMap<>();
        // No credential: the mobile number alone identifies the target.
        getParams.put("mobileNumber", mobileNumber);
        return createUrlParam("/customer/sendValidationCode/v3", getParams);
    }

    //检查短信验证码(已登录) //customer/checkValidationCode
    public static RequestParams2 ApiApp_CustomerCheckValidationCode(String mobileNumber, String validationCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // The logged-in variant sends the credential; the bind variant below sends the same keys
        // to another path.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("mobileNumber", mobileNumber);
        getParams.put("validationCode", validationCode);
        return createUrlParam("/customer/checkValidationCode/v3", getParams);
    }

    //统一绑定手机号接口 //customer/checkValidationCodeForBind
    public static RequestParams2 ApiApp_CustomerCheckValidationCodeForBind(String mobileNumber, String validationCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // Identical keys to the plain check, different endpoint.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("mobileNumber", mobileNumber);
        getParams.put("validationCode", validationCode);
        return createUrlParam("/customer/checkValidationCodeForBind/v3", getParams);
    }

    //重置密码，忘记密码 //customer/findPassword
    public static RequestParams2 ApiApp_CustomerFindPassword(String userNumber, String newPassword) {
        HashMap<String, String> getParams = new HashMap<>();
        // The userNumber argument is sent in place of the stored credential, so this call does not
        // depend on a stored session; the caller decides which value identifies the account.
        getParams.put(CREDENTIAL, userNumber);
        getParams.put("newPassword", newPassword);
        return createUrlParam("/customer/findPassword/jaq/v3", getParams);
    }

    //绑定邮箱或手机号 //customer/bindEmailOrPhoneNum
    public static RequestParams2 ApiApp_CustomerBindEmailOrPhoneNum(String param, String validationCode, String type, String credentials) {
        HashMap<String, String> getParams = new HashMap<>();
        // The stored credential wins when present; only when StringUtils2 finds it empty does the
        // credentials argument go out. Example: stored "" and argument "abc" sends "abc"; stored
        // "xyz" sends "xyz" whatever the argument.
        getParams.put(CREDENTIAL, StringUtils2.isEmpty(PreferenceUtils.getUserCredentials()) ? credentials : PreferenceUtils.getUserCredentials());
        getParams.put("param", param);
        getParams.put("validationCode", validationCode);
        getParams.put("type", type);
        return createUrlParam("/customer/bindEmailOrPhoneNum/v3", getParams);
    }

    //判断图片验证码是否显示//customer/isCheckCodeShow
    public static RequestParams2 ApiApp_CustomerIsCheckCodeShow(String key, String is_pass_error) {
        HashMap<String, String> getParams = new HashMap<>();
        // The is_pass_error key keeps its underscore form.
        getParams.put("key", key);
        getParams.put("is_pass_error", is_pass_error);
        return createUrlParam("/customer/isCheckCodeShow/jaq/v3", getParams);
    }

    //发送验证码//customer/sendValidateCodeNew
    public static RequestParams2 ApiApp_CustomerSendValidateCodeNew(String account) {
        HashMap<String, String> getParams = new HashMap<>();
        // The account string alone; no credential is sent.
        getParams.put("account", account);
        return createUrlParam("/customer/sendValidateCodeNew/v3", getParams);
    }

    //检查账号是否存在//customer/checkAccountExist
    public static RequestParams2 ApiApp_CustomerCheckAccountExist(String account) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("account", account);
        return createUrlParam("/customer/checkAccountExist/v3", getParams);
    }

    //检查短信验证码（未登陆）//customer/checkValidationCodeFindPwd
    public static RequestParams2 ApiApp_CustomerCheckValidationCodeForFindPwd(String account, String validateCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // Account and code, without any credential, for the logged-out path.
        getParams.put("account", account);
        getParams.put("validationCode", validateCode);
        return createUrlParam("/customer/checkValidationCodeFindPwd/v3", getParams);
    }

    //重置密码，忘记密码//customer/findPasswordSetNewPassword
    public static RequestParams2 ApiApp_CustomerFindPasswordSetNewPassword(String newPassword) {
        HashMap<String, String> getParams = new HashMap<>();
        // Unlike the other reset builder, this one uses the stored credential.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("newPassword", newPassword);
        return createUrlParam("/customer/findPasswordSetNewPassword/v3", getParams);
    }

    //绑定手机号//customer/toBindPhone
    public static RequestParams2 ApiApp_CustomerToBindPhone(String mobileNumber, String validateCode) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Credential, mobile number and code are all stored as given.
        getParams.put("mobileNumber", mobileNumber);
        getParams.put("validationCode", validateCode);
        return createUrlParam("/customer/toBindPhone/v3", getParams);
    }

    //判断手机号是否已绑定 customer/phoneWhetherBind
    public static RequestParams2 ApiApp_CustomerPhoneWhetherBind(String mobile) {
        HashMap<String, String> getParams = new HashMap<>();
        // The mobile argument is sent under phoneNumber.
        getParams.put("phoneNumber", mobile);
        return createUrlParam("/customer/phoneWhetherBind/v3", getParams);
    }

    //注册提示 customer/getRegisterTips
    public static RequestParams2 ApiApp_CustomerGetRegisterTips() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/customer/getRegisterTips/v3", getParams);
    }

    //获取短信验证码(注册和登陆)//customer/sendValiCodeLoginOrRegist
    public static RequestParams2 ApiApp_CustomerSendValiCodeLoginOrRegist(String mobile, String key, String imgCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // mobile goes out as telphone, key as validationKey and imgCode as validationCode, the
        // reverse of registration, where imgCode became validationKey.
        getParams.put("telphone", mobile);
        getParams.put("validationKey", key);
        getParams.put("validationCode", imgCode);
        return createUrlParam("/customer/sendValiCodeLoginOrRegist/v3", getParams);
    }

    //customer/isCheckCodeShowSms
    public static RequestParams2 ApiApp_CustomerIsCheckCodeShowSms(String key) {
        HashMap<String, String> getParams = new HashMap<>();
        // key alone, on a /jaq/v3 path.
        getParams.put("key", key);
        return createUrlParam("/customer/isCheckCodeShowSms/jaq/v3", getParams);
    }

    //判断图片验证码是否输入正确//customer/checkImageValidateCode
    public static RequestParams2 ApiApp_CustomerCheckImageValidateCode(String mobile, String key, String imgCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // Same key mapping as the SMS send call: mobile as telphone, key as validationKey, imgCode
        // as validationCode.
        getParams.put("telphone", mobile);
        getParams.put("validationKey", key);
        getParams.put("validationCode", imgCode);
        return createUrlParam("/customer/checkImageValidateCode/v3", getParams);
    }

    //注册成功提示//customer/getRegisterSuccessInfo
    public static RequestParams2 ApiApp_CustomerGetRegisterSuccessInfo() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/customer/getRegisterSuccessInfo/v3", getParams);
    }

    //注册短信登陆用户合并接口//customer/checkValidationCodeMerge
    public static RequestParams2 ApiApp_CustomerCheckValidationCodeMerge(String newAccountKey, String mobileNumber, String validateCode, String tmp,String transactionId) {
        HashMap<String, String> getParams = new HashMap<>();
        // credential is set from newAccountKey only when that is non-empty; otherwise no
        // credential key is sent. tmp goes out as newAccountKey and transactionId as isConfirm;
        // isPrivacyAgree is fixed at "1" and idfa comes from CommonUtils2.getUmidOrDefault with an
        // empty default.
        if (!TextUtils.isEmpty(newAccountKey)) {
            getParams.put(CREDENTIAL, newAccountKey);
        }
        getParams.put("mobileNumber", mobileNumber);
        getParams.put("validationCode", validateCode);
        getParams.put("newAccountKey", tmp);
        getParams.put("isConfirm", transactionId);
        getParams.put("isPrivacyAgree", "1");
        getParams.put("idfa", CommonUtils2.getUmidOrDefault(""));
        return createUrlParam("/customer/checkValidationCodeMerge/v3", getParams);
    }

    //跳过绑定接口（注册，登录绑定合并用户）//customer/skipBind
    public static RequestParams2 ApiApp_CustomerSkipBind(String newAccountKey) {
        HashMap<String, String> getParams = new HashMap<>();
        // newAccountKey stored as given, without any credential.
        getParams.put("newAccountKey", newAccountKey);
        return createUrlParam("/customer/skipBind/v3", getParams);
    }

    //登录用户合并接口//customer/loginNewMerge
    public static RequestParams2 ApiApp_CustomerLoginNewMerge(String username, String password, String phoneCode, String deviceToken, String validateCode,
                                                              String key, String tmp) {
        HashMap<String, String> getParams = new HashMap<>();
        // Same optional-code mapping as registration, with tmp standing in for the image code
        // under validationKey.
        getParams.put("email", username);
        getParams.put("password", password);
        getParams.put("phoneCode", phoneCode);
        getParams.put("deviceToken", deviceToken);
        if (!TextUtils.isEmpty(validateCode)) {
            getParams.put("validationCode", validateCode);
        }
        if (!TextUtils.isEmpty(key)) {
            getParams.put("imgValidationCode", key);
        }
        if (!TextUtils.isEmpty(tmp)) {
            getParams.put("validationKey", tmp);
        }
        // setBasicPointParam adds followJsonStr before createUrlParam runs, so the attribution
        // value is part of the signed concatenation; adding it afterwards would leave it outside
        // the summary.
        setBasicPointParam(getParams);
        return createUrlParam("/customer/loginNewMerge/jaq/v3", getParams);
    }

    //短信登录合并//customer/smsLoginMerge
    public static RequestParams2 ApiApp_CustomerSmsLoginMerge(String mobileNumber, String validateCode) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("mobileNumber", mobileNumber);
        getParams.put("validationCode", validateCode);
        getParams.put("isPrivacyAgree", "1");
        getParams.put("idfa", CommonUtils2.getUmidOrDefault(""));
        // Attribution is added before signing for the same reason as the password login; privacy
        // flag and idfa are filled as in the validation merge.
        setBasicPointParam(getParams);
        return createUrlParam("/customer/smsLoginMerge/v3", getParams);
    }

    //获取联合登录提示信息//customer/getUnionBindTips
    public static RequestParams2 ApiApp_CustomerUnionBindTips() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/customer/getUnionBindTips/v3", getParams);
    }

    //我的的目录//myaccount/index
    public static RequestParams2 ApiApp_MyAccountIndex() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only; the response depends entirely on the stored session.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/index/v3", getParams);
    }

    //我的信息//myaccount/info
    public static RequestParams2 ApiApp_MyAccountInfo() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/info/v3", getParams);
    }

    //保存个人信息//myaccount/update
    public static RequestParams2 ApiApp_MyAccountUpdate(String user_img, String birthday, String gender, String userName) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Each profile field is optional: empty values are left out, so only the fields the caller
        // fills reach the server, while the credential is always sent.
        if (!TextUtils.isEmpty(user_img)) {
            getParams.put("user_img", user_img);
        }
        if (!TextUtils.isEmpty(birthday)) {
            getParams.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(gender)) {
            getParams.put("gender", gender);
        }
        if (!TextUtils.isEmpty(userName)) {
            getParams.put("userName", userName);
        }
        return createUrlParam("/myaccount/update/v3", getParams);
    }

    //邮箱列表//myaccount/mailList
    public static RequestParams2 ApiApp_MyAccountMailList(String pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // pageIndex is passed as a string, null included.
        getParams.put("pageIndex", pageIndex);
        return createUrlParam("/myaccount/mailList/v3", getParams);
    }

    //邮箱详情//myaccount/mailDetail
    public static RequestParams2 ApiApp_MyAccountMailDetail(String mailId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("mailId", mailId);
        return createUrlParam("/myaccount/mailDetail/v3", getParams);
    }

    //邮箱删除//myaccount/mailDelete
    public static RequestParams2 ApiApp_MyAccountMailDelete(String mailId, String currentTime) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("mailId", mailId);
        // currentTime is a caller-supplied string, separate from the timeStamp the signer adds.
        getParams.put("currentTime", currentTime);
        return createUrlParam("/myaccount/mailDelete/v3", getParams);
    }

    //发送修改密码验证码//myaccount/sendValidateCode
    public static RequestParams2 ApiApp_MyAccountSendValidateCode() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/sendValidateCode/v3", getParams);
    }

    //验证授权码//myaccount/checkValidateCode
    public static RequestParams2 ApiApp_MyAccountCheckValidateCode(String validateCode) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // The code goes out under validateCode, not the validationCode key the customer builders
        // use.
        getParams.put("validateCode", validateCode);
        return createUrlParam("/myaccount/checkValidateCode/v3", getParams);
    }

    //忘记密码--修改密码//myaccount/updatePasswordNew
    public static RequestParams2 ApiApp_MyAccountUpdatePasswordNew(String newPwd) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Only the new password plus credential; no old password is asked for on this path.
        getParams.put("newPassword", newPwd);
        return createUrlParam("/myaccount/updatePasswordNew/v3", getParams);
    }

    /**
     * 淘宝登录
     *
     * @param authCode 由code换取用户信息
     */
    public static RequestParams2 ApiApp_MyAccountTaobaoUserInfo(String authCode) {
        HashMap<String, String> getParams = new HashMap<>();
        // The auth code alone; the path has no version suffix.
        getParams.put("authCode", authCode);
        return createUrlParam("/customer/getTaobaoUserInfo", getParams);
    }

    //主页topics//silo/specialSilo
    public static RequestParams2 ApiApp_SiloSpecialSilo() {
        HashMap<String, String> getParams = new HashMap<>();
        return createUrlParam("/silo/specialSilo/v3", getParams);
    }

    //主页topics//silo/specialSiloTemplate
    public static RequestParams2 ApiApp_SiloSpecialSiloTemplate(String categoryId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        return createUrlParam("/silo/specialSiloTemplate/v3", getParams);
    }

    //跳转web页面的接口//product/getAppProductDetailUrl
    public static RequestParams2 ApiApp_ProductGetAppProductDetailUrl(HashMap<String, String> params) {
        HashMap<String, String> getParams = new HashMap<>();
        // The caller's entries are copied into a fresh map before signing, so the timeStamp and
        // summary that createUrlParam writes land in the copy and the caller's map stays as it
        // was, even when reused.
        getParams.putAll(params);
        return createUrlParam("/product/getAppProductDetailUrl/v3", getParams);
    }

    //跳转web页面的接口//event/getAppEventProductUrl
    public static RequestParams2 ApiApp_EventGetAppEventProductUrl(HashMap<String, String> params) {
        HashMap<String, String> getParams = new HashMap<>();
        // Same copy-before-signing as the product URL builder, so the caller's map is not
        // modified.
        getParams.putAll(params);
        return createUrlParam("/event/getAppEventProductUrl/v3", getParams);
    }

    //领取双十一会场优惠券//mgm/lpCouponDouble11
    public static RequestParams2 ApiApp_MgmLpCouponDouble11(HashMap<String, String> params) {
        HashMap<String, String> getParams = new HashMap<>();
        // The credential is put after putAll, so it overrides any credential key in the caller's
        // params.
        getParams.putAll(params);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/lpCouponDouble11", getParams);
    }

    /**
     * 品牌收藏/未收藏
     * @param brandId
     * @param isFollow
     * @return
     */
    public static RequestParams2 ApiApp_BrandFocus(String brandId,String isFollow) {
        Map<String, String> getParams = new HashMap<>();
        // isFollow is passed through as the caller's string.
        getParams.put("brandId", brandId);
        getParams.put("isFollow", isFollow);
        getParams.put(CREDENTIAL,PreferenceUtils.getUserCredentials());
        return createUrlParam("/brand/followBrand/v3", getParams);
    }

    /**
     * 品牌详情
     * @param brandId
     * @return
     */
    public static RequestParams2 ApiApp_BrandInfo(String brandId) {
        Map<String, String> getParams = new HashMap<>();
        // This builder and the follow call use brandId, while the other brand detail builders send
        // the same id as logoId.
        getParams.put("brandId", brandId);
        getParams.put(CREDENTIAL,PreferenceUtils.getUserCredentials());
        return createUrlParam("/brand/brandInfo/v3", getParams);
    }

    /**
     * 品牌最热推
     * @param brandId
     * @return
     */
    public static RequestParams2 ApiApp_BrandHotNews(String brandId) {
        Map<String, String> getParams = new HashMap<>();
        // brandId is sent under logoId.
        getParams.put("logoId", brandId);
        return createUrlParam("/brand/product/hotNew/v3", getParams);
    }

    /**
     * 查看品牌新闻  资讯
     * @param brandId
     * @return
     */
    public static RequestParams2 ApiApp_BrandCmsInfo(String brandId) {
        Map<String, String> getParams = new HashMap<>();
        // brandId is sent under logoId.
        getParams.put("logoId", brandId);
        return createUrlParam("/brand/viewCms/v3", getParams);
    }

    /**
     * 品牌下三级分类和商品
     * @param brandId
     * @param pageIndex
     * @param categoryId
     * @return
     */
    public static RequestParams2 ApiApp_BrandSeCategory(String brandId, String pageIndex,String categoryId) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("logoId", brandId);
        getParams.put("pageIndex", pageIndex);
        // Emptiness is judged by StringUtils2 here rather than TextUtils; an empty categoryId
        // leaves the key out.
        if(!StringUtils2.isEmpty(categoryId)){
            getParams.put("categoryId", categoryId);
        }
        return createUrlParam("/brand/product/secCategoryProduct/v3", getParams);
    }

    /**
     * 我的所有品牌
     * @return
     */
    public static RequestParams2 ApiApp_MyBrandList() {
        Map<String, String> getParams = new HashMap<>();
        // Credential only; the list is whatever the server holds for that session.
        getParams.put(CREDENTIAL,PreferenceUtils.getUserCredentials());
        return createUrlParam("/brand/getAllFollowedBrands/v3", getParams);
    }

    /**预约和取消预约
     * @param isCancel 作为isSubscribe上传
     */
    public static RequestParams2 ApiApp_EventBook(String id,boolean isCancel) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("eventId", id);
        // The boolean is concatenated to text, so true sends "true" and false sends "false" under
        // isSubscribe, with no inversion despite the parameter name.
        getParams.put("isSubscribe", isCancel+"");
        getParams.put(CREDENTIAL,PreferenceUtils.getUserCredentials());
        return createUrlParam("/event/subscribe/v3", getParams);
    }

    /**
     * 品牌故事
     * @return
     */
    public static RequestParams2 ApiApp_BrandStory(String brandId) {
        Map<String, String> getParams = new HashMap<>();
        // brandId is sent under logoId.
        getParams.put("logoId", brandId);
        return createUrlParam("/brand/story/v3", getParams);
    }

    /**
     * 获取所有特别活动列表[mgm/getAllSpecialEventList]
     */
    public static RequestParams2 ApiApp_GetAllSpecialEventList(int index){
        Map<String, String> getParams = new HashMap<>();
        // index+"" turns the int into text, for example 2 becomes "2".
        getParams.put("pageIndex", index+"");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getAllSpecialEventList/v3", getParams);
    }

    /**
     * 获取活动id  [mgm/selectMgmEvent]
     */
    public static RequestParams2 ApiApp_GetMgmId(){
        Map<String, String> getParams = new HashMap<>();
        // Credential only; the returned id is what the later mgm builders send as mgmId.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/selectMgmEvent/v3", getParams);
    }

    /**
     * 点击邀请好友获取用户的基本信息[mgm/getTileData]
     */
    public static RequestParams2 ApiApp_GetMgmTitleData(){
        Map<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getTileData/v3", getParams);
    }

    /**
     * 获取用户是否绑定手机号码[customer/isBindPhone]
     */
    public static RequestParams2 ApiApp_GetMgmIsBindPhone(){
        Map<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/customer/isBindPhone/v3", getParams);
    }

    /**
     * 获取Mgm活动首页信息[mgm/getListPageData]
     */
    public static RequestParams2 ApiApp_GetMgmListPage(String mgmId){
        Map<String, String> getParams = new HashMap<>();
        // mgmId is stored as given, null included.
        getParams.put("mgmId",mgmId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getListPageData/v3", getParams);
    }

    /**
     * 获取邀请列表[mgm/getInvitedList]
     * @param id
     * @return
     *
     */

    public static RequestParams2 ApiApp_GetMgmInvitedList(String id){
        Map<String, String> getParams = new HashMap<>();
        // The id argument is sent under mgmId.
        getParams.put("mgmId",id);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getInvitedList/v3",getParams);
    }

    /**
     * 获取邀请分享消息[mgm/getMgmShareMessage]
     */
    public static RequestParams2 ApiApp_GetMgmShareMessage(String id){
        Map<String, String> getParams = new HashMap<>();
        // The id argument is sent under mgmId.
        getParams.put("mgmId",id);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mgm/getMgmShareMessage/v3", getParams);
    }

    /**
     * 订单分享[myaccount/orderShare]
     *
     * @return
     */
    public static RequestParams2 ApiApp_MyAccountOrderShare(String orderId) {
        HashMap<String, String> getParams = new HashMap<>();
        // orderId stored under orderId, unlike the orderNo key most order builders use.
        getParams.put("orderId", orderId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/orderShare/v3", getParams);
    }


    /**
     * 保存订单默认地址
     *
     * @param orderId 作为addressId上传
     * @return
     */
    public static RequestParams2 ApiApp_SaveShippingAddress(String orderId) {
        HashMap<String, String> getParams = new HashMap<>();
        // The orderId argument is sent under addressId.
        getParams.put("addressId", orderId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/checkout/saveShippingAddress/v3", getParams);
    }

    /**
     * 用户未支付跳转到支付时
     *
     * @return
     */
    public static RequestParams2 ApiApp_AlipayInfo(String orderId, boolean b) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("orderNo", orderId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // b true selects the cross-border payment path, false the standard one; both carry the
        // same orderNo and credential.
        if (b) {//境外支付
            return createUrlParam("/payment/infoForAliCrossPay/v3", getParams);
        } else {
            return createUrlParam("/payment/info/v3", getParams);
        }
    }

    /**
     * 用户微信支付接口
     *
     * @return
     */
    public static RequestParams2 ApiApp_PaymentWechatInfo(String orderId) {
        HashMap<String, String> getParams = new HashMap<>();
        // orderId is sent under orderNo.
        getParams.put("orderNo", orderId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/payment/winfo/v3", getParams);
    }

    /**
     * 获取用户地址列表
     *
     * @return
     */
    public static RequestParams2 ApiApp_MyAccountAddressList() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/addressList/v3", getParams);
    }

    /**
     * 删除用户收货地址
     *
     * @return
     */
    public static RequestParams2 ApiApp_MyAccountDeleteAddress(String addressId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // addressId stored as given.
        getParams.put("addressId", addressId);
        return createUrlParam("/myaccount/deleteAddress/v3", getParams);
    }

    /**
     * 获取省市及县
     *
     * @param level 地址级别
     * @param id    如果level等于0,不会传入
     * @return
     */
    public static RequestParams2 ApiApp_AddressList(int level, String id) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("level", String.valueOf(level));
        // id is added only when level is non-zero and id is non-empty. Example: level 0 with id
        // "11" sends only level=0; level 2 with "" also sends only level.
        if (level != 0 && !TextUtils.isEmpty(id)) {
            getParams.put("id", id);
        }
        return createUrlParam("/myaccount/queryAddressList/v3", getParams);
    }

    /**
     * 登录推广
     *
     * @param deviceToken 推送的token, 同时作为idfa上传
     * @param idfa        作为registrationID上传
     * @param pushID      推送id
     * @return
     */
    public static RequestParams2 ApiApp_DeviceToken(String deviceToken, String idfa, String pushID) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // The deviceToken key is skipped for a null token, but the token is still stored under
        // idfa further down without a check, so a null token yields an idfa key with a null value,
        // which the signer reads as an empty string.
        if (deviceToken != null) {
            getParams.put("deviceToken", deviceToken);
        }
        getParams.put("registrationID", idfa);
        getParams.put("idfa", deviceToken);
        // pushID is skipped only when null; an empty string is still sent.
        if (pushID != null) {
            getParams.put("pushID", pushID);
        }
        // Attribution is added after all other entries but before createUrlParam, so followJsonStr
        // is covered by the summary.
        setBasicPointParam(getParams);
        return createUrlParam("/index/deviceToken/v3", getParams);
    }

    //推广
    public static RequestParams2 ApiApp_Arouse(String utmClick, String idfa, String pushID, String originUrl) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Here followJsonStr comes from the caller's utmClick, not from setBasicPointParam; pid,
        // idfa and url are always stored, possibly as null.
        if (!StringUtils2.isEmpty(utmClick)) {
            getParams.put("followJsonStr", utmClick);
        }
        getParams.put("pid", pushID);
        getParams.put("idfa", idfa);
        getParams.put("url", originUrl);
        return createUrlParam("/index/arouse/v3", getParams);
    }

    //用户优惠券
    public static RequestParams2 ApiApp_UseCoupon(String status, String pageIndex, String pageSize) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("status", status);
        // Only null is checked, so an empty pageIndex or pageSize is still sent.
        if (pageIndex != null) {
            getParams.put("pageIndex", pageIndex);
        }
        if (pageSize != null) {
            getParams.put("pageSize", pageSize);
        }
        return createUrlParam("/coupon/list/v3", getParams);
    }

    /**
     * 更新购物车个数
     *
     * @return
     */
    public static RequestParams2 ApiApp_CartViewCount() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cart/viewCountNew/v3", getParams);
    }

    /**
     * 更新cid信息
     *
     * @param cId
     * @param cName
     * @param cPos
     * @param cOpp
     * @return
     */
    public static RequestParams2 ApiApp_CidUpdate(String cId, String cName, String cPos, String cOpp) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Each of the four fields is optional; cName is sent under name while the others keep
        // their own names.
        if (!StringUtils2.isEmpty(cId)) {
            getParams.put("cid", cId);
        }
        if (!StringUtils2.isEmpty(cName)) {
            getParams.put("name", cName);
        }
        if (!StringUtils2.isEmpty(cPos)) {
            getParams.put("cPos", cPos);
        }
        if (!StringUtils2.isEmpty(cOpp)) {
            getParams.put("cOpp", cOpp);
        }
        return createUrlParam("/customer/cid/update/v3", getParams);
    }

    /**
     * 产品滤镜
     *
     * @param type
     * @param siloId
     * @param productId
     * @return
     */
    public static RequestParams2 ApiApp_ProductGwp(String type, String siloId, String productId) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("gwp", type);
        getParams.put("categoryId", siloId);
        // Only a null productId is dropped; an empty one is still sent.
        if (productId != null) {
            getParams.put("productId", productId);
        }
        return createUrlParam("/product/gwp/v3", getParams);
    }

    /**
     * 我的邀请
     */
    public static RequestParams2 ApiApp_MyAccoutSendMgm() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/sendMgm/v3", getParams);
    }

    /**
     * 评价晒图界面
     */
    public static RequestParams2 ApiApp_PublishCommentDetail(String orderNo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // orderNo stored alongside the credential.
        getParams.put("orderNo", orderNo);
        return createUrlParam("/myaccount/publishComment/v3", getParams);
    }

    //提交评价
    public static RequestParams2 ApiApp_SubmitComment(String data) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // data is one caller-built string, sent as given.
        getParams.put("data", data);
        return createUrlParam("/myaccount/submitComment/v3", getParams);
    }

    /**
     * 某个商品的点评
     *
     * @param page
     * @return
     */
    public static RequestParams2 ApiApp_MyAccountProductCommentList(String product_id, int page) {
        HashMap<String, String> getParams = new HashMap<>();
        // The int page becomes text via String.valueOf.
        getParams.put("productId", product_id);
        getParams.put("pageIndex", String.valueOf(page));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/productCommentList/v3", getParams);
    }

    /**
     * 会场点评列表
     *
     * @param page
     * @return
     */
    public static RequestParams2 ApiApp_MyAccountEventCommentList(String event_id, int page) {
        HashMap<String, String> getParams = new HashMap<>();
        // event_id is sent under productId, the same key the product comment list uses.
        getParams.put("productId", event_id);
        getParams.put("pageIndex", String.valueOf(page));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/eventCommentList/v3", getParams);
    }

    /**
     * 评论有用
     *
     * @param reviewId
     * @return
     */
    public static RequestParams2 ApiApp_MyAccountUsefulForReview(String reviewId) {
        HashMap<String, String> getParams = new HashMap<>();
        // reviewId stored as given.
        getParams.put("reviewId", reviewId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/usefulForReview/v3", getParams);
    }

    /**
     * 上传用户头像的公共参数
     *
     * @return
     */
    public static Map<String, String> ApiApp_getUploadFileCommonParams() {
        HashMap<String, String> getParams = new HashMap<>();
        // Not signed or wrapped: the raw map goes back to the caller for an upload, with the
        // credential under the key usename and fixed name and fileName values.
        getParams.put("usename", PreferenceUtils.getUserCredentials());
        getParams.put("name", "File");
        getParams.put("fileName", "avatar.png");
        return getParams;
    }

    /**
     * 获取 个人中心的 动态背景
     *
     * @return
     */
    public static RequestParams2 ApiApp_GetCustomerCenterBackground() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/getCustomerCenterBackground/v3", getParams);
    }

    /**
     * 获取 APP帮助中心地址
     *
     * @return
     */
    public static RequestParams2 ApiApp_GetHelpUrl() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/index/getHelpUrl/v3", getParams);
    }

    /**
     * 获取 用户复购清单 MyProductList
     *
     * @return
     */
    public static RequestParams2 ApiApp_Buyer_MyProductList() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/buyers/myProductList/v3", getParams);
    }

    /**新建复购清单
     * @param title
     * @param content
     * @param type
     * @param listId
     * @return
     */
    public static RequestParams2 ApiApp_Add_BuyerList(String title,String content,int type,String listId) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // title and content are optional, type is converted with +"" and listId always goes out
        // under the key product.
        if (!StringUtils2.isEmpty(title)) {
            getParams.put("title", title);
        }

        if (!StringUtils2.isEmpty(content)) {
            getParams.put("content", content);
        }
        getParams.put("type", type+"");
        getParams.put("product", listId);
        return createUrlParam("/buyers/addBuyers/v3", getParams);
    }

    /**
     * 修改复购清单
     * @param title
     * @param content
     * @param listId
     * @return
     */
    public static RequestParams2 ApiApp_Modify_BuyerList(String title,String content,String listId) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // All three are always stored; here listId goes under listId, whereas the add builder
        // sends it under product.
        getParams.put("title", title);
        getParams.put("content", content);
        getParams.put("listId", listId);
        return createUrlParam("/buyers/modifyBuyers/v3", getParams);
    }

    /**
     * 获取 分享复购清单文案 GetBuyersTitle
     *
     * @param listId
     * @return
     */
    public static RequestParams2 ApiApp_GetBuyers_Title(String listId) {
        Map<String, String> getParams = new HashMap<>();
        // Credential and listId.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("listId", listId);
        return createUrlParam("/buyers/getBuyersTitle/v3", getParams);
    }

    /**
     * 获取 分享复购清单 图片
     *
     * @param listId
     * @return
     */
    public static RequestParams2 ApiApp_GetShareImg(String listId) {
        Map<String, String> getParams = new HashMap<>();
        // Credential and listId.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("listId", listId);
        return createUrlParam("/buyers/getShareImg/v3", getParams);
    }

    /**
     * 分享复购清单实现
     * @param listId
     * @return
     */
    public static RequestParams2 ApiApp_ShareBuyerList(String listId) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Credential and listId.
        getParams.put("listId", listId);
        return createUrlParam("/buyers/shareBuyersList/v3", getParams);
    }

    /**
     * 获取热门清单
     *
     * @return
     */
    public static RequestParams2 ApiApp_HotListNavigation() {
        Map<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/hotListNavigation/v3", getParams);
    }

    /**
     * 获取 热门清单 商品
     *
     * @param id
     * @param pageIndex
     * @return
     */
    public static RequestParams2 ApiApp_HotList(String id, String pageIndex) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("id", id);
        getParams.put("pageIndex", pageIndex);
        // platformCode is the fixed text APP.
        getParams.put("platformCode", "APP");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/hotList/v3", getParams);
    }

    /**
     * 获取 热门清单 商品
     *
     * @param id
     * @param pageIndex
     * @return
     */
    public static RequestParams2 ApiApp_HotProductList(String id, String pageIndex) {
        Map<String, String> getParams = new HashMap<>();
        // id is sent under hotId, while the hot list builder above uses id.
        getParams.put("hotId", id);
        getParams.put("pageIndex", pageIndex);
        getParams.put("platformCode", "APP");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/product/hotProductList/v3", getParams);
    }

    /**
     * 获取支付宝登录参数
     *
     * @return
     */
    public static RequestParams2 ApiApp_getAliPayParams() {
        Map<String, String> getParams = new HashMap<>();
        // Credential only; the path ends in /jaq without a version.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/customer/aliLoginParam/jaq", getParams);
    }

    /**
     * 获取媒介来源列表
     * @return
     */
    public static RequestParams2 ApiApp_GetMediumSourceList() {
        Map<String, String> getParams = new HashMap<>();
        // Credential only, no version suffix.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mkt/getMediumSourceList", getParams);
    }

    /**
     * //获取用户状态
     * @return
     */
    public static RequestParams2 ApiApp_GetCustomerType() {
        Map<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/customer/getCustomerType/v3", getParams);
    }

    /**
     * 删除商品/会场收藏
     * @param id
     * @param type 0时传fl, 否则传fc
     * @return
     */
    public static RequestParams2 ApiApp_DelFavorite(String id,int type) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("id", id);
        // type 0 sends "fl"; any other value, negative included, sends "fc". Example: type 1 gives
        // fc.
        getParams.put("type", type == 0?"fl":"fc");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mkt/findDelete/v3", getParams);
    }

    /**
     * 发现专题商品列表
     * @param themeId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public static RequestParams2 ApiApp_DiscoverCollect(String themeId,int pageIndex,int pageSize) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("themeId", themeId);
        // Both ints become text via String.valueOf.
        getParams.put("pageIndex", String.valueOf(pageIndex));
        getParams.put("pageSize", String.valueOf(pageSize));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mkt/findCollect/v3", getParams);
    }

    /**
     * 发现页
     * @return
     */
    public static RequestParams2 ApiApp_DiscoverTopic() {
        Map<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/mkt/findTheme/v3", getParams);
    }

    //购物指南//cms/cmsList
    public static RequestParams2 ApiApp_NewCmsList(String silo) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("silo", silo);
        // customerType is fetched through an ARouter service lookup on every call, then
        // getPersonType().getValue(); the path is the v4 version of the cms list.
        getParams.put("customerType", ARouter.getInstance().navigation(PersonalService.class).getPersonType().getValue());
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cms/cmsList/v4", getParams);
    }

    //购物指南//cms/cmsDetail
    public static RequestParams2 ApiApp_NewCmsDetail(String silo, String ids) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("silo", silo);
        getParams.put("ids", ids);
        // Same as the v3 detail plus the credential, on the v4 path.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/cms/cmsDetail/v4", getParams);
    }

    /**
     * 品牌筛选
     * @return
     */
    public static RequestParams2 ApiApp_FilterBrand() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/brand/viewChoosenBrand/v3", getParams);
    }

    /**
     * 获取  new Navigation List 导航
     * @return
     */
    public static RequestParams2 ApiApp_NewNavigationList() {
        HashMap<String, String> getParams = new HashMap<>();
        // Device id and credential, both read at build time.
        getParams.put(UTD_ID, UTDevice.getUtdid(AppDelegate.app));
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/silo/newNavigationList/v3", getParams);
    }

    /**
     * 获取 new Big Banners 启动页
     * @return
     */
    public static RequestParams2 ApiApp_NewBigBanners() {
        HashMap<String, String> getParams = new HashMap<>();

        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/home/mktStartup/v3", getParams);
    }

    /**
     * 获取 new  Mkt Banners
     * @param siloId
     * @return
     */
    public static RequestParams2 ApiApp_NewMktBanners(String siloId) {
        HashMap<String, String> getParams = new HashMap<>();
        // platform_code is the fixed text PLATEFORM_APP, and firstOpen is always an empty string,
        // so the key is present but adds nothing to the signed concatenation.
        getParams.put("platform_code", "PLATEFORM_APP");
        getParams.put("silo_id", siloId);
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("firstOpen", "");
        return createUrlParam("/home/mktBannerApp/v3", getParams);
    }

    /**
     * 获取 用户 定位弹窗
     * @return
     */
    public static RequestParams2 ApiApp_CmsUserMind() {
        HashMap<String, String> getParams = new HashMap<>();
        // Parameterless.
        return createUrlParam("/cms/getAppMind/v3", getParams);
    }

    /**
     * Sends platform_code APP and the stored credential to the second new-zone entrance path.
     */
    public static RequestParams2 ApiApp_getHomeNewMemberZoneEntrance() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("platform_code", "APP");
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/home/newZoneEntrance2/v3", getParams);
    }

    /**
     * Sends only the stored credential to the customer zone entrance path.
     */
    public static RequestParams2 ApiApp_getHomeMemberZoneEntrance() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/home/customerZoneEntrance2/v3", getParams);
    }

    /**
     * siloId and pageNum are optional and dropped when empty; the credential is always sent.
     */
    public static RequestParams2 ApiApp_getNewEventUrlParams(String siloId,String pageNum) {

        Map<String, String> getParams = new HashMap<>();
        if (!TextUtils.isEmpty(siloId)){
            getParams.put("siloId", siloId);
        }
        if (!TextUtils.isEmpty(pageNum)){
            getParams.put("pageIndex", pageNum);
        }
        getParams.put(CREDENTIAL,PreferenceUtils.getUserCredentials());
        return createUrlParam("/silo/newEvent/v3", getParams);
    }

    //新版Upcoming//upcoming/index/v4
    public static RequestParams2 ApiApp_NewHomePageUpcoming(String userId, int pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        // pageIndex becomes text with +""; userId is stored even when null.
        getParams.put("userId", userId);
        getParams.put("pageIndex", pageIndex + "");
        return createUrlParam("/upcoming/index/v4", getParams);
    }

    //淘宝开通校验//customer/openTaobaoCheck
    public static RequestParams2 ApiApp_OpenTaobaoCheck(String jsonParam) {
        HashMap<String, String> getParams = new HashMap<>();
        // jsonParam is one caller-built string sent as given.
        getParams.put("jsonParam", jsonParam);
        return createUrlParam("/customer/openTaobaoCheck/v3", getParams);
    }

    //获取用户实名认证信息//customer/cidGet
    public static RequestParams2 ApiApp_GetUserCertification() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only, no version suffix.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/customer/cidGet", getParams);
    }

    //删除用户实名认证照片//customer/cidPhoto/del
    public static RequestParams2 ApiApp_DelUserCertification() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only, no version suffix.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/customer/cidPhoto/del", getParams);
    }

    //分享获取积分//score/shareUrlScore
    public static RequestParams2 ApiApp_GetShareMeiScore(String shareUrl) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // shareUrl stored next to the credential.
        getParams.put("shareUrl", shareUrl);
        return createUrlParam("/score/shareUrlScore/v3", getParams);
    }

    //我的服务//myaccount/myService
    public static RequestParams2 ApiApp_GetService() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/myaccount/myService/v3", getParams);
    }

    //会员价商品//product/vipPriceProduct
    public static RequestParams2 ApiApp_GetVipProduct(String categoryId, int pageIndex) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("categoryId", categoryId);
        // The int page becomes text via String.valueOf; no credential.
        getParams.put("pageIndex", String.valueOf(pageIndex));
        return createUrlParam("/product/vipPriceProduct/v3", getParams);
    }

    //在线客服token//onlineCustomer/getAlimeToken
    public static RequestParams2 ApiApp_GetAlimeUrl() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/onlineCustomer/getAlimeToken/v3", getParams);
    }

    //积分兑换优惠券列表//score/exchangeTicketList
    public static RequestParams2 ApiApp_GetExchangeCouponLis() {
        HashMap<String, String> getParams = new HashMap<>();
        // Credential only.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        return createUrlParam("/score/exchangeTicketList/v3", getParams);
    }

    //查询淘宝绑定信息//customer/queryTaobaoBindInfo
    public static RequestParams2 ApiApp_PostQueryTaobaoBindInfo(String userId) {
        HashMap<String, String> getParams = new HashMap<>();
        // userId alone, no credential, no version suffix.
        getParams.put("userId", userId);
        return createUrlParam("/customer/queryTaobaoBindInfo", getParams);
    }

    //申请用户token//customer/applyUccUserToken
    public static RequestParams2 ApiApp_PostApplyUccUserToken(String userId) {
        HashMap<String, String> getParams = new HashMap<>();
        // userId alone.
        getParams.put("userId", userId);
        return createUrlParam("/customer/applyUccUserToken", getParams);
    }

    //同步绑定信息//customer/syncBindInfo
    public static RequestParams2 ApiApp_PostSyncBindInfo(String userId, String taobaoOpenId) {
        HashMap<String, String> getParams = new HashMap<>();
        // Both ids stored as given.
        getParams.put("userId", userId);
        getParams.put("taobaoOpenId", taobaoOpenId);
        return createUrlParam("/customer/syncBindInfo", getParams);
    }

    //根据itemId查询商品编码//product/queryGlsCodeByItemId
    public static RequestParams2 ApiApp_PostQueryGlsCodeByItemId(String itemId) {
        HashMap<String, String> getParams = new HashMap<>();
        // itemId alone.
        getParams.put("itemId", itemId);
        return createUrlParam("/product/queryGlsCodeByItemId", getParams);
    }

    //积分兑换优惠券//score/exchangeTicket
    public static RequestParams2 ApiApp_postExchangeCoupon(String taskId, String taskTicketCode) {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        // Credential, taskId and taskTicketCode, all signed.
        getParams.put("taskId", taskId);
        getParams.put("taskTicketCode", taskTicketCode);
        return createUrlParam("/score/exchangeTicket/v3", getParams);
    }

    /****
     * 取消注册
     **/
    public static RequestParams2 ApiApp_Account_Remove(String reason) {
        HashMap<String, String> getParams = new HashMap<>();
        // reason stored alongside the credential.
        getParams.put(CREDENTIAL, PreferenceUtils.getUserCredentials());
        getParams.put("reason", reason);
        return createUrlParam("/customer/closeAccount/v3", getParams);
    }
    //<------------------------------- 工具 -------------------------------->

    public static RequestParams2 createUrlParam(String url, Map<String, String> params) {
        // Public entry for every builder except the product detail call; it fixes the region flag
        // to false. Like the private overload it writes timeStamp and summary into the map it is
        // given.
        return createUrlParam(url, params, false);
    }

    /**
     * Turns a parameter map into a signed RequestParams2; the map passed in becomes the request's
     * parameter map, so it must be mutable.
     */
    private static RequestParams2 createUrlParam(String url, Map<String, String> params, boolean isUseHkPath) {
        // One timestamp is taken and reused both in the hash input and as the timeStamp value, so
        // the server can rebuild the same string; two separate getCurrentTime calls could fall in
        // different seconds and disagree.
        String timeStamp = getCurrentTime();
        // 签名: 前缀加按key排序后的参数值, 再加时间戳, 取MD5
        String paramValue = ApiActions.sortMapByKey("YOUR_SIGN_SALT", params);
        // Only values are concatenated, in key order. Example: {pageIndex:"2", credential:"c1"}
        // sorts to credential then pageIndex, giving prefix + "c1" + "2", and the timestamp is
        // appended after that.
        String tempValue = paramValue + timeStamp;
        String md5Value = Md5(tempValue);
        // timeStamp and summary are added after hashing, so neither is part of its own summary; if
        // the map already held one of these keys, its old value would be hashed and then
        // overwritten.
        params.put("timeStamp", timeStamp);
        params.put("summary", md5Value);

        // The same map object is handed over, so later changes to it would also change the
        // request's parameters.
        RequestParams2 getParams = new RequestParams2();
        getParams.setParams(params);
        getParams.setPath(url);
        getParams.setHkMode(isUseHkPath);
        return getParams;
    }

    /**
     * 添加推广打点参数 followJsonStr
     *
     * @param params
     * @return false 表示 params 为空
     */
    public static boolean setBasicPointParam(Map<String, String> params) {
        // Returns false only for a null map; true does not guarantee followJsonStr was added,
        // since an empty encoded value is skipped.
        boolean isSuccess = true;
        if (null == params) {
            isSuccess = false;
        } else {
            // pid and clk1 are read from preferences on each call with "" as default; the channel
            // id comes from Constants.MARKET_CHANNEL.
            String jsonStr = getEncodeBasicPoint(PreferenceUtils.getString("basis_point_pid", "", true)
                    , PreferenceUtils.getString("basis_point_clk1", "", true)
                    , Constants.MARKET_CHANNEL);
            // getEncodeBasicPoint returns "" only when encoding fails; otherwise it yields at
            // least an encoded JSON object, so the key is normally added.
            if (!TextUtils.isEmpty(jsonStr)) {
                params.put("followJsonStr", jsonStr);
            }
        }
        return isSuccess;
    }

    /**
     * 添加推广打点参数 followJsonStr, pid 按存储时间取值
     *
     * @param params
     * @return false 表示 params 为空
     */
    public static boolean setBasicPointWithDateParam(Map<String, String> params) {
        boolean isSuccess = true;
        if (null == params) {
            isSuccess = false;
        } else {
            // Differs from setBasicPointParam only in the pid, which comes from getPid and may be
            // "" even when a pid is stored.
            String jsonStr = getEncodeBasicPoint(getPid()
                    , PreferenceUtils.getString("basis_point_clk1", "", true)
                    , Constants.MARKET_CHANNEL);
            if (!TextUtils.isEmpty(jsonStr)) {
                params.put("followJsonStr", jsonStr);
            }
        }
        return isSuccess;
    }

    //根据存储的时间获取相应的 pid
    private static String getPid() {
        // The stored value is read as text with an empty default.
        String strTime = PreferenceUtils.getString("key_basis_point_pid_store_time", "", true);

        String pid = "";
        // An empty stored value skips parsing and yields an empty pid.
        if (!strTime.isEmpty()) {
            long iTime = 0;
            try {
                iTime = Long.parseLong(strTime);

                // The parsed number itself is compared with the constant: a stored value such as
                // 1000 gives an empty pid, while any value at or above 172800000 returns the
                // stored basis_point_pid.
                if (iTime >= 172800000L) {
                    pid = PreferenceUtils.getString("basis_point_pid", "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pid;
    }

    /**
     * 根据基本信息获得编码后的 json
     *
     * @return 编码失败时返回空字符串
     */
    public static String getEncodeBasicPoint(String pid, String clk1, String channelId) {
        // The plain JSON from getBasicPointJson is URL-encoded so it can travel as one parameter
        // value.
        String json = getBasicPointJson(pid, clk1, channelId);
        try {
            // UTF-8 encoding turns JSON punctuation into escapes, for example { becomes %7B and "
            // becomes %22, so the value survives as one query parameter.
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returning "" lets callers detect failure with TextUtils.isEmpty and skip the key.
            json = "";
        }
        return json;
    }

    /**
     * 获取 最基本的 json 信息
     *
     * @return
     */
    private static String getBasicPointJson(String pid, String clk1, String channelId) {
        // org.json removes a key when put with a null value, so a null pid, clk1 or channelId is
        // left out of the object, while the "" defaults read from preferences are kept as empty
        // strings.
        JSONObject jsonBasicPoint = new JSONObject();
        try {
            jsonBasicPoint.put("pid", pid);
            jsonBasicPoint.put("clk1", clk1);
            jsonBasicPoint.put("channelId", channelId);
            // 在加入 secretKey 之前记录日志, 避免密钥写入日志
            Logger.getInstance().debug("followJsonStr", "<<<" + jsonBasicPoint.toString());
            // The key is fetched through an ARouter service lookup with an empty argument and
            // added only when non-empty, so the object lacks secretKey otherwise.
            String secretkey = ARouter.getInstance().navigation(AppStartupService.class).getAndSetChannelSecretKey("");
            if (!TextUtils.isEmpty(secretkey)) {
                jsonBasicPoint.put("secretKey", secretkey);
            }
        } catch (JSONException e) {
            // A JSON error leaves whatever keys were added before it; the method still returns
            // that partial object's text.
            e.printStackTrace();
        }

        return jsonBasicPoint.toString();
    }

    /**
     * Builds prefix plus values ordered by the text of their keys, using String.compareTo, so
     * upper-case keys sort before lower-case ones ("Zeta" before "alpha"). A null prefix is
     * skipped and null values add "". Keys are not part of the string, so {a:"12", b:"3"} and
     * {a:"1", b:"23"} give the same result.
     */
    public static <K, V> String sortMapByKey(String prefix, Map<K, V> map) {
        String value = "";
        if (null != prefix) {
            value += prefix;
        }
        // The entries are copied into a list because HashMap iteration order is arbitrary; sorting
        // the copy fixes the order without touching the map.
        List<Map.Entry<K, V>> infoIds = new ArrayList<Map.Entry<K, V>>(
                map.entrySet());
        // 排序
        Collections.sort(infoIds, new Comparator<Map.Entry<K, V>>() {

            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                // Keys are compared via toString, so non-String keys sort by their text form, for
                // example the Integer 10 sorts before 9.
                return (o1.getKey().toString().compareTo(o2.getKey().toString()));
            }
        });

        // 排序完成之后
        for (Map.Entry<K, V> infoId : infoIds) {
            // A null value adds nothing, so a key holding null signs the same as one holding "".
            value += infoId.getValue() == null ? "" : infoId.getValue().toString();
        }
        return value;
    }

    /**
     * The same prefix-plus-sorted-values string as sortMapByKey, passed through Md5 to give 32
     * lower-case hex characters, or "" when MD5 is unavailable.
     */
    public static <K, V> String sortMapByKeyAndMD5(String prefix, Map<K, V> map) {
        String value = "";
        if (null != prefix) {
            value += prefix;
        }
        List<Map.Entry<K, V>> infoIds = new ArrayList<Map.Entry<K, V>>(
                map.entrySet());
        // 排序
        Collections.sort(infoIds, new Comparator<Map.Entry<K, V>>() {

            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getKey().toString().compareTo(o2.getKey().toString()));
            }
        });

        // 排序完成之后
        for (Map.Entry<K, V> infoId : infoIds) {
            value += infoId.getValue() == null ? "" : infoId.getValue().toString();
        }
        String md5 = Md5(value);
        return md5;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of pwd as 32 lower-case hex characters, or "" when no MD5
     * implementation exists; a null argument throws at getBytes.
     */
    public static String Md5(String pwd) {
        // 十六进制字符
        char md5String[] = {'0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            // 按 UTF-8 编码为 byte 序列并更新摘要
            try {
                // If UTF-8 were rejected, the catch would leave the digest with no input, so the
                // result would be the hash of empty data rather than of pwd.
                mdInst.update(pwd.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // digest() returns 16 bytes for MD5.
            byte[] md = mdInst.digest();

            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // Two hex characters per byte, so a 16-byte digest fills 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                int i = byte0; // 取第 i 个字节
                // Java bytes are signed (-128 to 127); adding 256 maps negatives into 0 to 255,
                // otherwise i % 16 would be a negative array index. Example: byte -1 becomes 255
                // and gives "ff"; byte 26 gives 1 and 10, i.e. "1a".
                if (i < 0) {
                    i += 256;
                }
                str[k++] = md5String[i >>> 4]; // 取字节中高 4 位的数字转换
                str[k++] = md5String[i % 16]; // 取字节中低 4 位的数字转换
            }
            // The parameter is reused to hold the hex string, which is then returned.
            pwd = new String(str); // 换后的结果转换为字符串
            return pwd;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after NoSuchAlgorithmException; createUrlParam would then send an empty
        // summary.
        return "";
    }

    /**
     * 获取 时间
     */
    public static String getCurrentTime() {
        // Formats local time as 14 digits, year to second, in the default time zone; requests
        // built within the same second share a timestamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }


}
