/*
 * Represents one Chinese size code with its stock and an optional prefix, used as a filter option.
 * JSON parsing fills in only the code and stock; the prefix and checked state are set afterwards
 * through setters. The two name methods join prefix and code in different formats. The static
 * helpers concatenate names for a list with a caller-given separator, one for request parameters,
 * one for display and one with the bare codes.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChineseCodeBean  extends BaseFilterModel {

    private String  chineseCode;
    /**
     * Parsed from "stockQty"; a missing key gives 0, the no-stock value.
     */
    private int     stockQty; //尺码库存量,为0表示没货，不能选择

    //前缀1,2,3，5段尺码
    private String prefixFirst;
    //是否被选中
    private boolean isChecked = false;

    public static final int MAX_BRIEF_COUNT = 3;//在样式上只显示的前三名brief

    public String getPrefixFirst() {
        return prefixFirst;
    }

    public void setPrefixFirst(String prefixFirst) {
        this.prefixFirst = prefixFirst;
    }

    public void setChineseCode(String chineseCode) {
        this.chineseCode = chineseCode;
    }

    public String getChineseCode() {
        return chineseCode;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public int getStockQty() {
        return stockQty;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getNameInItem(){
        // Prefix and code are joined by "/", e.g. prefix "A" and code "38" give "A/38". An empty
        // prefix yields just "38", and if both are empty the result is "".
        String result = "";
        if(!TextUtils.isEmpty(prefixFirst)){
            result += prefixFirst + "/";
        }
        if(!TextUtils.isEmpty(chineseCode)){
            result += chineseCode;
        }
        return result;
    }

    /**
     * 在param中和category一起
     */
    public String getNameInParam(){
        // Same as getNameInItem but uses "--" as the joiner, e.g. "A--38", which is the form used
        // in request parameters.
        String result = "";
        if(!TextUtils.isEmpty(prefixFirst)){
            result += prefixFirst + "--";
        }
        if(!TextUtils.isEmpty(chineseCode)){
            result += chineseCode;
        }
        return result;
    }

    /**
     * 获得中文尺码字符串（主要导航用）
     * @param seperatorStr 分隔符
     */
    public static String getChineseCodesWithSeparator(List<ChineseCodeBean> itemData, String seperatorStr){
        String result = "";
        // A null list or null separator returns an empty string rather than null.
        if(itemData == null || seperatorStr == null){
            return result;
        }

        for(int i=0; i<itemData.size(); i++){
            ChineseCodeBean chineseCodeBean = itemData.get(i);
            result += chineseCodeBean.getNameInParam();  //因为要和category前缀一起用
            //加分隔符，注意越界
            if(i < itemData.size() - 1){
                // The separator goes only between items, so names "A--38" and "40" with "," give
                // "A--38,40".
                result += seperatorStr;
            }
        }

        return result;
    }

    public static String getChineseCodesOnlyWithSeparator(List<ChineseCodeBean> itemData, String seperatorStr){
    	String result = "";
        if(itemData == null || seperatorStr == null){
            return result;
        }

        for(int i=0; i<itemData.size(); i++){
            ChineseCodeBean chineseCodeBean = itemData.get(i);
            // Uses the bare code without any prefix, unlike the other two joiners.
            result += chineseCodeBean.getChineseCode();
            //加分隔符，注意越界
            if(i < itemData.size() - 1){
                result += seperatorStr;
            }
        }

        return result;
    }
    /**
     * 获得中文尺码字符串（显示用）
     * @param seperatorStr 分隔符
     */
    public static String getChineseCodesWithSeparatorForUI(List<ChineseCodeBean> itemData, String seperatorStr){
        String result = "";
        if(itemData == null || seperatorStr == null){
            return result;
        }

        for(int i=0; i<itemData.size(); i++){
            ChineseCodeBean chineseCodeBean = itemData.get(i);
            result += chineseCodeBean.getNameInItem();
            //加分隔符，注意越界
            if(i < itemData.size() - 1){
                result += seperatorStr;
            }
        }

        return result;
    }

    public static ChineseCodeBean getChineseCodeBeanFromJsonObj(JSONObject jsonObject){
        if (jsonObject ==null){
            return null;
        }
        ChineseCodeBean chineseCodeBean = new ChineseCodeBean();
        // Only the code and stock are read, so prefixFirst stays null and the checked flag stays
        // false.
        chineseCodeBean.setChineseCode(jsonObject.optString("chineseCode"));
        chineseCodeBean.setStockQty(jsonObject.optInt("stockQty"));
        return chineseCodeBean;
    }

    public static List<ChineseCodeBean> getChineseCodeBeanListFromJsonArray(JSONArray jsonArray){
        // A null array gives an empty list. An element that is not an object becomes a null entry.
        List<ChineseCodeBean> list = new ArrayList<>();
        if (jsonArray ==null){
            return list;
        }
        for (int i = 0 ; i < jsonArray.length() ; i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            list.add(getChineseCodeBeanFromJsonObj(jsonObject));
        }
        return list;
    }
}
