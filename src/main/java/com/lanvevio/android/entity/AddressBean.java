/*
 * Holds one delivery address, built in one of three ways: from a server JSON object, from each
 * element of a JSON array, or from the province, city and district chosen in the picker. Parsed
 * beans have every field set, since optString turns missing keys into empty strings. Picker beans
 * fill only ids, names and the city code, and leave every other field null. getAddressInfo joins
 * the place names and the street for display.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址: 收货人、手机号、省市区 (id、名称、编码)、详细地址和是否默认
 */
public class AddressBean extends BaseObject {
    private String addressId;
    private String name;
    private String mobile;
    private String regionCode;
    private String regionId;
    private String regionName;
    private String cityCode;
    private String cityId;
    private String cityName;
    private String districtCode;
    private String districtId;
    private String districtName;
    private String street;
    /**
     * Kept as the string the server sends; nothing here converts it to a boolean.
     */
    private String isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /** 省市区加详细地址, 例如 "上海市黄浦区人民路1号" */
    public String getAddressInfo() {
        // Null parts are skipped instead of being printed as "null". A picker bean with region A,
        // city B, district C and no street gives "ABC".
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{regionName, cityName, districtName, street}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static AddressBean getAddressBeanFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        AddressBean bean = new AddressBean();
        // optString never returns null, so a missing key leaves an empty string in the field.
        bean.addressId = json.optString("addressId");
        bean.name = json.optString("name");
        bean.mobile = json.optString("mobile");
        bean.regionCode = json.optString("regionCode");
        bean.regionId = json.optString("regionId");
        bean.regionName = json.optString("regionName");
        bean.cityCode = json.optString("cityCode");
        bean.cityId = json.optString("cityId");
        bean.cityName = json.optString("cityName");
        bean.districtCode = json.optString("districtCode");
        bean.districtId = json.optString("districtId");
        bean.districtName = json.optString("districtName");
        bean.street = json.optString("street");
        bean.isDefault = json.optString("isDefault");
        return bean;
    }

    /** 发票里的邮寄地址, 字段名与收货地址相同 */
    public static AddressBean getAddressBeanFromInvoiceJsonObj(JSONObject json) {
        // Uses the same parser, so invoice addresses must use the same keys as delivery addresses.
        return getAddressBeanFromJsonObj(json);
    }

    public static List<AddressBean> getAddressBeanListFromJsonArray(JSONArray array) {
        List<AddressBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for elements that are not objects, and those elements
                // are dropped, so [obj, 5, obj] yields two beans in order.
                AddressBean bean = getAddressBeanFromJsonObj(array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** 地址选择器选出的省、市、区 */
    public static AddressBean getAddressBean(AddressRegionInfo region, AddressCityInfo city, AddressDistrictInfo district) {
        // A null level is skipped and its fields stay null; region and district codes are never
        // set here, only the city code.
        AddressBean bean = new AddressBean();
        if (region != null) {
            bean.regionId = region.getRegionId();
            bean.regionName = region.getRegionName();
        }
        if (city != null) {
            bean.cityId = city.getCityId();
            bean.cityName = city.getCityName();
            bean.cityCode = city.getCityCode();
        }
        if (district != null) {
            bean.districtId = district.getDistrictId();
            bean.districtName = district.getDistrictName();
        }
        return bean;
    }
}
