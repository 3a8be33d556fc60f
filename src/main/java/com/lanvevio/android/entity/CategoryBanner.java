/*
 * Models a category page banner together with its secondary category title and the third-level
 * categories under it, built from the server's JSON. getCategoryBannerFromJsonObj copies each
 * string key with optString, so missing keys become empty strings. It hands the nested array to
 * ThirdCategoryInfo's parser. The list parser repeats this for every element of an array. The
 * start and end times are kept as the raw strings from the server, with no parsing.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryBanner  extends SortPageBaseModel{
    /**
     * Kept as the server string; nothing here converts it to a date or compares it with the
     * current time.
     */
    private String bannerEndTime;
    private String bannerPicUrl;
    private String bannerStartTime;
    private String bannerUrl;
    private String secondaryCategoryTitle;
    private String siloId;
    private List<ThirdCategoryInfo> thirdCategoryList;

    public void setBannerEndTime(String bannerEndTime) {
        this.bannerEndTime = bannerEndTime;
    }

    public String getBannerEndTime() {
        return bannerEndTime;
    }

    public void setBannerPicUrl(String bannerPicUrl) {
        this.bannerPicUrl = bannerPicUrl;
    }

    public String getBannerPicUrl() {
        return bannerPicUrl;
    }

    public void setBannerStartTime(String bannerStartTime) {
        this.bannerStartTime = bannerStartTime;
    }

    public String getBannerStartTime() {
        return bannerStartTime;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setSecondaryCategoryTitle(String secondaryCategoryTitle) {
        this.secondaryCategoryTitle = secondaryCategoryTitle;
    }

    public String getSecondaryCategoryTitle() {
        return secondaryCategoryTitle;
    }

    public void setSiloId(String siloId) {
        this.siloId = siloId;
    }

    public String getSiloId() {
        return siloId;
    }

    public void setThirdCategoryList(List<ThirdCategoryInfo> thirdCategoryList) {
        this.thirdCategoryList = thirdCategoryList;
    }

    public List<ThirdCategoryInfo> getThirdCategoryList() {
        return thirdCategoryList;
    }

    public static CategoryBanner getCategoryBannerFromJsonObj(JSONObject jsonObject){
        // A null object gives null, so a caller nesting this parse, such as CategoryBannerResult,
        // gets a null banner rather than an empty one.
        if(jsonObject==null)
            return null;
        CategoryBanner categoryBanner = new CategoryBanner();
        categoryBanner.setBannerEndTime(jsonObject.optString("bannerEndTime"));
        categoryBanner.setBannerPicUrl(jsonObject.optString("bannerPicUrl"));
        categoryBanner.setBannerStartTime(jsonObject.optString("bannerStartTime"));
        categoryBanner.setBannerUrl(jsonObject.optString("bannerUrl"));
        categoryBanner.setSecondaryCategoryTitle(jsonObject.optString("secondaryCategoryTitle"));
        categoryBanner.setSiloId(jsonObject.optString("siloId"));
        // optJSONArray yields null when the key is absent or is not an array, and that null is
        // passed as is to ThirdCategoryInfo's parser.
        categoryBanner.setThirdCategoryList(ThirdCategoryInfo.getThirdCategoryInfoListFromJsonArray(jsonObject.optJSONArray("thirdCategoryList")));
        return categoryBanner;
    }
    public static List<CategoryBanner> getCategoryBannerListFromJsonArray(JSONArray jsonArray){
        // A null array gives an empty list. Each element that is not an object becomes a null
        // entry.
        List<CategoryBanner> categoryBannerList = new ArrayList<CategoryBanner>();
        if(jsonArray==null)
            return categoryBannerList;
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CategoryBanner bannerItem = getCategoryBannerFromJsonObj(jsonObject);
            categoryBannerList.add(bannerItem);
        }
        return categoryBannerList;
    }
}
