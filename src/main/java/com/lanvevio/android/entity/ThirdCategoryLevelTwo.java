/*
 * Forms the middle level of the category tree: a named group with an id and a list of
 * ThirdCategoryBean leaves parsed from its own categories array. ThirdCategoryLevelOne builds
 * lists of these from its categories array. It also offers a copy that gives the caller its own
 * list of leaves. It holds a separate ThirdCategoryBean in selectedAllItem, which is never read
 * from JSON.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdCategoryLevelTwo extends BaseFilterModel{

    private List<ThirdCategoryBean> thirdCategoryBeanList;

    private String name;

    private String categoryId;

    /**
     * Fixed at construction, with no setter. Its fields stay unset until callers change it through
     * the getter.
     */
    private ThirdCategoryBean selectedAllItem = new ThirdCategoryBean();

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

    public List<ThirdCategoryBean> getThirdCategoryBeanList() {
        return thirdCategoryBeanList;
    }

    public void setThirdCategoryBeanList(
            List<ThirdCategoryBean> thirdCategoryBeanList) {
        this.thirdCategoryBeanList = thirdCategoryBeanList;
    }

    public ThirdCategoryBean getSelectedAllItem() {
        return selectedAllItem;
    }

    /**
     * Copies name and id and puts the same leaf bean objects into a new ArrayList. Adding or
     * removing leaves in the copy therefore leaves the source list unchanged, while changing a
     * leaf's checked state shows in both. The copy gets a fresh selectedAllItem rather than
     * sharing this one.
     */
    public ThirdCategoryLevelTwo deepCopy() {
        ThirdCategoryLevelTwo thirdCategoryLevelTwo = new ThirdCategoryLevelTwo();
        thirdCategoryLevelTwo.setName(this.name);
        thirdCategoryLevelTwo.setCategoryId(this.categoryId);
        List<ThirdCategoryBean> thirdCategoryBeanList =
                new ArrayList<ThirdCategoryBean>();
        thirdCategoryBeanList.addAll(this.thirdCategoryBeanList);
        thirdCategoryLevelTwo.setThirdCategoryBeanList(thirdCategoryBeanList);
        return thirdCategoryLevelTwo;
    }

    /**
     * Returns null for null input. Name and id become empty strings when missing, and the leaf
     * list is empty, not null, when categories is absent.
     */
    public static ThirdCategoryLevelTwo getThirdCategoryLevelTwoFromJsonObj(JSONObject jsonObj) {
        ThirdCategoryLevelTwo thirdCategoryLevelTwo = null;
        if (null == jsonObj) {
        } else {
            thirdCategoryLevelTwo = new ThirdCategoryLevelTwo();
            thirdCategoryLevelTwo.setName(jsonObj.optString("name"));
            thirdCategoryLevelTwo.setCategoryId(jsonObj.optString("categoryId"));
            thirdCategoryLevelTwo.setThirdCategoryBeanList(ThirdCategoryBean
                    .getThirdCategoryBeanListFromJsonArray(jsonObj.optJSONArray("categories")));
        }
        return thirdCategoryLevelTwo;
    }

    /**
     * A null array gives an empty list. Elements that are not objects become null entries, kept in
     * order.
     */
    public static List<ThirdCategoryLevelTwo> getThirdCategoryLevelTwoListFromJsonArray(JSONArray jsonArray) {
        List<ThirdCategoryLevelTwo> thirdCategoryLevelTwos = new ArrayList<ThirdCategoryLevelTwo>();
        if (null == jsonArray) {
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                thirdCategoryLevelTwos.add(getThirdCategoryLevelTwoFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return thirdCategoryLevelTwos;
    }

}
