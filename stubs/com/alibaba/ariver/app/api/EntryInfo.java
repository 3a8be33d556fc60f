// Stand-in for the Ariver app API's EntryInfo: what the loading view shows of an app (title, icon, slogan, extras).
package com.alibaba.ariver.app.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class EntryInfo implements Serializable {
    public String title;
    public String iconUrl;
    public String slogan;
    public JSONObject extraInfo;
}
