/*
 * Session state holder: a login flag that is false by default and an error text that is null by
 * default. Both are set and read through accessors, and nothing here parses JSON.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * TaoBaoSession
 */
public class TaoBaoSession extends BaseObject {
    private String errorInfo;
    private boolean login;

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

}
