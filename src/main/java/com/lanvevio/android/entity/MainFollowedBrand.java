/*
 * Models one followed brand on the main screen and builds lists of them from JSON. The parser
 * copies ten fields as strings exactly as they arrive, including the isDel, isNew and isOrdered
 * markers, without converting them. viewType is not part of the JSON. It starts at VIEW_TPYE_EMPTY
 * and only changes when a caller sets it.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面中关注品牌实体
 */
public class MainFollowedBrand implements Serializable {

    /**
     * Each constant carries a distinct int from 1 to 7 in declaration order, returned by getType;
     * VIEW_TPYE_NEW, for example, returns 4.
     */
    public static enum ViewType {
        VIEW_TPYE_EMPTY(1),
        VIEW_TPYE_TIP(2),
        VIEW_TPYE_MINE(3),
        VIEW_TPYE_NEW(4),
        VIEW_TPYE_UPCOMING(5),
        VIEW_TPYE_NO_GOODS(6),
        VIEW_TPYE_FIND_MORE(7);

        private int type;

        private ViewType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }


    private String brandName;
    private String brandPageImage;
    private String id;
    private String isDel;
    private String isNew;
    private String isOrdered;
    private String logoId;
    private String logoUrl;
    private String upcomingEventId;
    private String userId;
    /**
     * Default for every new instance, including those built by the JSON parser, which never
     * assigns this field.
     */
    private ViewType viewType = ViewType.VIEW_TPYE_EMPTY;

    public void setBrandName(String brandName){
        this.brandName = brandName;
    }
    public String getBrandName(){
        return this.brandName;
    }
    public void setBrandPageImage(String brandPageImage){
        this.brandPageImage = brandPageImage;
    }
    public String getBrandPageImage(){
        return this.brandPageImage;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setIsDel(String isDel){
        this.isDel = isDel;
    }
    public String getIsDel(){
        return this.isDel;
    }
    public void setIsNew(String isNew){
        this.isNew = isNew;
    }
    public String getIsNew(){
        return this.isNew;
    }
    public void setIsOrdered(String isOrdered){
        this.isOrdered = isOrdered;
    }
    public String getIsOrdered(){
        return this.isOrdered;
    }
    public void setLogoId(String logoId){
        this.logoId = logoId;
    }
    public String getLogoId(){
        return this.logoId;
    }
    public void setLogoUrl(String logoUrl){
        this.logoUrl = logoUrl;
    }
    public String getLogoUrl(){
        return this.logoUrl;
    }
    public void setUpcomingEventId(String upcomingEventId){
        this.upcomingEventId = upcomingEventId;
    }
    public String getUpcomingEventId(){
        return this.upcomingEventId;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
        return this.userId;
    }
    public ViewType getViewType() {
        return viewType;
    }
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns null for null input. Each missing key becomes "" through optString. Numbers or
     * booleans in the JSON are stored in their string form, so "isNew": 1 becomes "1" and true
     * becomes "true".
     */
    public static MainFollowedBrand getMainFollowedBrandFromJsonObj(JSONObject jsonObject){
        if (jsonObject == null) {
            return null;
        }
        MainFollowedBrand brand = new MainFollowedBrand();
        brand.brandName = jsonObject.optString("brandName");
        brand.brandPageImage = jsonObject.optString("brandPageImage");
        brand.id = jsonObject.optString("id");
        brand.isDel = jsonObject.optString("isDel");
        brand.isNew = jsonObject.optString("isNew");
        brand.isOrdered = jsonObject.optString("isOrdered");
        brand.logoId = jsonObject.optString("logoId");
        brand.logoUrl = jsonObject.optString("logoUrl");
        brand.upcomingEventId = jsonObject.optString("upcomingEventId");
        brand.userId = jsonObject.optString("userId");
        return brand;
    }

    /**根据jsonArray获取ArrayList<MainFollowedBrand>*/
    public static List<MainFollowedBrand> getMainFollowedBrandListFromJsonArray(JSONArray jsonArray){
        // Created before the null check, so a null array yields an empty list rather than null.
        List<MainFollowedBrand> list = new ArrayList<MainFollowedBrand>();
        if(jsonArray == null){
            return list;
        }
        for(int i=0;i<jsonArray.length();i++){
            // An entry that is not a JSON object gives null here, and the parser passes that null
            // through. The list can therefore hold null elements while keeping the array's length
            // and order.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            list.add(MainFollowedBrand.getMainFollowedBrandFromJsonObj(jsonObject));
        }
        return list;
    }

}
