/*
 * Describes one upcoming brand event parsed from JSON, with names, discount, image URLs for
 * several channels, launch hour and time, and a set of flags. getUpcomingEventFromJsonObj copies
 * each key with optString, so every string field ends up non-null and missing keys become "".
 * Flags such as isBazzer or isCrossBorder stay as raw text; nothing here converts them to
 * booleans. getUpcomingEventListFromJsonArray applies the object parser to each array element, and
 * UpcomingMsgBean calls it for its "events" array.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即将推出的品牌实体bean
 *
 */
public class UpcomingEvent extends HomePageBaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * Has a getter but no setter, and neither parser here assigns it, so it stays null on objects
     * built by these factories.
     */
    private Integer _id;

    private String categoryId;
    /**
     * 是否在线或者预热中
     */
    private String enablePreview;
    private String eventId;
    private String englishName;
    private String chineseName;
    private String discount;
    private String subscribe;
    private String imgUrl;
    private String imagePcUrl;
    private String imageTmallUrl;
    private String upcomingHour;
    private String upcomingTime;
    private String urlkey;
    private String eventCode;
    private String startDate;
    /**
     * These "is" flags are kept as the server's text, so callers must compare strings themselves
     * rather than test a boolean.
     */
    private String isBazzer;
    private String isCrossBorder;
    private String isSeasonNew;
    private String isOverseasend;

    //商品标签
    private List<CommonProductLabel> labelList = new ArrayList<>();

    public List<CommonProductLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<CommonProductLabel> labelList) {
        this.labelList = labelList;
    }

    public Integer get_id() {
        return _id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    /**
     * 是否在线或者预热中
     *
     * @return
     */
    public String getEnablePreview() {
        return enablePreview;
    }

    public void setEnablePreview(String enablePreview) {
        this.enablePreview = enablePreview;
    }

    public String getUpcomingHour() {
        return upcomingHour;
    }

    public void setUpcomingHour(String upcomingHour) {
        this.upcomingHour = upcomingHour;
    }

    public String getUpcomingTime() {
        return upcomingTime;
    }

    public void setUpcomingTime(String upcomingTime) {
        this.upcomingTime = upcomingTime;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getUrlkey() {
        return urlkey;
    }

    public void setUrlkey(String urlkey) {
        this.urlkey = urlkey;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public String getSpmB() {
        return spmB;
    }

    public void setSpmB(String spmB) {
        this.spmB = spmB;
    }

    public String getSiloEn() {
        return siloEn;
    }

    public void setSiloEn(String siloEn) {
        this.siloEn = siloEn;
    }

    public String getEventBanner() {
        return eventBanner;
    }

    public void setEventBanner(String eventBanner) {
        this.eventBanner = eventBanner;
    }

    /**
     * Declared below the accessors; spmB is filled from the JSON key "spm_b", whose spelling
     * differs from the field name.
     */
    private String spmB;
    private String siloEn;
    private String eventBanner;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**Rss订阅*/
    private boolean isRss;

    public boolean isRss() {
        return isRss;
    }

    /**
     * Boolean accessor pair named isRss/setRss; the field keeps its "is" prefix.
     */
    public void setRss(boolean rss) {
        isRss = rss;
    }
    /**是否是最佳首次*/
    private String isFirst;
    /**是否是手机数码*/
    private String isPhone;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(String isPhone) {
        this.isPhone = isPhone;
    }

    /**
     * Returns null for null input. Each string key is read with optString, so a missing or null
     * key gives "" rather than null. The parser sets every declared string field except isFirst;
     * _id and isRss are not set either.
     */
    public static UpcomingEvent getUpcomingEventFromJsonObj(JSONObject jsonObj) {
        UpcomingEvent result = null;
        if (jsonObj != null) {
            result = new UpcomingEvent();
            result.setCategoryId(jsonObj.optString("categoryId"));
            result.setEventId(jsonObj.optString("eventId"));
            result.setEnglishName(jsonObj.optString("englishName"));
            result.setChineseName(jsonObj.optString("chineseName"));
            result.setDiscount(jsonObj.optString("discount"));
            result.setImgUrl(jsonObj.optString("imgUrl"));
            result.setImagePcUrl(jsonObj.optString("imagePcUrl"));
            result.setImageTmallUrl(jsonObj.optString("imageTmallUrl"));
            result.setEnablePreview(jsonObj.optString("enablePreview"));
            result.setIsPhone(jsonObj.optString("isPhone"));
            result.setUpcomingHour(jsonObj.optString("upcomingHour"));
            result.setUpcomingTime(jsonObj.optString("upcomingTime"));
            result.setSubscribe(jsonObj.optString("subscribe"));
            result.setEventCode(jsonObj.optString("eventCode"));
            result.setUrlkey(jsonObj.optString("urlkey"));
            result.setStartDate(jsonObj.optString("startDate"));
            // The key is the underscored "spm_b", not "spmB"; a rename on one side alone would
            // leave the field empty.
            result.setSpmB(jsonObj.optString("spm_b"));
            result.setSiloEn(jsonObj.optString("siloEn"));
            result.setEventBanner(jsonObj.optString("eventBanner"));
            result.setIsBazzer(jsonObj.optString("isBazzer"));
            result.setIsCrossBorder(jsonObj.optString("isCrossBorder"));
            result.setIsSeasonNew(jsonObj.optString("isSeasonNew"));
            result.setIsOverseasend(jsonObj.optString("isOverseasend"));

            // Labels come from "tagListDto", not from a key named after labelList, and the parsing
            // is delegated to CommonProductLabel's companion helper.
            result.setLabelList(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(jsonObj.optJSONArray("tagListDto")));

        }
        return result;
    }

    /**
     * Always returns a non-null list in array order. A null array gives an empty list. A
     * non-object element makes optJSONObject return null, so the object parser returns null and
     * the list keeps a null entry at that index, e.g. [{...}, 5] becomes [event, null].
     */
    public static List<UpcomingEvent> getUpcomingEventListFromJsonArray(JSONArray jsonArray) {
        List<UpcomingEvent> result = new ArrayList<UpcomingEvent>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getUpcomingEventFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }
}
