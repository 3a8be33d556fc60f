/*
 * Carries the result of one event page request: event and brand details, coupon scheme, share
 * content, paging, error fields, products and the unit list. getEventPageResultBeanFromJsonObj
 * reads each flat key from the response object and hands nested objects and arrays to
 * CouponInfoRoot, ProductBean, ShareContent2 and getUnitFromJsonArray. Absent keys leave empty
 * strings, 0 or false rather than null, so callers see defaults instead of missing values. The
 * unit list has no setter and is written only by that factory.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventPageResultBean implements Serializable {

    private String appCoverPicture;
    private String appSpecialLink;
    private String brandAuthorization;
    private String brandLogo;
    private String brandName;
    private int brandsSize;
    private String brandStory;
    /**
     * Only the coupon scheme of the CouponInfoRoot built from the response is kept; the wrapper
     * object itself is not stored.
     */
    private CouponInfoRoot.CouponScheme couponScheme;
    /**
     * startTime, endTime and nowTime are kept as the raw strings from the response; this class
     * does no parsing of them into numbers.
     */
    private String endTime;
    /**
     * errorInfo and errorNum are stored as text just as received; nothing in this class interprets
     * them.
     */
    private String errorInfo;
    private String errorNum;
    private String eventName;
    private String eventUrl;
    private String isFullprice;
    private boolean isShoes;
    private String nowTime;
    private String overSea;
    private ShareContent2 shareContent;
    private String siloCategory;
    private String siloId;
    private String spmBPoint;
    private String startTime;
    private int totalPages;
    /**
     * Built by ProductBean from the products array together with the response's sizeShowLimit
     * value.
     */
    private List<ProductBean> products;
    /**
     * Plain strings from the unit array, in array order.
     */
    private List<String> unit;

    public String getAppCoverPicture() {
        return appCoverPicture;
    }

    public void setAppCoverPicture(String appCoverPicture) {
        this.appCoverPicture = appCoverPicture;
    }

    public String getAppSpecialLink() {
        return appSpecialLink;
    }

    public void setAppSpecialLink(String appSpecialLink) {
        this.appSpecialLink = appSpecialLink;
    }

    public String getBrandAuthorization() {
        return brandAuthorization;
    }

    public void setBrandAuthorization(String brandAuthorization) {
        this.brandAuthorization = brandAuthorization;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandsSize() {
        return brandsSize;
    }

    public void setBrandsSize(int brandsSize) {
        this.brandsSize = brandsSize;
    }

    public String getBrandStory() {
        return brandStory;
    }

    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }

    public CouponInfoRoot.CouponScheme getCouponScheme() {
        return couponScheme;
    }

    public void setCouponScheme(CouponInfoRoot.CouponScheme couponScheme) {
        this.couponScheme = couponScheme;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getIsFullprice() {
        return isFullprice;
    }

    public void setIsFullprice(String isFullprice) {
        this.isFullprice = isFullprice;
    }

    public boolean isShoes() {
        return isShoes;
    }

    public void setShoes(boolean isShoes) {
        this.isShoes = isShoes;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getOverSea() {
        return overSea;
    }

    public void setOverSea(String overSea) {
        this.overSea = overSea;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public ShareContent2 getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent2 shareContent) {
        this.shareContent = shareContent;
    }

    public String getSiloCategory() {
        return siloCategory;
    }

    public void setSiloCategory(String siloCategory) {
        this.siloCategory = siloCategory;
    }

    public String getSiloId() {
        return siloId;
    }

    public void setSiloId(String siloId) {
        this.siloId = siloId;
    }

    public String getSpmBPoint() {
        return spmBPoint;
    }

    public void setSpmBPoint(String spmBPoint) {
        this.spmBPoint = spmBPoint;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<String> getUnit() {
        return unit;
    }

    /**
     * A null array gives an empty list, never null; each element is taken with optString, so a
     * number element 2 becomes "2", and the list keeps the array's length and order.
     */
    public static List<String> getUnitFromJsonArray(JSONArray jsonArray) {
        List<String> returnList = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                returnList.add(jsonArray.optString(i));
            }
        }
        return returnList;
    }

    /**
     * Returns null only for a null object; otherwise every field is set, with optString giving ""
     * for missing text keys, optInt 0 and optBoolean false.
     */
    public static EventPageResultBean getEventPageResultBeanFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        EventPageResultBean returnEventPageResultBean = new EventPageResultBean();
        returnEventPageResultBean.setAppCoverPicture(jsonObject.optString("appCoverPicture"));
        returnEventPageResultBean.setAppSpecialLink(jsonObject.optString("appSpecialLink"));
        returnEventPageResultBean.setBrandAuthorization(jsonObject.optString("brandAuthorization"));
        returnEventPageResultBean.setBrandLogo(jsonObject.optString("brandLogo"));
        returnEventPageResultBean.setBrandName(jsonObject.optString("brandName"));
        // optInt coerces numeric text, so "12" gives 12, while "abc" or a missing key gives 0.
        returnEventPageResultBean.setBrandsSize(jsonObject.optInt("brandsSize"));
        returnEventPageResultBean.setBrandStory(jsonObject.optString("brandStory"));
        // optJSONObject yields null when couponScheme is absent or not an object, and that null is
        // passed straight to the CouponInfoRoot constructor.
        CouponInfoRoot tempCouponInfoRoot = new CouponInfoRoot(jsonObject.optJSONObject("couponScheme"));
        returnEventPageResultBean.setCouponScheme(tempCouponInfoRoot.getCouponScheme());
        returnEventPageResultBean.setEndTime(jsonObject.optString("endTime"));
        returnEventPageResultBean.setErrorInfo(jsonObject.optString("errorInfo"));
        returnEventPageResultBean.setErrorNum(jsonObject.optString("errorNum"));
        returnEventPageResultBean.setEventName(jsonObject.optString("eventName"));
        returnEventPageResultBean.setEventUrl(jsonObject.optString("eventUrl"));
        returnEventPageResultBean.setIsFullprice(jsonObject.optString("isFullprice"));
        // An absent key gives false; the text "true" also counts as true, since optBoolean coerces
        // strings.
        returnEventPageResultBean.setShoes(jsonObject.optBoolean("isShoes"));
        returnEventPageResultBean.setNowTime(jsonObject.optString("nowTime"));
        returnEventPageResultBean.setOverSea(jsonObject.optString("overSea"));
        // sizeShowLimit is read from the top-level object and passed to the product parser rather
        // than stored in this bean; a missing key passes 0.
        returnEventPageResultBean.setProducts(ProductBean.getProductBeanListFromJsonArray(jsonObject.optJSONArray("products"), jsonObject.optInt("sizeShowLimit")));
        // A missing or non-object shareContent passes null to the ShareContent2 factory.
        returnEventPageResultBean.setShareContent(ShareContent2.getShareContent2FromJsonObj(jsonObject.optJSONObject("shareContent")));
        returnEventPageResultBean.setSiloCategory(jsonObject.optString("siloCategory"));
        // The server key here is the snake_case silo_id, unlike the camelCase keys used for the
        // other fields.
        returnEventPageResultBean.setSiloId(jsonObject.optString("silo_id"));
        returnEventPageResultBean.setSpmBPoint(jsonObject.optString("spmBPoint"));
        returnEventPageResultBean.setStartTime(jsonObject.optString("startTime"));
        // The page count as sent by the server; 0 when the key is absent or not numeric.
        returnEventPageResultBean.setTotalPages(jsonObject.optInt("totalPages"));
        // unit has no setter, so the factory assigns the field directly.
        returnEventPageResultBean.unit = getUnitFromJsonArray(jsonObject.optJSONArray("unit"));
        return returnEventPageResultBean;
    }
}
