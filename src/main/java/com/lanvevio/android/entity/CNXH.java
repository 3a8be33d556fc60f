/*
 * Holds one recommended product in public mutable fields. Prices and the discount are kept as
 * strings, and the optional tags and extra price fields start as null.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class CNXH implements Serializable {
	private static final long serialVersionUID = 4055197631331756945L;
	public String distinctId;

	public String itemId;

	public String discountRate;

	public String brandName;

	public String reservePrice;

	public String itemTitle;

	public String promotionPrice;

	public String itemPic;

	public String itemUrl;

	public LabelWithPositionBean tags = null;

	public String vipPrice = null;

	public String newPrice = null;

	public String glsCode = null;

	public CNXH() {
		super();
	}

	/**
	 * Arguments are assigned in the same order as the fields are declared. Every argument except
	 * tags is a String, so swapping two of them still compiles.
	 */
	public CNXH(String distinctId, String itemId, String discountRate, String brandName, String reservePrice, String itemTitle, String promotionPrice, String itemPic,
			String itemUrl, LabelWithPositionBean tags, String vipPrice, String newPrice, String glsCode) {
		super();
		this.distinctId = distinctId;
		this.itemId = itemId;
		this.discountRate = discountRate;
		this.brandName = brandName;
		this.reservePrice = reservePrice;
		this.itemTitle = itemTitle;
		this.promotionPrice = promotionPrice;
		this.itemPic = itemPic;
		this.itemUrl = itemUrl;
		this.tags = tags;
		this.vipPrice = vipPrice;
		this.newPrice = newPrice;
		this.glsCode = glsCode;
	}

}
