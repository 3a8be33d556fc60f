/*
 * Builds return-reason beans from server JSON, either from one object or from a whole array. The
 * list builder walks the array by index and hands each element to the single-object builder, so
 * both share one key mapping.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退货原因
 */
public class ReasonBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds as long as the fields keep
     * their names and types.
     */
    private static final long serialVersionUID = -4419049647462046285L;

    /**
     * 退货原因id
     **/
    private String id;
    /**
     * 退货原因类型
     **/
    private int reason_type;
    /**
     * 退货原因
     **/
    private String reason;
    /**
     * 退货商品类型
     **/
    private int stock_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReason_type() {
        return reason_type;
    }

    public void setReason_type(int reason_type) {
        this.reason_type = reason_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStock_type() {
        return stock_type;
    }

    public void setStock_type(int stock_type) {
        this.stock_type = stock_type;
    }

    /**
     * Yields only the reason text, so anything that renders the bean through toString shows that
     * text. A bean whose reason was never set returns null.
     */
    @Override
    public String toString() {
        return reason;
    }

    /**
     * Returns null for a null object. Missing string keys become "", and missing integer keys
     * become 0.
     */
    public static ReasonBean getReasonBeanFromJsonObj(JSONObject jsonObject) {
        ReasonBean reasonBean = null;
        if (jsonObject != null) {
            reasonBean = new ReasonBean();
            reasonBean.setId(jsonObject.optString("id"));
            reasonBean.setReason_type(jsonObject.optInt("reason_type"));
            reasonBean.setReason(jsonObject.optString("reason"));
            reasonBean.setStock_type(jsonObject.optInt("stock_type"));
        }
        return reasonBean;
    }

    /**
     * Returns a non-null list, empty for a null array. Its size equals the array length, and an
     * element that is not a JSON object becomes a null entry, because the single-object builder
     * returns null for it.
     */
    public static List<ReasonBean> getReasonBeanListFromJsonArray(JSONArray jsonArray) {
        List<ReasonBean> list = new ArrayList<ReasonBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ReasonBean reasonBean = getReasonBeanFromJsonObj(jsonObject);
                list.add(reasonBean);
            }
        }
        return list;
    }
}
