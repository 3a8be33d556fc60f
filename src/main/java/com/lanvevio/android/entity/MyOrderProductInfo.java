/*
 * Holds one product line of an order as display strings and builds it from a server JSON object.
 * getMyOrderProductInfoFromJsonObj copies each string field from the key of the same name. It
 * fills the label list from the "tagListDto" array through CommonProductLabel.
 * getMyOrderProductInfoListFromJsonArray applies that parser to each element of an array. Prices,
 * quantity, stock and gift flags are all kept as text, and viewTypeMore is never read from JSON.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单商品
 */
public class MyOrderProductInfo extends MyOrderBaseModel {

	private static final long serialVersionUID = 1L;
	private String brandName;
	private String categoryId;// 商品三级分类id
	private String color;// 颜色
	private String glsCode;
	private String imgUrl;// 商品图片地址
	private String isGwp; // 是否是赠品
	private String isInStock;
	private String isSaleable;
	private String marketPrice; // 市场价
	private String price;// 我的夺宝特卖价
	private String productId;// 商品id
	private String productName;// 商品名称
	private String productNum;// 商品数量
	private String purchaseType;// 是否是夺宝特卖商品
	private String size;// 尺码

	private String status;// item状态
	private String tax;// 税价格

	private String vendor_desc;// 打标信息desc

	// 新商品打标
	private List<CommonProductLabel> labelList = new ArrayList<CommonProductLabel>();
	/**
	 * Only changed through its setter; the JSON parser leaves it false.
	 */
	private boolean viewTypeMore = false;// 是否是折叠试图

	public MyOrderProductInfo() {
		super();
	}

	/**
	 * Returns an empty string both when the field is null and when it holds the literal text
	 * "null", which org.json's optString yields for a JSON null value, so callers can display the
	 * result directly.
	 */
	public String getBrandName() {
		if (brandName == null || "null".equals(brandName)) {
			return "";
		}
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getGlsCode() {
		return glsCode;
	}

	public void setGlsCode(String glsCode) {
		this.glsCode = glsCode;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsGwp() {
		return isGwp;
	}

	public void setIsGwp(String isGwp) {
		this.isGwp = isGwp;
	}

	public String getIsInStock() {
		return isInStock;
	}

	public void setIsInStock(String isInStock) {
		this.isInStock = isInStock;
	}

	public String getIsSaleable() {
		return isSaleable;
	}

	public void setIsSaleable(String isSaleable) {
		this.isSaleable = isSaleable;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Same rule as getBrandName: null or the text "null" becomes an empty string.
	 */
	public String getProductName() {
		if (productName == null || "null".equals(productName)) {
			return "";
		}
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getVendor_desc() {
		return vendor_desc;
	}

	public void setVendor_desc(String vendor_desc) {
		this.vendor_desc = vendor_desc;
	}

	public boolean isViewTypeMore() {
		return viewTypeMore;
	}

	public void setViewTypeMore(boolean viewTypeMore) {
		this.viewTypeMore = viewTypeMore;
	}

	public List<CommonProductLabel> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<CommonProductLabel> labelList) {
		this.labelList = labelList;
	}

	/**
	 * Returns null for null input; otherwise each missing key leaves its string field as the empty
	 * string that optString returns, so parsed string fields are never null.
	 */
	public static MyOrderProductInfo getMyOrderProductInfoFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		MyOrderProductInfo result = new MyOrderProductInfo();
		result.setBrandName(jsonObj.optString("brandName"));
		result.setCategoryId(jsonObj.optString("categoryId"));
		result.setColor(jsonObj.optString("color"));
		result.setGlsCode(jsonObj.optString("glsCode"));
		result.setImgUrl(jsonObj.optString("imgUrl"));
		result.setIsGwp(jsonObj.optString("isGwp"));
		result.setIsInStock(jsonObj.optString("isInStock"));
		result.setIsSaleable(jsonObj.optString("isSaleable"));
		result.setMarketPrice(jsonObj.optString("marketPrice"));
		result.setPrice(jsonObj.optString("price"));
		result.setProductId(jsonObj.optString("productId"));
		result.setProductName(jsonObj.optString("productName"));
		result.setProductNum(jsonObj.optString("productNum"));
		result.setPurchaseType(jsonObj.optString("purchaseType"));
		result.setSize(jsonObj.optString("size"));
		result.setStatus(jsonObj.optString("status"));
		result.setTax(jsonObj.optString("tax"));
		result.setVendor_desc(jsonObj.optString("vendor_desc"));

		// The labels come from the "tagListDto" array, not a key named after the field; when it is
		// absent the CommonProductLabel parser receives null, and its result replaces the default
		// empty list.
		result.setLabelList(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(jsonObj
				.optJSONArray("tagListDto")));
		return result;
	}

	/**
	 * Always returns a list, empty for a null array, with entries in array order.
	 */
	public static List<MyOrderProductInfo> getMyOrderProductInfoListFromJsonArray(JSONArray jsonArray) {
		List<MyOrderProductInfo> result = new ArrayList<MyOrderProductInfo>();
		if (jsonArray == null) {
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject gives null for an element that is not an object, and the single-object
			// parser turns that into a null entry, so the list length always equals the array
			// length.
			result.add(getMyOrderProductInfoFromJsonObj(jsonArray.optJSONObject(i)));
		}
		return result;
	}
}
