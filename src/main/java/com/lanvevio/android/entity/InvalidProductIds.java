/*
 * Holds two comma-separated strings of invalid product ids, one for the wish list and one for the
 * shopping bag. It can report whether either string is non-empty and count the ids across both.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class InvalidProductIds extends BaseObject {

	private String wishListInvalidId;
	private String shoppingBagInvalidId;

	public String getWishListInvalidId() {
		return wishListInvalidId;
	}

	public void setWishListInvalidId(String wishListInvalidId) {
		this.wishListInvalidId = wishListInvalidId;
	}

	public String getShoppingBagInvalidId() {
		return shoppingBagInvalidId;
	}

	public void setShoppingBagInvalidId(String shoppingBagInvalidId) {
		this.shoppingBagInvalidId = shoppingBagInvalidId;
	}

	public static InvalidProductIds getInvalidProductIdsFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		InvalidProductIds obj = new InvalidProductIds();
		obj.setWishListInvalidId(jsonObj.optString("wishListInvalidId"));
		// The JSON key uses a lower-case "bag", unlike the field name; a mismatched key would
		// silently give "".
		obj.setShoppingBagInvalidId(jsonObj.optString("shoppingbagInvalidId"));
		return obj;
	}

	public boolean hasInvalidMerchandise() {
		return !TextUtils.isEmpty(wishListInvalidId) || !TextUtils.isEmpty(shoppingBagInvalidId);
	}

	/**
	 * Adds the number of comma-split pieces in each non-empty string, so "a,b" and "c" give 3.
	 * split drops trailing empty pieces but keeps leading ones: "a,b," counts 2 and ",a" counts 2.
	 * Any exception is logged, and the count reached so far is returned.
	 */
	public int getInvalidCount() {
		int count = 0;
		try {
			if (!TextUtils.isEmpty(wishListInvalidId)) {
				count += wishListInvalidId.split(",").length;
			}
			if (!TextUtils.isEmpty(shoppingBagInvalidId)) {
				count += shoppingBagInvalidId.split(",").length;
			}
		} catch (Exception e) {
			Log.e("InvalidProductIds", "split id error");
		}

		return count;
	}
}
