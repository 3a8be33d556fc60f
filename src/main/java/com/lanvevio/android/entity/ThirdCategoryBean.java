/*
 * Models one selectable leaf category in a filter, with an id, a name, two optional prefix labels,
 * a checked flag and a type code. The instance methods join the prefixes and the name into slash
 * or double-dash strings. The static helpers turn a list of beans into one separated string of
 * those names or ids. JSON parsing fills only name and categoryId, so the prefixes, the checked
 * state and the type are set later by callers through the setters.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdCategoryBean extends BaseFilterModel{

    /**
     * These are the type codes stored in typeFunction, and a new bean starts as TYPE_NORMAL. The
     * overload of getThirdCategoryIdsWithSeparator that takes a type keeps only the beans whose
     * code matches.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_SELECTED_ALL = 1;

    public static final int TYPE_SELECTED_LEVEL_ONE = 2;

    private String categoryId;
    private String name;
    private boolean isChecked = false;
    private String prefixFirst;
    private String prefixSecond;
    private int typeFunction = TYPE_NORMAL;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPrefixFirst() {
        return prefixFirst;
    }

    public void setPrefixFirst(String prefixFirst) {
        this.prefixFirst = prefixFirst;
    }

    public String getPrefixSecond() {
        return prefixSecond;
    }

    public void setPrefixSecond(String prefixSecond) {
        this.prefixSecond = prefixSecond;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getTypeFunction() {
        return typeFunction;
    }

    public void setTypeFunction(int typeFunction) {
        this.typeFunction = typeFunction;
    }

    /**
     * Joins prefixFirst and name with a slash and skips empty parts. For example, prefixFirst "A"
     * with name "C" gives "A/C", and no prefix gives "C". A prefix with an empty name leaves a
     * trailing slash, "A/". prefixSecond is not used.
     */
    public String getNameInItem() {
        String name = "";
        if (!TextUtils.isEmpty(prefixFirst)) {
            name = name + prefixFirst;
            name = name + "/";
        }
        if (!TextUtils.isEmpty(this.name)) {
            name = name + this.name;
        }
        return name;
    }

    /**
     * Reverses the order, giving the name, a slash, then prefixSecond. Name "C" with prefixSecond
     * "B" gives "B" after a slash, as "C/B", and an empty prefixSecond leaves "C/". prefixFirst is
     * not used.
     */
    public String getNameInItem2() {
        String name = "";
        if (!TextUtils.isEmpty(this.name)) {
            name = name + this.name;
            name = name + "/";
        }
        if (!TextUtils.isEmpty(prefixSecond)) {
            name = name + prefixSecond;
        }
        return name;
    }

    /**
     * Builds the path prefixFirst, prefixSecond, name with a double dash after each present
     * prefix. For example, "A", "B", "C" give "A--B--C", and with only name "C" the result is "C".
     * TextUtils.isEmpty skips null and empty parts alike.
     */
    public String getNameInParam() {
        String name = "";
        if (!TextUtils.isEmpty(prefixFirst)) {
            name = name + prefixFirst;
            name = name + "--";
        }
        if (!TextUtils.isEmpty(prefixSecond)) {
            name = name + prefixSecond;
            name = name + "--";
        }
        if (!TextUtils.isEmpty(this.name)) {
            name = name + this.name;
        }
        return name;
    }

    /**
     * Returns only the prefix part of getNameInParam, so each present prefix keeps its trailing
     * double dash. "A" and "B" give "A--B--", and no prefixes give an empty string.
     */
    public String getPrefixs() {
        String name = "";
        if (!TextUtils.isEmpty(prefixFirst)) {
            name = name + prefixFirst;
            name = name + "--";
        }
        if (!TextUtils.isEmpty(prefixSecond)) {
            name = name + prefixSecond;
            name = name + "--";
        }
        return name;
    }

    /**
     * Joins getNameInParam of each bean in list order and puts the separator only between entries.
     * Two beans giving "A--C" and "D" with "," produce "A--C,D". A null list, a null separator or
     * an empty list gives an empty string.
     */
    public static String getThirdCategoryWithSeparator(List<ThirdCategoryBean> checkedList, String separator) {
        String thirdCategory = "";
        if (checkedList == null || separator == null) {
            // Nothing to do.
        } else {
            for(int i=0; i<checkedList.size(); i++) {
                ThirdCategoryBean thirdCategoryBean = checkedList.get(i);
                thirdCategory = thirdCategory + thirdCategoryBean.getNameInParam();
                if (i < checkedList.size() - 1){
                    thirdCategory = thirdCategory + separator;
                }
            }
        }
        return thirdCategory;
    }

    /**
     * Uses the same joining rule with the bare name, without any prefixes.
     */
    public static String getThirdCategoryOnlyWithSeparator(List<ThirdCategoryBean> checkedList, String separator) {
        String thirdCategory = "";
        if (checkedList == null || separator == null) {
            // Nothing to do.
        } else {
            for(int i=0; i< checkedList.size(); i++) {
                ThirdCategoryBean thirdCategoryBean = checkedList.get(i);
                thirdCategory = thirdCategory + thirdCategoryBean.getName();
                if (i < checkedList.size() - 1){
                    thirdCategory = thirdCategory + separator;
                }
            }
        }

        return thirdCategory;
    }

    /**
     * Joins category ids with the separator between entries and ignores typeFunction. For example,
     * ids 1, 2, 3 with "|" give "1|2|3".
     */
    public static String getThirdCategoryIdsWithSeparator(List<ThirdCategoryBean> checkedList, String separator) {
        String thirdCategory = "";
        if (checkedList == null || separator == null) {
            // Nothing to do.
        } else {
            for(int i=0; i<checkedList.size(); i++) {
                ThirdCategoryBean thirdCategoryBean = checkedList.get(i);
                thirdCategory = thirdCategory + thirdCategoryBean.getCategoryId();
                if (i < checkedList.size() - 1){
                    thirdCategory = thirdCategory + separator;
                }
            }
        }
        return thirdCategory;
    }

    /**
     * Filters first and joins second, so the separator appears only between kept beans. For
     * example, ids 1, 2, 3 with types NORMAL, SELECTED_ALL, NORMAL, asked for NORMAL with ",",
     * give "1,3" rather than "1,,3". If no bean matches, the result is an empty string.
     */
    public static String getThirdCategoryIdsWithSeparator(List<ThirdCategoryBean> checkedList, String separator, int typeFunction) {
        String thirdCategory = "";
        if (checkedList == null || separator == null) {
            // Nothing to do.
        } else {
            List<ThirdCategoryBean> checkedListWithType = new ArrayList<ThirdCategoryBean>();
            for(int i=0; i<checkedList.size(); i++) {
                ThirdCategoryBean thirdCategoryBean = checkedList.get(i);
                if (typeFunction == thirdCategoryBean.getTypeFunction()) {
                    checkedListWithType.add(thirdCategoryBean);
                }
            }

            for(int i=0; i< checkedListWithType.size(); i++) {
                thirdCategory = thirdCategory + checkedListWithType.get(i).getCategoryId();
                if (i < checkedListWithType.size() - 1) {
                    thirdCategory = thirdCategory + separator;
                }
            }
        }
        return thirdCategory;
    }

    /**
     * Display variant that joins getNameInItem, so each entry reads prefixFirst/name instead of
     * the double-dash form.
     */
    public static String getThirdCategoryWithSeparatorForUI(List<ThirdCategoryBean> checkedList, String separator) {
        String thirdCategory = "";
        if (checkedList == null || separator == null) {
            // Nothing to do.
        } else {
            for(int i=0; i<checkedList.size(); i++) {
                ThirdCategoryBean thirdCategoryBean = checkedList.get(i);
                thirdCategory = thirdCategory + thirdCategoryBean.getNameInItem();
                if (i < checkedList.size() - 1){
                    thirdCategory = thirdCategory + separator;
                }
            }
        }
        return thirdCategory;
    }

    /**
     * Returns null for null input. It reads only name and categoryId, each empty when missing, so
     * the prefixes stay null and the type stays TYPE_NORMAL.
     */
    public static ThirdCategoryBean getThirdCategoryBeanFromJsonObj(JSONObject jsonObj) {
        ThirdCategoryBean thirdCategoryBean = null;
        if (null == jsonObj) {
        } else {
            thirdCategoryBean = new ThirdCategoryBean();
            thirdCategoryBean.setName(jsonObj.optString("name"));
            thirdCategoryBean.setCategoryId(jsonObj.optString("categoryId"));
        }
        return thirdCategoryBean;
    }

    /**
     * Keeps the array order. Elements that are not objects become null entries, and a null array
     * gives an empty list.
     */
    public static List<ThirdCategoryBean> getThirdCategoryBeanListFromJsonArray(JSONArray jsonArray) {
        List<ThirdCategoryBean> thirdCategoryBeans = new ArrayList<ThirdCategoryBean>();
        if (null == jsonArray) {
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                thirdCategoryBeans.add(getThirdCategoryBeanFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return thirdCategoryBeans;
    }
}
