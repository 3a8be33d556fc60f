/*
 * Holds one district's id and name, parsed from JSON objects with snake_case keys rather than the
 * camelCase keys AddressBean reads. The list parser keeps array order and drops elements that are
 * not objects.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * AddressDistrictInfo
 */
public class AddressDistrictInfo extends BaseObject {
    private String districtId;
    private String districtName;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public static AddressDistrictInfo getAddressDistrictInfoFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        AddressDistrictInfo result = new AddressDistrictInfo();
        // A missing key becomes an empty string, never null.
        result.districtId = json.optString("district_id");
        result.districtName = json.optString("district_name");
        return result;
    }

    public static List<AddressDistrictInfo> getAddressRegionInfoListFromJsonArray(JSONArray array) {
        List<AddressDistrictInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects come back as null here and are skipped, so the
                // result can be shorter than the array.
                AddressDistrictInfo item = getAddressDistrictInfoFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
