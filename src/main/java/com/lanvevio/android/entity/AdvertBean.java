/*
 * Parses an advert list response into errorInfo, errorNum and the "list" array, where each element
 * becomes an AdvertInfo holding a package name, source and logo.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方优先Bean
 */
public class AdvertBean extends BaseObject {

    private static final long serialVersionUID = -6570599015295648228L;
    public String errorInfo;
    public int errorNum;

    /**
     * Stays empty when the JSON is null or has no "list" array; otherwise it is replaced by a new
     * list of the same length as the array.
     */
    public List<AdvertInfo> list = new ArrayList();

    public AdvertBean(JSONObject mJsonObj) {
        if (mJsonObj != null) {
            errorInfo = mJsonObj.optString("errorInfo");
            // A missing or non-numeric errorNum reads as 0.
            errorNum = mJsonObj.optInt("errorNum");

            JSONArray jsonArr = mJsonObj.optJSONArray("list");
            if (jsonArr != null) {
                List<AdvertInfo> thirdPartyList = new ArrayList<AdvertInfo>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.optJSONObject(i);
                    // Non-object elements still produce an AdvertInfo, with all three fields left
                    // null.
                    AdvertInfo thirdPartyInfo = new AdvertInfo(jsonObj);
                    thirdPartyList.add(thirdPartyInfo);
                }
                this.list = thirdPartyList;
            }
        }
    }

    public class AdvertInfo implements Serializable {
        public String packageName;
        public String source;
        public String logo;

        public AdvertInfo(JSONObject obj) {
            if (obj != null) {
                packageName = obj.optString("packageName");
                source = obj.optString("source");
                logo = obj.optString("logo");
            }
        }
    }
}
