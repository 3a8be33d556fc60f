/*
 * One selectable address entry with a code, an id, a name and a selected flag, parsed from JSON
 * with camelCase keys. The flag comes from the server but also has a setter, so a screen can
 * change it in place on the objects the list parser returned.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * AddressInfo
 */
public class AddressInfo extends BaseObject {
    private String addressCode;
    private String addressId;
    private String addressName;
    /**
     * False by default, and optBoolean also gives false when the key is missing.
     */
    private boolean selected;

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static AddressInfo getAddressInfoFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        AddressInfo result = new AddressInfo();
        // optString turns missing keys into empty strings, so a parsed entry never holds null
        // strings.
        result.addressCode = json.optString("addressCode");
        result.addressId = json.optString("addressId");
        result.addressName = json.optString("addressName");
        result.selected = json.optBoolean("selected");
        return result;
    }

    public static List<AddressInfo> getAddressInfoListFromJsonArray(JSONArray array) {
        List<AddressInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not JSON objects are skipped, and the rest keep their order.
                AddressInfo item = getAddressInfoFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
