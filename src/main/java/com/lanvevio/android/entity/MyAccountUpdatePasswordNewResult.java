/*
 * Wraps the errorInfo and errorNum of a password-update response, keeping both as strings.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MyAccountUpdatePasswordNewResult implements Serializable {

    private String errorInfo;
    private String errorNum;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return errorNum;
    }

    /**
     * Returns null for a null object. Otherwise missing keys become empty strings, and errorNum
     * stays as text even when the JSON holds a number.
     */
    public static MyAccountUpdatePasswordNewResult getMyAccountUpdatePasswordNewResultFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        MyAccountUpdatePasswordNewResult myAccountUpdatePasswordNewResult = new MyAccountUpdatePasswordNewResult();
        myAccountUpdatePasswordNewResult.setErrorInfo(jsonObject.optString("errorInfo"));
        myAccountUpdatePasswordNewResult.setErrorNum(jsonObject.optString("errorNum"));

        return myAccountUpdatePasswordNewResult;
    }
}
