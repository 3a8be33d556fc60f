/*
 * Forms the top level of a three-level category tree. Each instance holds a name, an id and a list
 * of ThirdCategoryLevelTwo children, which in turn hold ThirdCategoryBean leaves. Parsing reads
 * the children from the categories array, so building one level parses the whole subtree beneath
 * it. Beside the parsed data it carries state set after parsing: a checked flag, a type code and
 * its own ThirdCategoryBean held in selectedAllItem.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdCategoryLevelOne extends BaseFilterModel{

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_FIND_ALL = 1;

    public static final int MAX_ALL_COUNT = 5;

    public static final int MAX_BRIEF_COUNT = 3;

    private String name;

    private List<ThirdCategoryLevelTwo> thirdCategoryLevelTwoList;

    private String categoryId;

    private boolean isChecked = false;

    /**
     * Created with each instance and never replaced, since it has no setter. Callers change it
     * through the returned reference. It is not filled from JSON, so its name and id start null.
     */
    private ThirdCategoryBean selectedAllItem = new ThirdCategoryBean();

    /**
     * Uses this class's own TYPE_ codes, which are declared separately from ThirdCategoryBean's
     * codes even though both sets use 0 and 1.
     */
    private int typeFunction = TYPE_NORMAL;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public List<ThirdCategoryLevelTwo> getThirdCategoryLevelTwoList() {
        return thirdCategoryLevelTwoList;
    }

    public void setThirdCategoryLevelTwoList(
            List<ThirdCategoryLevelTwo> thirdCategoryLevelTwoList) {
        this.thirdCategoryLevelTwoList = thirdCategoryLevelTwoList;
    }

    public ThirdCategoryBean getSelectedAllItem() {
        return selectedAllItem;
    }

    public int getTypeFunction() {
        return typeFunction;
    }

    public void setTypeFunction(int typeFunction) {
        this.typeFunction = typeFunction;
    }

    /**
     * Returns null for null input. Otherwise name and id default to empty strings. The children
     * list is never null, because the level-two list parser returns an empty list when the
     * categories array is missing.
     */
    public static ThirdCategoryLevelOne getThirdCategoryLevelOneFromJsonObj(JSONObject jsonObj) {
        ThirdCategoryLevelOne thirdCategoryLevelOne = null;
        if (null == jsonObj) {
        } else {
            thirdCategoryLevelOne = new ThirdCategoryLevelOne();
            thirdCategoryLevelOne.setName(jsonObj.optString("name"));
            thirdCategoryLevelOne.setCategoryId(jsonObj.optString("categoryId"));
            thirdCategoryLevelOne.setThirdCategoryLevelTwoList(ThirdCategoryLevelTwo.getThirdCategoryLevelTwoListFromJsonArray(jsonObj.optJSONArray("categories")));
        }
        return thirdCategoryLevelOne;
    }

    /**
     * Keeps the array order. An element that is not an object becomes a null entry, and a null
     * array gives an empty list.
     */
    public static List<ThirdCategoryLevelOne> getThirdCategoryLevelOneListFromJsonArray(JSONArray jsonArray) {
        List<ThirdCategoryLevelOne> thirdCategoryLevelOnes = new ArrayList<ThirdCategoryLevelOne>();
        if (null == jsonArray) {
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                thirdCategoryLevelOnes.add(getThirdCategoryLevelOneFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return thirdCategoryLevelOnes;
    }
}
