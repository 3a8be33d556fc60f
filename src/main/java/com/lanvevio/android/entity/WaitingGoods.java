/*
 * Describes one product on a waiting list, with product id, name, a filter size and a display size
 * label, all as strings. getWaitingGoodsFromJsonObj reads one JSON object, and
 * getWaitingGoodsListFromJsonArray applies it to each array element; WaitingListInfo uses the list
 * form for its "waitingList" key. toString prints all four fields for logging or debugging.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingGoods {

    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFilterSize() {
        return filterSize;
    }

    public void setFilterSize(String filterSize) {
        this.filterSize = filterSize;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    /**
     * filterSize and sizeLabel come from separate JSON keys ("filterSize", "sizeLabel") and are
     * stored independently.
     */
    private String filterSize;


    private String productName;

    private String sizeLabel;

    @Override
    public String toString() {
        // Concatenates the four fields in bracket form; a field that was never set prints as
        // "null".
        return "WaitingGoods [productId=" + productId + ", filterSize=" + filterSize + ", productName=" + productName + ", sizeLabel=" + sizeLabel + "]";
    }


    /**
     * 从JSONObject创建一个WaitingGoods对象
     *
     * @param jsonObj JSONObject对象
     * @return 根据json对象生成的WaitingGoods对象
     */
    public static WaitingGoods getWaitingGoodsFromJsonObj(JSONObject jsonObj) {
        WaitingGoods result = null;
        if (jsonObj != null) {
            result = new WaitingGoods();
            result.setProductId(jsonObj.optString("productId"));
            result.setFilterSize(jsonObj.optString("filterSize"));
            result.setProductName(jsonObj.optString("productName"));
            result.setSizeLabel(jsonObj.optString("sizeLabel"));
        }
        return result;
    }

    /**
     * 从JSONArray创建一个List<WaitingGoods>对象
     *
     * @param jsonArray JSONArray对象
     * @return 根据json对象生成的WaitingGoods列表
     */
    public static List<WaitingGoods> getWaitingGoodsListFromJsonArray(JSONArray jsonArray) {
        List<WaitingGoods> result = new ArrayList<WaitingGoods>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getWaitingGoodsFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }
}
