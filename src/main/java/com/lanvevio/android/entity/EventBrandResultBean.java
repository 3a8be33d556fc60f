/*
 * Collects a brand filter response: brand, code and category lists each built by their own type's
 * array factory, plus error text and number. A null input returns null. Otherwise every field is
 * set, with the lists coming from whatever those factories return for a missing key.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Java serialization of this bean succeeds only if the objects inside its lists are serializable
 * too.
 */
public class EventBrandResultBean implements Serializable {
    private List<BrandFilterEntity> brands;
    private List<ChineseCodeLevelTwo> chineseCodes;
    private List<ThirdCategoryLevelOne> thirdCategory;
    private String errorInfo;
    private String errorNum;

    public void setBrands(List<BrandFilterEntity> brands) {
        this.brands = brands;
    }

    public List<BrandFilterEntity> getBrands() {
        return brands;
    }

    public void setChineseCodes(List<ChineseCodeLevelTwo> chineseCodes) {
        this.chineseCodes = chineseCodes;
    }

    public List<ChineseCodeLevelTwo> getChineseCodes() {
        return chineseCodes;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public List<ThirdCategoryLevelOne> getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(List<ThirdCategoryLevelOne> thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public static EventBrandResultBean getEventBrandResultBeanFromJsonObj(JSONObject jsonObj) {
        EventBrandResultBean eventBrandResultBean = null;
        if (jsonObj != null) {
            eventBrandResultBean = new EventBrandResultBean();
            eventBrandResultBean.setBrands(BrandFilterEntity.getBrandFilterEntityListFromJsonArray(jsonObj.optJSONArray("brands")));
            // The JSON key chinese_codes feeds chineseCodes, and on the next line the key
            // categories feeds thirdCategory, so field names and payload keys differ here.
            eventBrandResultBean.setChineseCodes(ChineseCodeLevelTwo.getChineseCodeLevelTwoListFromJsonArray(jsonObj.optJSONArray("chinese_codes")));
            eventBrandResultBean.setThirdCategory(ThirdCategoryLevelOne.getThirdCategoryLevelOneListFromJsonArray(jsonObj.optJSONArray("categories")));
            eventBrandResultBean.setErrorInfo(jsonObj.optString("errorInfo"));
            eventBrandResultBean.setErrorNum(jsonObj.optString("errorNum"));
        }
        return eventBrandResultBean;
    }
}
