/*
 * Holds one brand the user follows, with its name, images, ids, status flags and a list of top
 * on-sale products, plus a local followed flag. getFollowedBrandListFromJsonArray turns a JSON
 * array into a list by passing each element to getFollowedBrandFromJsonObj, which copies eleven
 * string keys from the object and hands the product array to TodaySaleProduct. Every value,
 * including the is-prefixed flags, is kept as the raw string from the response.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注的品牌Bean
 */
public class FollowedBrand extends SortPageBaseModel {

    /**
     * brandName through userId mirror the response keys of the same names.
     */
    private String brandName;
    private String brandPageImage;
    private String code;
    private String id;
    /**
     * isDel, isNew and isOrdered are strings, not booleans, so callers compare their text; a
     * missing key leaves an empty string.
     */
    private String isDel;
    private String isNew;
    private String isOrdered;
    private String logoId;
    private String logoUrl;
    private String upcomingEventId;
    private String userId;
    private List<TodaySaleProduct> topOnsaledProductList;

    /**
     * Never read from JSON; it starts false and changes only through setFollowed, so a freshly
     * parsed brand is unfollowed until a caller marks it.
     */
    private boolean followed = false;


    public static FollowedBrand getFollowedBrandFromJsonObj(JSONObject jsonObject) {
        // A null object yields null rather than an empty brand.
        if (null == jsonObject) {
            return null;
        }
        FollowedBrand returnFollowedBrand = new FollowedBrand();
        returnFollowedBrand.setBrandName(jsonObject.optString("brandName"));
        returnFollowedBrand.setBrandPageImage(jsonObject.optString("brandPageImage"));
        returnFollowedBrand.setCode(jsonObject.optString("code"));
        returnFollowedBrand.setId(jsonObject.optString("id"));
        returnFollowedBrand.setIsDel(jsonObject.optString("isDel"));
        returnFollowedBrand.setIsNew(jsonObject.optString("isNew"));
        returnFollowedBrand.setIsOrdered(jsonObject.optString("isOrdered"));
        returnFollowedBrand.setLogoId(jsonObject.optString("logoId"));
        returnFollowedBrand.setLogoUrl(jsonObject.optString("logoUrl"));
        returnFollowedBrand.setUpcomingEventId(jsonObject.optString("upcomingEventId"));
        returnFollowedBrand.setUserId(jsonObject.optString("userId"));
        // A missing or non-array topOnsaledProductList passes null to the TodaySaleProduct list
        // parser.
        returnFollowedBrand.setTopOnsaledProductList(TodaySaleProduct.getTodaySaleProductListFromJsonArray(jsonObject.optJSONArray("topOnsaledProductList")));
        return returnFollowedBrand;
    }

    /**
     * A null array returns an empty list; an element that is not an object adds a null entry, so
     * the result has the same length as the array and callers must skip nulls.
     */
    public static List<FollowedBrand> getFollowedBrandListFromJsonArray(JSONArray jsonArray) {
        List<FollowedBrand> returnList = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                returnList.add(getFollowedBrandFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }

        return returnList;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandPageImage() {
        return brandPageImage;
    }

    public void setBrandPageImage(String brandPageImage) {
        this.brandPageImage = brandPageImage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsOrdered() {
        return isOrdered;
    }

    public void setIsOrdered(String isOrdered) {
        this.isOrdered = isOrdered;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUpcomingEventId() {
        return upcomingEventId;
    }

    public void setUpcomingEventId(String upcomingEventId) {
        this.upcomingEventId = upcomingEventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<TodaySaleProduct> getTopOnsaledProductList() {
        return topOnsaledProductList;
    }

    public void setTopOnsaledProductList(List<TodaySaleProduct> topOnsaledProductList) {
        this.topOnsaledProductList = topOnsaledProductList;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
