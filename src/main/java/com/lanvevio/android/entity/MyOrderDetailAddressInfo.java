/*
 * Holds an order's shipping address, namely city, mobile, name, region and street, as strings. The
 * static factory fills every field from the JSON key of the same name, and the setters let other
 * code change them afterwards.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MyOrderDetailAddressInfo
 */
public class MyOrderDetailAddressInfo extends MyOrderBaseModel {
    private String city;
    private String mobile;
    private String name;
    private String region;
    private String street;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Null input returns null rather than an empty address, so callers must check the result.
     */
    public static MyOrderDetailAddressInfo getMyOrderDetailAddressInfoFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyOrderDetailAddressInfo result = new MyOrderDetailAddressInfo();
        // optString turns a missing key into an empty string, so a parsed address has no null
        // fields.
        result.city = json.optString("city");
        result.mobile = json.optString("mobile");
        result.name = json.optString("name");
        result.region = json.optString("region");
        result.street = json.optString("street");
        return result;
    }

}
