/*
 * Parses one cart section into a CartCategory with display strings, a Subtotal and its position in
 * the response array. Parsing sets only the JSON-backed fields and the index. checked and
 * isEditModeChecked start false and allInvalid starts true, and callers update them.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartCategory extends BaseCartItem {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String deliveryTime;

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	private String giftDescription;

	public String getGiftDescription() {
		return giftDescription;
	}

	public void setGiftDescription(String giftDescription) {
		this.giftDescription = giftDescription;
	}

	private String shippingFee;

	public String getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	private Subtotal subtotal;

	public Subtotal getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(Subtotal subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * Filled from the "freeShipping" key. Its setter shares the name setShippingFee with the
	 * String setter, and Java picks the overload from the argument type: a String sets
	 * shippingFee, while a boolean sets this flag.
	 */
	private boolean isShippingFee;

	public boolean isShippingFee() {
		return isShippingFee;
	}

	public void setShippingFee(boolean isShippingFee) {
		this.isShippingFee = isShippingFee;
	}

	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private boolean isEditModeChecked;

	public boolean isEditModeChecked() {
		return isEditModeChecked;
	}

	public void setEditModeChecked(boolean isEditModeChecked) {
		this.isEditModeChecked = isEditModeChecked;
	}

	// 当前门店购物车中所有商品是否均为失效商品。初始默认为true
	private boolean allInvalid = true;

	public boolean isAllInvalid() {
		return allInvalid;
	}

	public void setAllInvalid(boolean allInvalid) {
		this.allInvalid = allInvalid;
	}

	public static CartCategory getCartCategoryFromJsonObj(JSONObject jsonObj, int index) {

		// Returns null for null input, which includes non-object elements passed in by the list
		// parser.
		if (jsonObj == null) {
			return null;
		}
		CartCategory cartCategory = new CartCategory();
		cartCategory.setTitle(jsonObj.optString("title"));
		cartCategory.setDeliveryTime(jsonObj.optString("deliveryTime"));
		cartCategory.setGiftDescription(jsonObj.optString("giftDescription"));
		cartCategory.setShippingFee(jsonObj.optString("shippingFee"));
		// The value passed on is null when "subtotal" is missing or not an object.
		cartCategory.setSubtotal(Subtotal.getSubtotalFromJsonObj(jsonObj.optJSONObject("subtotal")));
		cartCategory.setShippingFee(jsonObj.optBoolean("freeShipping"));
		cartCategory.setIndex(index); // 为该门店设置索引值，即该门店在数组中的位置
		return cartCategory;
	}

	public static List<CartCategory> getCartCategoryListFromJsonArray(JSONArray jsonArray) {

		List<CartCategory> cartCategoryList = new ArrayList<CartCategory>();

		if (jsonArray == null) {
			return cartCategoryList;
		}

		// Null entries are kept, so positions match the array: [obj, 5, obj] gives a category with
		// index 0, then a null, then a category with index 2.
		for (int i = 0; i < jsonArray.length(); i++) {
			// 为该门店设置索引值，即该门店在数组中的位置
			cartCategoryList.add(CartCategory.getCartCategoryFromJsonObj(jsonArray.optJSONObject(i), i));
		}
		return cartCategoryList;
	}

}
