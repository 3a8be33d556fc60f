/*
 * Parses a category-tab response into error info plus a list of CategoryInfo entries, each holding
 * an id and a name. A null object leaves categoryList empty, and a missing "categoryList" array
 * does the same.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotListTab extends BaseObject {

    public List<CategoryInfo> categoryList = new ArrayList<>();
    public String errorInfo;
    public int errorNum;

    public HotListTab(JSONObject jsonObject) {
        if (jsonObject != null) {
            errorInfo = jsonObject.optString("errorInfo");
            errorNum = jsonObject.optInt("errorNum");
            JSONArray jsonArray = jsonObject.optJSONArray("categoryList");
            if (jsonArray != null) {
                categoryList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSON = jsonArray.optJSONObject(i);
                    // A non-object element yields a CategoryInfo with null id and name, which is
                    // still added.
                    CategoryInfo item = new CategoryInfo(itemJSON);
                    categoryList.add(item);
                }
            }
        }
    }

    /**
     * An inner class, so each entry keeps a hidden reference to its HotListTab, and that reference
     * is included if the entry is serialized.
     */
    public class CategoryInfo implements Serializable {

        public CategoryInfo(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optString("id");
                categoryName = jsonObject.optString("categoryName");
            }
        }

        public String id;
        public String categoryName;
    }
}
