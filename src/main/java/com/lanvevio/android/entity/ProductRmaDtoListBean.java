/*
 * Wraps a return-products response: an error message and an error number kept as strings, plus the
 * line list built by ProductRmaDtoBean's list parser.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class ProductRmaDtoListBean extends BaseReturnOrderModel {
    private static final long serialVersionUID = 2596938282249072636L;

    private String errorInfo;
    private String errorNum;
    /**
     * Null until set; the parser always assigns a list here, empty when the array key is missing.
     */
    private List<ProductRmaDtoBean> productRmaDtos;

    /**
     * Static accessor for the serialization id constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public List<ProductRmaDtoBean> getProductRmaDtos() {
        return productRmaDtos;
    }

    public void setProductRmaDtos(List<ProductRmaDtoBean> productRmaDtos) {
        this.productRmaDtos = productRmaDtos;
    }

    /**
     * Returns null for null input; missing errorInfo or errorNum become empty strings.
     */
    public static ProductRmaDtoListBean getProductRmaDtoListBeanFromJsonObj(JSONObject jsonObject) {
        ProductRmaDtoListBean productRmaDtoList = null;
        if (jsonObject == null) {
            return productRmaDtoList;
        }
        productRmaDtoList = new ProductRmaDtoListBean();
        productRmaDtoList.setErrorInfo(jsonObject.optString("errorInfo"));
        productRmaDtoList.setErrorNum(jsonObject.optString("errorNum"));
        productRmaDtoList.setProductRmaDtos(ProductRmaDtoBean.getProductRmaDtoBeanListFromJsonArray(jsonObject.optJSONArray("productRmaDtos")));
        return productRmaDtoList;
    }

}
