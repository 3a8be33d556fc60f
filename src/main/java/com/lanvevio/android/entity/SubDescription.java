/*
 * Builds product detail groups from a JSON response. getSubDescriptionListFromJsonObj takes the
 * groupLists array and hands it to getSubDescriptionListFromJsonArray, which walks it in order.
 * getSubDescriptionFromJsonObj then fills one object per element from three strings, two attribute
 * groups, a wash-protection array and a maintain array. A missing object or array gives an empty
 * list instead of null at the list level, while an element that is not an object gives a null
 * entry. The private setMaintenanceList overload turns the raw maintain array into strings.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubDescription extends BaseObject {

    // 商品名称
    private String productName;
    // 商品描述信息
    private String productDescription;
    // 商品图片URL
    private String productImgUrl;
    // 商品短属性
    private List<DetailAttribute> shortAttribute;
    // 商品长属性
    private List<DetailAttribute> longAttribute;
    // 一些保护提示
    private List<WashProtect> washProtects;
    // 商品保养
    private List<String> maintenanceList;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public List<DetailAttribute> getShortAttribute() {
        return shortAttribute;
    }

    public void setShortAttribute(List<DetailAttribute> shortAttribute) {
        this.shortAttribute = shortAttribute;
    }

    public List<DetailAttribute> getLongAttribute() {
        return longAttribute;
    }

    public void setLongAttribute(List<DetailAttribute> longAttribute) {
        this.longAttribute = longAttribute;
    }

    public List<WashProtect> getWashProtects() {
        return washProtects;
    }

    public void setWashProtects(List<WashProtect> washProtects) {
        this.washProtects = washProtects;
    }

    public List<String> getMaintenanceList() {
        return maintenanceList;
    }

    public void setMaintenanceList(List<String> maintenanceList) {
        this.maintenanceList = maintenanceList;
    }

    /**
     * Returns an empty list, not null, when the response object is null. Otherwise it delegates
     * with groupLists. optJSONArray gives null when that key is absent or is not an array, so
     * those cases also end in an empty list.
     */
    public static List<SubDescription> getSubDescriptionListFromJsonObj(JSONObject jsonObject) {
        List<SubDescription> subDescriptionList = new ArrayList<SubDescription>();
        if (jsonObject == null) {
            return subDescriptionList;
        } else {
            return getSubDescriptionListFromJsonArray(jsonObject.optJSONArray("groupLists"));
        }
    }

    /**
     * Keeps the array's order and size, so each index adds exactly one entry. An element that is
     * not a JSON object becomes a null entry, because optJSONObject returns null and the
     * single-object parser passes null through. A null array gives an empty list.
     */
    public static List<SubDescription> getSubDescriptionListFromJsonArray(JSONArray jsonArray) {
        List<SubDescription> subDescriptionList = new ArrayList<SubDescription>();
        if (jsonArray == null) {
            // Nothing to do.
        } else {
            for(int i=0; i<jsonArray.length(); i++) {
                subDescriptionList.add(getSubDescriptionFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return subDescriptionList;
    }

    /**
     * Returns null for a null object. The string fields use optString, so a missing key becomes an
     * empty string rather than null. The attribute lists and the wash-protection list come from
     * the DetailAttribute and WashProtect parsers, which receive null when their keys are absent
     * or of the wrong type.
     */
    public static SubDescription getSubDescriptionFromJsonObj(JSONObject jsonObject){
        SubDescription subDescription = null;
        if (jsonObject == null) {
            // Nothing to do.
        } else {
            subDescription = new SubDescription();
            subDescription.setProductName(jsonObject.optString("productName"));
            subDescription.setProductDescription(jsonObject.optString("productDescription"));
            subDescription.setProductImgUrl(jsonObject.optString("productImgUrl"));
            subDescription.setShortAttribute(DetailAttribute.getGroupAttributesFromJsonObj(jsonObject.optJSONObject("shortAttribute")));
            subDescription.setLongAttribute(DetailAttribute.getGroupAttributesFromJsonObj(jsonObject.optJSONObject("longAttribute")));
            subDescription.setWashProtects(WashProtect.getWashProtectsFromJsonArray(jsonObject.optJSONArray("washProtectList")));
            // The argument type picks the private JSONArray overload below, not the public List
            // setter.
            subDescription.setMaintenanceList(jsonObject.optJSONArray("maintain"));
        }
        return subDescription;
    }


    /**
     * Converts each element to its string form with optString, keeping the order. A null array
     * still stores an empty list, so after parsing getMaintenanceList returns a list, possibly
     * empty, rather than null.
     */
    private void setMaintenanceList(JSONArray jsonArray) {
        List<String> maintenanceList = new ArrayList<String>();
        if (jsonArray == null) {
            this.maintenanceList = maintenanceList;
        } else {
            for(int i=0; i<jsonArray.length(); i++) {
                maintenanceList.add(jsonArray.optString(i));
            }
            this.maintenanceList = maintenanceList;
        }
    }
}
