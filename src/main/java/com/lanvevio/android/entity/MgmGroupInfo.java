/*
 * Reads mgmOrderCount and link from a JSON object into public fields; a null object still yields
 * an instance with count 0 and a null link.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class MgmGroupInfo extends BaseObject {

	public int mgmOrderCount;
	public String link;

	public static MgmGroupInfo getMgmGroupInfoFromJson(JSONObject jsonObject) {
		MgmGroupInfo newFlashSale = new MgmGroupInfo();
		if (null != jsonObject) {
			newFlashSale.mgmOrderCount = jsonObject.optInt("mgmOrderCount");
			newFlashSale.link = jsonObject.optString("link");
		}
		return newFlashSale;
	}

}
