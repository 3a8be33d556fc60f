/*
 * Maps the save reply's errorInfo, errorNum, result and rmaId keys onto string fields through one
 * static parser, so callers can check the error number and read the new rmaId.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 退货保存后的返回数据
 */
public class RmaSaveResultBean implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible as long as the fields keep their names
     * and types.
     */
    private static final long serialVersionUID = 6184958517930496578L;

    /**
     * 错误信息
     **/
    private String errorInfo;
    /**
     * 错误ID
     **/
    private String errorNum;
    /**
     * 结果
     **/
    private String result;
    /**
     * rmaId
     **/
    private String rmaId;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRmaId() {
        return rmaId;
    }

    public void setRmaId(String rmaId) {
        this.rmaId = rmaId;
    }

    /**
     * Returns null for a null object. Every field is a string, so a numeric errorNum or rmaId
     * comes back as its text form, and a missing key comes back as "".
     */
    public static RmaSaveResultBean getRmaSaveResultBeanFromJsonObj(JSONObject jsonObject) {
        RmaSaveResultBean rmaSaveResultBean = null;
        if (jsonObject != null) {
            rmaSaveResultBean = new RmaSaveResultBean();
            rmaSaveResultBean.setErrorInfo(jsonObject.optString("errorInfo"));
            rmaSaveResultBean.setErrorNum(jsonObject.optString("errorNum"));
            rmaSaveResultBean.setResult(jsonObject.optString("result"));
            rmaSaveResultBean.setRmaId(jsonObject.optString("rmaId"));
        }
        return rmaSaveResultBean;
    }
}
