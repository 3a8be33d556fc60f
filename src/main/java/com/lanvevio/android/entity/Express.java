/*
 * Parses delivery companies from JSON into a code, name, pinyin name and selected flag. The list
 * parser feeds each array slot to getExpressFromJsonObj and drops nulls. selected also has a
 * setter, so a picker can change the choice after parsing.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Express
 */
public class Express extends CourierBaseModel {
    private String companyCode;
    private String expressName;
    private String pinYinName;
    /**
     * Starts false until it is parsed or set.
     */
    private boolean selected;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Null in, null out; missing string keys become empty strings.
     */
    public static Express getExpressFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        Express result = new Express();
        result.companyCode = json.optString("companyCode");
        result.expressName = json.optString("expressName");
        result.pinYinName = json.optString("pinYinName");
        // A missing selected key reads as false.
        result.selected = json.optBoolean("selected");
        return result;
    }

    /**
     * Returns an empty list, never null, for a null array. Non-object slots are left out.
     */
    public static List<Express> getExpressListFromJsonArray(JSONArray array) {
        List<Express> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Express item = getExpressFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
