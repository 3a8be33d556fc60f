/*
 * Wraps the second-level category list of one silo. The factory takes the "secondCategories" array
 * and hands it to SecondCategory's list parser. Its result replaces the initial empty list. A
 * directly built instance starts with an empty list, which setSecondCategories can replace with
 * anything, including null.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SecondCategorySilo
 */
public class SecondCategorySilo extends BaseObject {
    private List<SecondCategory> secondCategories = new ArrayList<>();

    public List<SecondCategory> getSecondCategories() {
        return secondCategories;
    }

    public void setSecondCategories(List<SecondCategory> secondCategories) {
        this.secondCategories = secondCategories;
    }

    public static SecondCategorySilo getSecondCategorySiloFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        SecondCategorySilo result = new SecondCategorySilo();
        // A missing key passes null on to SecondCategory's parser.
        result.secondCategories = SecondCategory.getSecondCategoryListFromJsonArray(json.optJSONArray("secondCategories"));
        return result;
    }

}
