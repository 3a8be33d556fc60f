// Stand-in for the Triver kit API's EntryInfo: what an app's loading view shows of it (name, logo, frame
// and app type, extra info).
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class EntryInfo implements Serializable {
    public String appName;
    public String appLogo;
    public String frameType;
    public String appType;
    public String subBizType;
    public JSONObject extraInfo;
}
