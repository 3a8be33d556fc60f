/*
 * Wraps the followed-brand response: error fields plus the parsed brand list. The array is parsed
 * by MainFollowedBrand, so the list this class receives from the parser is never null, though it
 * may be empty or contain null entries.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 主界面中关注品牌bean
 */
public class MainFollowedBrandResult implements Serializable {
    /** 主页品牌Item的最大数量 */
    public static final int FOLLOWED_BRAND_ITEM_MAX_COUNT = 10;

    private String errorInfo;
    private String errorNum;
    private List<MainFollowedBrand> mainFollowedBrands;

    public void setErrorInfo(String errorInfo){
        this.errorInfo = errorInfo;
    }
    public String getErrorInfo(){
        return this.errorInfo;
    }
    public void setErrorNum(String errorNum){
        this.errorNum = errorNum;
    }
    public String getErrorNum(){
        return this.errorNum;
    }
    public void setMainFollowedBrands(List<MainFollowedBrand> mainFollowedBrands){
        this.mainFollowedBrands = mainFollowedBrands;
    }
    public List<MainFollowedBrand> getMainFollowedBrands(){
        return this.mainFollowedBrands;
    }

    /**
     * Returns null for null input. errorInfo and errorNum become "" when absent, and a missing
     * mainFollowedBrands key yields an empty list.
     */
    public static MainFollowedBrandResult getMainFollowedBrandResultFromJsonObj(JSONObject jsonObject){
        if (jsonObject == null) {
            return null;
        }
        MainFollowedBrandResult result = new MainFollowedBrandResult();
        result.errorInfo = jsonObject.optString("errorInfo");
        result.errorNum = jsonObject.optString("errorNum");
        result.mainFollowedBrands = MainFollowedBrand.getMainFollowedBrandListFromJsonArray(jsonObject.optJSONArray("mainFollowedBrands"));
        return result;
    }
}
