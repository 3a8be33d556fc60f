/*
 * A shop address held as plain mutable strings: receiver name and mobile number, a region, city
 * and district each with a name, code and id, plus the street and postcode. Every field is set and
 * read through its own setter and getter. The class has no parser and no validation, so each field
 * is null until set.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ShopAddress
 */
public class ShopAddress extends BaseObject {
    /**
     * Identifies the saved address and is kept as text.
     */
    private String addressId;
    private String city;
    private String cityCode;
    private String cityId;
    private String district;
    private String districtCode;
    private String districtId;
    /**
     * A string, not a boolean, so callers must compare its text. Nothing here checks or normalises
     * it.
     */
    private String isDefault;
    private String mobile;
    private String name;
    /**
     * Region, city and district each come as a display name, a code and an id. The three are
     * stored separately, with no check that they agree.
     */
    private String region;
    private String regionCode;
    private String regionId;
    private String street;
    /**
     * Kept as text, so a code such as 010010 keeps its leading zero.
     */
    private String postcode;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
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

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

}
