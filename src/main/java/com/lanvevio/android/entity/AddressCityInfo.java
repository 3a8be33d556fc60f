/*
 * Models a city with its code, id, name and district list, built from JSON by the static
 * factories. The list factory turns each array element into a city, and each city's
 * "district_info" array goes to AddressDistrictInfo's list factory.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressCityInfo implements Serializable {
	private String cityCode;
	private String cityId;
	private String cityName;
	/**
	 * Starts empty, but the JSON factory and the setter replace it with whatever list they are
	 * given.
	 */
	private List<AddressDistrictInfo> districtInfo = new ArrayList<AddressDistrictInfo>();

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setDistrictInfo(List<AddressDistrictInfo> districtInfo) {
		this.districtInfo = districtInfo;
	}

	public List<AddressDistrictInfo> getDistrictInfo() {
		return districtInfo;
	}

	public static AddressCityInfo getAddressCityInfoFromJsonObj(JSONObject obj) {
		if (obj == null) {
			return null;
		} else {
			AddressCityInfo addressCityInfo = new AddressCityInfo();
			addressCityInfo.cityCode = obj.optString("city_code");
			addressCityInfo.cityId = obj.optString("city_id");
			addressCityInfo.cityName = obj.optString("city_name");
			addressCityInfo.districtInfo = AddressDistrictInfo.getAddressRegionInfoListFromJsonArray(obj.optJSONArray("district_info"));
			return addressCityInfo;
		}
	}
	
	/**
	 * A null array yields an empty list. An element that is not a JSON object becomes a null
	 * entry, so [obj, 5, obj] gives three entries with a null in the middle.
	 */
	public static List<AddressCityInfo> getAddressCityInfoListFromJsonArray(JSONArray array) {
		List<AddressCityInfo> infos = new ArrayList<AddressCityInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.optJSONObject(i);
				infos.add(getAddressCityInfoFromJsonObj(jsonObj));
			}
		}
		return infos;
	}
}
