/*
 * Groups the Chinese size codes and their stock under one sub-category, parsed from JSON. The
 * object parser reads the sub-category name and passes the "sizeWithStocks" array to
 * ChineseCodeBean's list parser. The list parser applies the object parser to each array element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChineseCodeLevelTwo extends BaseFilterModel {

    /**
     * secondCategory	子品类
     */
    private String secondCategory ;
    /**
     * sizeWithStocks	中文尺码对应的库存的列表
     */
    private List<ChineseCodeBean> sizeWithStocks;

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSizeWithStocks(List<ChineseCodeBean> sizeWithStocks) {
        this.sizeWithStocks = sizeWithStocks;
    }

    public List<ChineseCodeBean> getSizeWithStocks() {
        return sizeWithStocks;
    }
    public static ChineseCodeLevelTwo getChineseCodeLevelTwoFromJsonObj(JSONObject jsonObject){
        if (jsonObject ==null){
            return null;
        }
        ChineseCodeLevelTwo chineseCodeLevelTwo = new ChineseCodeLevelTwo();
        chineseCodeLevelTwo.setSecondCategory(jsonObject.optString("secondCategory"));
        // A missing or non-array "sizeWithStocks" still yields an empty list, because
        // ChineseCodeBean's list parser returns an empty list for null.
        chineseCodeLevelTwo.setSizeWithStocks(ChineseCodeBean.getChineseCodeBeanListFromJsonArray(jsonObject.optJSONArray("sizeWithStocks")));
        return chineseCodeLevelTwo;
    }

    public static List<ChineseCodeLevelTwo> getChineseCodeLevelTwoListFromJsonArray(JSONArray jsonArray){
        // A null array gives an empty list. An element that is not an object becomes a null entry,
        // so there is one entry per array index.
        List<ChineseCodeLevelTwo> list = new ArrayList<>();
        if (jsonArray ==null){
            return list;
        }
        for (int i = 0 ; i < jsonArray.length() ; i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            list.add(getChineseCodeLevelTwoFromJsonObj(jsonObject));
        }
        return list;
    }
}
