package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SecondCategorySilo
 */
public class SecondCategorySilo extends BaseObject {
    private String secondCategories;

    public String getSecondCategories() {
        return secondCategories;
    }

    public void setSecondCategories(String secondCategories) {
        this.secondCategories = secondCategories;
    }

    public static SecondCategorySilo getSecondCategorySiloFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        SecondCategorySilo result = new SecondCategorySilo();
        result.secondCategories = json.optString("secondCategories");
        return result;
    }

}
