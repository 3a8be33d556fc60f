/*
 * Carries the server's answer to a password-retrieval check (an error message, an error ID and a
 * credential) and fills it from JSON with one static method.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RetrievePasswordResult implements Serializable {

    /**
     * 错误信息
     **/
    private String errorInfo;
    /**
     * 错误ID
     **/
    private String errorNum;
    /**
     * 验证成功以后，可以用来更改用户密码的 Credential
     */
    private String credential;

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

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    /**
     * Returns null when given null. Otherwise missing keys become empty strings, so an absent
     * credential shows up here as "" rather than null.
     */
    public static RetrievePasswordResult getRetrievePasswordResultFromJsonObj(JSONObject jsonObject) {
        RetrievePasswordResult result = null;
        if (jsonObject != null) {
            result = new RetrievePasswordResult();
            result.setErrorInfo(jsonObject.optString("errorInfo"));
            result.setErrorNum(jsonObject.optString("errorNum"));
            result.setCredential(jsonObject.optString("credential"));
        }
        return result;
    }
}
