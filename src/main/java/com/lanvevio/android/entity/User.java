/*
 * Holds the logged-in user's id, name, mobile number, email and credential string, all mutable
 * through setters. getUserFromJsonObj fills the five fields from the same-named keys.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 登录用户: id、用户名、手机号、邮箱和登录凭证 (之后的请求都带上这个凭证)
 */
public class User extends BaseObject {
    private String userId;
    private String userName;
    private String mobileNumber;
    private String email;
    /**
     * Kept as plain text in this object like the other fields, so anything that copies or
     * serializes the object carries it too.
     */
    private String userCredentials;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }

    /**
     * Null JSON gives null. Missing keys become empty strings, never null, so an empty
     * userCredentials after parsing means the key was absent or empty.
     */
    public static User getUserFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        User result = new User();
        result.userId = json.optString("userId");
        result.userName = json.optString("userName");
        result.mobileNumber = json.optString("mobileNumber");
        result.email = json.optString("email");
        result.userCredentials = json.optString("userCredentials");
        return result;
    }
}
