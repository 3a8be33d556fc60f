/*
 * Holds one recommended silo entry (category name and key, silo identifiers, event code and URL
 * key) and builds it from a JSON object through a single static method.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class RecommendSilo extends BaseObject {

    /**
     * Every string field starts as "", so a bean created without the parser returns empty strings
     * from its getters until a setter stores something else.
     */
    private String secondCategoryName = "";

    private String siloId = "";

    private String siloEn = "";

    private String secondCategory = "";

    private String eventCode = "";

    private String urlKey = "";

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public String getSiloId() {
        return siloId;
    }

    public void setSiloId(String siloId) {
        this.siloId = siloId;
    }

    public String getSiloEn() {
        return siloEn;
    }

    public void setSiloEn(String siloEn) {
        this.siloEn = siloEn;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    /**
     * Returns null for a null object. Otherwise each field is overwritten with optString, which
     * gives "" for a missing key and so matches the field defaults.
     */
    public static RecommendSilo getRecommendSiloFromJsonObj(JSONObject jsonObject) {
        RecommendSilo recommend = null;
        if (jsonObject != null) {
            recommend = new RecommendSilo();
            recommend.setSecondCategoryName(jsonObject.optString("secondCategoryName"));
            recommend.setSiloId(jsonObject.optString("siloId"));
            recommend.setSiloEn(jsonObject.optString("soloEn"));
            recommend.setSecondCategory(jsonObject.optString("secondCategory"));
            recommend.setEventCode(jsonObject.optString("eventCode"));
            // Read under the upper-case key URLKey. org.json keys are case-sensitive, so a payload
            // sending urlKey would leave this field "".
            recommend.setUrlKey(jsonObject.optString("URLKey"));
        }
        return recommend;
    }

}
