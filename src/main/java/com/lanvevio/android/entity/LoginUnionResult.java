/*
 * Holds the outcome of a combined login call: error details, lock message, new-account marker and
 * key, phone binding flags and the logged-in user. Instances come from
 * getLoginUnionResultFromJsonObj, which fills the private fields directly. The setters let callers
 * build or change a result by hand.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginUnionResult implements Serializable {
    private String errorInfo; //错误信息
    private String errorNum;  //错误code
    private String lockInfo;  //账号被锁定提示信息
    private boolean newAccount; // 是否是新用户
    private String newAccountKey; // 新用户使用的key
    private User user;
    private boolean bindSwitch;
    private boolean isBindTel;
    private boolean isNewTel;
    private boolean telExist;

    public String openTaobaoPrivilege; // 是否开通淘宝二方授权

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

    public void setLockInfo(String lockInfo) {
        this.lockInfo = lockInfo;
    }

    public String getLockInfo() {
        return lockInfo;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    public void setNewAccount(boolean newAccount) {
        this.newAccount = newAccount;
    }

    public boolean getBindSwitch() {
        return bindSwitch;
    }

    public void setBindSwitch(boolean bindSwitch) {
        this.bindSwitch = bindSwitch;
    }

    public boolean isBindTel() {
        return isBindTel;
    }

    public void setBindTel(boolean bindTel) {
        isBindTel = bindTel;
    }

    public boolean isNewTel() {
        return isNewTel;
    }

    public void setNewTel(boolean newTel) {
        isNewTel = newTel;
    }

    public boolean isTelExist() {
        return telExist;
    }

    public void setTelExist(boolean telExist) {
        this.telExist = telExist;
    }

    public String getNewAccountKey() {
        return newAccountKey;
    }

    public void setNewAccountKey(String newAccountKey) {
        this.newAccountKey = newAccountKey;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns null for null input. Missing string keys become "" and missing boolean keys become
     * false. bindSwitch and telExist are read as integers. The other flags are read through
     * optBoolean, so only JSON booleans or the strings "true" and "false" count for them.
     */
    public static LoginUnionResult getLoginUnionResultFromJsonObj(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        LoginUnionResult result = new LoginUnionResult();
        result.errorInfo = jsonObject.optString("errorInfo");
        result.errorNum = jsonObject.optString("errorNum");
        result.lockInfo = jsonObject.optString("lockInfo");
        result.newAccount = jsonObject.optBoolean("newAccount");
        // Example: "bindSwitch": 1 or "1" gives true; 0, 2 or an absent key gives false. The same
        // rule applies to telExist below.
        result.bindSwitch = jsonObject.optInt("bindSwitch", 0) == 1;
        result.isBindTel = jsonObject.optBoolean("isBindTel");
        result.isNewTel = jsonObject.optBoolean("isNewTel");
        result.telExist = jsonObject.optInt("telExist", 0) == 1;
        result.newAccountKey = jsonObject.optString("newAccountKey");
        // The nested user object is passed on even when the key is absent, in which case
        // User.getUserFromJsonObj receives null.
        result.user = User.getUserFromJsonObj(jsonObject.optJSONObject("user"));
        return result;
    }

}
