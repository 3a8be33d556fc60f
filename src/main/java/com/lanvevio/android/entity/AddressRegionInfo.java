/*
 * Holds one province's id and name with its list of cities; AddressBean.getAddressBean reads only
 * the id and the name.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * AddressRegionInfo
 */
public class AddressRegionInfo extends BaseObject {
    /**
     * Null until setCityInfo is called, because nothing in this class fills it.
     */
    private List<AddressCityInfo> cityInfo;
    private String regionId;
    private String regionName;

    public List<AddressCityInfo> getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(List<AddressCityInfo> cityInfo) {
        this.cityInfo = cityInfo;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

}
