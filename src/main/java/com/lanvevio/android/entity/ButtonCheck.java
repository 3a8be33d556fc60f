/*
 * Reads three button-state flags from JSON, where only the integer 1 counts as true.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class ButtonCheck extends BaseObject {
	private boolean addToCart;
	public boolean isAddToCart() {
		return addToCart;
	}
	public void setAddToCart(boolean addToCart) {
		this.addToCart = addToCart;
	}
	public boolean isWaitingList() {
		return waitingList;
	}
	public void setWaitingList(boolean waitingList) {
		this.waitingList = waitingList;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}

	/**
	 * Never returns null, and null input gives an all-false object. For example,
	 * {"addToCart":1,"soldOut":2} sets addToCart true, while soldOut and the missing waitingList
	 * stay false.
	 */
	public static ButtonCheck getButtonCheckFromJsonObj(JSONObject jsonObj) {

		ButtonCheck buttonCheck = new ButtonCheck();
		if (jsonObj != null) {
			buttonCheck.setAddToCart(jsonObj.optInt("addToCart") == 1);
			buttonCheck.setWaitingList(jsonObj.optInt("waitingList") == 1);
			buttonCheck.setSoldOut(jsonObj.optInt("soldOut") == 1);
		}
		return buttonCheck;
	}
	private boolean waitingList;
	private boolean soldOut;
}
