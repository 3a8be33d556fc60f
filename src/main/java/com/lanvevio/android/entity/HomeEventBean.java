/*
 * Models one event tile on the home page as sent by the server: ids, English and Chinese names,
 * image URLs, discount text, a set of string flags and a tag list. getHomeEventBeanFromJsonObj
 * fills one bean from a JSONObject, and getHomeEventBeanListFromJsonArray maps each array element
 * through it. The fields subListType and positionFlag and the two newCustomer titles are never
 * read from JSON. They keep their defaults until a caller sets them.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEventBean extends HomePageBaseModel {
    private static final long serialVersionUID = -58150866903312002L;

    private String eventId;
    private String categoryId;
    private String englishName;
    private String chineseName;
    private String imageUrl;
    private String discountText;
    /**
     * Flags such as isMobile, isDisplayBrand and isFullprice keep the raw string from the reply.
     * The parser does not turn them into booleans, and a missing key gives an empty string.
     */
    private String isMobile;
    private String isDisplayBrand;
    private String siloCategory;
    private String isFullprice;
    /**
     * Stored as text, so a caller must parse it before doing any arithmetic; a missing key gives
     * "".
     */
    private String remainingDays;
    private String isBazzer;
    // 中国保税区
    private String isCrossBorder;
    // 最新款
    private String isSeasonNew;
    // 海外直邮
    private String isOverseasend;
    // 首页方形图
    private String imagePcUrl;
    private String imageTmallUrl;
    /**
     * 是否为最新的活动
     */
    private String isTodayEvent;

    /**
     * 是否新客活动
     */
    private String isNewCustomer;

    /**
     * 商品标签
     */
    private List<CommonProductLabel> labelList = new ArrayList<CommonProductLabel>();

    //新人专享英文名
    private String newCustomerEnTitle;
    //新人专享中文名
    private String newCustomerZhTitle;

    // 新增列表对应的type
    private SubListType subListType = SubListType.TYPE_NORMAL;

    //位置标记
    private int positionFlag = 0;
    //埋点的spm b段
    private String spmB;

    /**
     * Each constant stores an int type, 0 to 3 in declared order. getType returns that stored
     * number rather than the ordinal, so reordering the constants keeps each type value.
     */
    public enum SubListType {
        TYPE_NORMAL(0),                 // 普通活动
        TYPE_NEW_CUSTOMER(1),           // 新客专享活动
        TYPE_NEW_IN(2),                 // 最新款活动
        TYPE_HOT_BRAND(3);              // 精選品牌


        private int type;

        SubListType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }


    public List<CommonProductLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<CommonProductLabel> labelList) {
        this.labelList = labelList;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(String isMobile) {
        this.isMobile = isMobile;
    }

    public String getIsDisplayBrand() {
        return isDisplayBrand;
    }

    public void setIsDisplayBrand(String isDisplayBrand) {
        this.isDisplayBrand = isDisplayBrand;
    }

    public String getSiloCategory() {
        return siloCategory;
    }

    public void setSiloCategory(String siloCategory) {
        this.siloCategory = siloCategory;
    }

    public String getIsFullprice() {
        return isFullprice;
    }

    public void setIsFullprice(String isFullprice) {
        this.isFullprice = isFullprice;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getImagePcUrl() {
        return imagePcUrl;
    }

    public void setImagePcUrl(String imagePcUrl) {
        this.imagePcUrl = imagePcUrl;
    }

    public String getImageTmallUrl() {
        return imageTmallUrl;
    }

    public void setImageTmallUrl(String imageTmallUrl) {
        this.imageTmallUrl = imageTmallUrl;
    }

    public String getIsTodayEvent() {
        return isTodayEvent;
    }

    public void setIsTodayEvent(String isTodayEvent) {
        this.isTodayEvent = isTodayEvent;
    }

    public String getIsBazzer() {
        return isBazzer;
    }

    public void setIsBazzer(String isBazzer) {
        this.isBazzer = isBazzer;
    }

    public String getIsCrossBorder() {
        return isCrossBorder;
    }

    public void setIsCrossBorder(String isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    public String getIsSeasonNew() {
        return isSeasonNew;
    }

    public void setIsSeasonNew(String isSeasonNew) {
        this.isSeasonNew = isSeasonNew;
    }

    public String getIsOverseasend() {
        return isOverseasend;
    }

    public void setIsOverseasend(String isOverseasend) {
        this.isOverseasend = isOverseasend;
    }

    public void setIsNewCustomer(String isNewCustomer) {
        this.isNewCustomer = isNewCustomer;
    }

    public String getIsNewCustomer() {
        return isNewCustomer;
    }

    public String getNewCustomerEnTitle() {
        return newCustomerEnTitle;
    }

    public void setNewCustomerEnTitle(String newCustomerEnTitle) {
        this.newCustomerEnTitle = newCustomerEnTitle;
    }

    public String getNewCustomerZhTitle() {
        return newCustomerZhTitle;
    }

    public void setNewCustomerZhTitle(String newCustomerZhTitle) {
        this.newCustomerZhTitle = newCustomerZhTitle;
    }

    public SubListType getSubListType() {
        return subListType;
    }

    public void setSubListType(SubListType subListType) {
        this.subListType = subListType;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    public String getSpmB() {
        return spmB;
    }

    public void setSpmB(String spmB) {
        this.spmB = spmB;
    }

    /**
     * Returns null only for a null jsonObj. If any step throws, the stack trace is printed and the
     * bean built so far is returned, with the fields after the failing step left at their
     * defaults.
     */
    public static HomeEventBean getHomeEventBeanFromJsonObj(JSONObject jsonObj) {
        HomeEventBean homeEventBean = null;
        if (null != jsonObj) {
            try {
                homeEventBean = new HomeEventBean();
                homeEventBean.setEventId(jsonObj.optString("eventId"));
                homeEventBean.setCategoryId(jsonObj.optString("categoryId"));
                homeEventBean.setEnglishName(jsonObj.optString("englishName"));
                homeEventBean.setChineseName(jsonObj.optString("chineseName"));
                homeEventBean.setImageUrl(jsonObj.optString("imageUrl"));
                homeEventBean.setImagePcUrl(jsonObj.optString("imagePcUrl"));
                homeEventBean.setImageTmallUrl(jsonObj.optString("imageTmallUrl"));

                homeEventBean.setDiscountText(jsonObj.optString("discountText"));
                homeEventBean.setIsMobile(jsonObj.optString("isMobile"));
                homeEventBean.setIsDisplayBrand(jsonObj.optString("isDisplayBrand"));
                homeEventBean.setSiloCategory(jsonObj.optString("siloCategory"));
                homeEventBean.setIsFullprice(jsonObj.optString("isFullprice"));
                homeEventBean.setRemainingDays(jsonObj.optString("remainingDays"));
                homeEventBean.setIsTodayEvent(jsonObj.optString("isTodayEvent"));
                homeEventBean.setIsBazzer(jsonObj.optString("isBazzer"));
                homeEventBean.setIsBazzer("0");
                homeEventBean.setIsCrossBorder(jsonObj.optString("isCrossBorder"));
                homeEventBean.setIsSeasonNew(jsonObj.optString("isSeasonNew"));
                homeEventBean.setIsOverseasend(jsonObj.optString("isOverseasend"));
                // The new-customer flag and the spm b value come from snake_case keys, unlike the
                // camelCase keys above; a renamed key leaves an empty string.
                homeEventBean.setIsNewCustomer(jsonObj.optString("is_new_customer"));
                homeEventBean.setSpmB(jsonObj.optString("spm_b"));
                // Tags are read from the tagListDto key by the Kotlin companion of
                // CommonProductLabel, and the result replaces the empty default list.
                homeEventBean.setLabelList(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(jsonObj.optJSONArray("tagListDto")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return homeEventBean;
    }

    /**
     * Always returns a list, which is empty for a null array. For an element that is not a JSON
     * object, optJSONObject returns null and the parser then adds a null entry. The list length
     * therefore matches the array, e.g. [{...}, 5] gives [bean, null].
     */
    public static List<HomeEventBean> getHomeEventBeanListFromJsonArray(JSONArray jsonArr) {
        List<HomeEventBean> homeEventBeanList = new ArrayList<HomeEventBean>();
        if (null != jsonArr) {
            for (int i = 0; i < jsonArr.length(); i++) {
                homeEventBeanList.add(getHomeEventBeanFromJsonObj(jsonArr.optJSONObject(i)));
            }
        }
        return homeEventBeanList;
    }
}
