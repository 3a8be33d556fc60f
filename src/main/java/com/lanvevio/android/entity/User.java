package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * User
 */
public class User extends BaseObject {
    private String userCredentials;

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }

    public static User getUserFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        User result = new User();
        result.userCredentials = json.optString("userCredentials");
        return result;
    }

}
