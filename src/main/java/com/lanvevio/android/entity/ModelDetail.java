/*
 * Holds two model description texts read from JSON and reports their joined text and how many of
 * them are non-empty.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class ModelDetail extends BaseObject {


	/** 模特信息 */
    private String modelInfo = "";

	/** 模特穿着 */
    private String modelWear = "";

	public ModelDetail() {

	}

    public String getModelWear() {
        return modelWear;
    }

    public void setModelWear(String modelWear) {
        this.modelWear = modelWear;
    }

    public String getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(String modelInfo) {
        this.modelInfo = modelInfo;
    }


    /**
     * Returns null for null input; missing keys become empty strings through optString.
     */
    public static ModelDetail getModelDetailFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        ModelDetail modelDetail = new ModelDetail();
        modelDetail.setModelInfo(jsonObject.optString("modelInfo"));
        modelDetail.setModelWear(jsonObject.optString("modelWear"));
        return modelDetail;
    }

    @Override
    public String toString() {
        // Joins both texts with no separator between them.
        return modelInfo + modelWear;
    }

    //获取数据所包含的数量
    public int getModelCount() {
        int count = 0;
        if (!TextUtils.isEmpty(modelInfo)) {
            ++count;
        }

        if (!TextUtils.isEmpty(modelWear)) {
            ++count;
        }

        return count;
    }
}
