/*
 * Holds the user's profile: avatar, birthday, email, gender, mobile and nickname, all as strings.
 * The static factory copies each value from the JSON key of the same name, and the setters let
 * edits be applied to the same object.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * PersonalBean
 */
public class PersonalBean extends BaseObject {
    private String avatar;
    private String birthday;
    private String email;
    private String gender;
    private String mobile;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns null for null input, so callers must check before reading fields.
     */
    public static PersonalBean getPersonalBeanFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        PersonalBean result = new PersonalBean();
        // Missing keys become empty strings, not null, so a parsed bean can be shown without null
        // checks; beans filled through the setters have no such guarantee.
        result.avatar = json.optString("avatar");
        result.birthday = json.optString("birthday");
        result.email = json.optString("email");
        result.gender = json.optString("gender");
        result.mobile = json.optString("mobile");
        result.nickName = json.optString("nickName");
        return result;
    }

}
