/*
 * Builds the promotion lines for a product detail page from a JSON object with "event", "global"
 * and "other" parts, reducing each part to at most one Promotion tagged by promotionType. The
 * event part is either an "info" array of gift items, joined into one text with per-item stock
 * markers, or a single type and info pair. The global array is always joined the same way and ends
 * with a detail suffix, while "other" is plain text. Results are ordered event, global, other.
 * Joined texts use string resources from the application instance.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import com.lanvevio.android.R;
import com.lanvevio.android.model.base.BaseEntity;
import com.lanvevio.android.update.common.GlamourApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情促销信息
 * 
 */
public class Promotion extends BaseEntity {
	/**
	 * Values for promotionType, which records which part of the response produced an entry.
	 */
	public static final int PROMOTION_EVENT = 0; // 活动内的促销
	public static final int PROMOTION_GLOBAL = 1; // 活动外的全场
	public static final int PROMOTION_OTHER = 2; // 其他
	private String gwpContent;
	private String info;
	private String productBigImageUrl;
	private String productId;
	private String productImageUrl;
	private String productLabel;
	private String productMarketPrice;
	private String productName;
	private String productPrice;
	private String productSmallImageUrl;
	/**
	 * Read with optInt, so a missing value is 0; a value of 0 or below counts as out of stock in
	 * every joined text.
	 */
	private int productStock;
	/**
	 * Holds the JSON "type" value, or the event's type copied onto each gift item; promotionType
	 * defaults to PROMOTION_EVENT and each parser sets it.
	 */
	private int type;
	private int promotionType = PROMOTION_EVENT; // 类型

	/**
	 * Used when the event has no non-empty "info" array. It yields a Promotion carrying the raw
	 * info text only when type is not 0, and null otherwise, so a type 0 event without items adds
	 * nothing.
	 */
	private static Promotion getEventPromotionFromJsonObj(JSONObject json)
			throws Exception {
		Promotion result = null;
		if (json != null) {
			if (json.optInt("type") != PROMOTION_EVENT) {
				result = new Promotion();
				result.setType(json.optInt("type"));
				result.setInfo(json.optString("info"));
				result.setPromotionType(PROMOTION_EVENT);
			}
		}
		return result;
	}

	/**
	 * Copies one gift item's fields and leaves info null, which getEventPromotionFromList relies
	 * on to choose its joining branch. The product id key is "product_id", unlike the camel-case
	 * keys around it.
	 */
	private static Promotion getEventPromotionFromJsonObjWithInfo(
			JSONObject json, int type) throws Exception {
		Promotion result = null;
		if (json != null) {
			result = new Promotion();
			result.setGwpContent(json.optString("gwpContent"));
			result.setProductLabel(json.optString("productLabel"));
			result.setProductName(json.optString("productName"));
			result.setProductPrice(json.optString("productPrice"));
			result.setProductMarketPrice(json.optString("productMarketPrice"));
			result.setProductImageUrl(json.optString("productImageUrl"));
			result.setProductBigImageUrl(json.optString("productBigImageUrl"));
			result.setProductSmallImageUrl(json
					.optString("productSmallImageUrl"));
			result.setProductId(json.optString("product_id"));
			result.setProductStock(json.optInt("productStock"));
			result.setType(type);
			result.setPromotionType(PROMOTION_EVENT);
		}
		return result;
	}

	/**
	 * Only the first element decides the branch. Example: type 1 with items {"A", stock 0} and
	 * {"B", stock 3} gives "A" plus the out-of-stock text, then "B;", then a space and the detail
	 * text, which is added because 1 equals PROMOTION_GLOBAL.
	 */
	private static Promotion getEventPromotionFromList(List<Promotion> lists)
			throws Exception {
		Promotion result = null;
		if (lists != null && !lists.isEmpty()) {
			if (TextUtils.isEmpty(lists.get(0).getInfo())) { // 优惠券
				result = new Promotion();
				result.setType(lists.get(0).getType());
				String info = "";
				for (int i = 0; i < lists.size(); ++i) {
					info += lists.get(i).getGwpContent();
					info += lists.get(i).getProductStock() > 0 ? ";"
							: GlamourApplication.getInstance().getString(
									R.string.merchandise_detail_gwp_stock);
				}
				if (result.getType() == Promotion.PROMOTION_GLOBAL) {
					info += " "
							+ GlamourApplication.getInstance().getString(
									R.string.merchandise_detail_gwp_detail);
				}
				result.setInfo(info);
				result.setPromotionType(PROMOTION_EVENT);
			} else { // 促销信息, 取1个
				result = lists.get(0);
			}
		}

		return result;
	}

	private static List<Promotion> getEventPromotionListFromJsonArray(
			JSONArray array, int type) throws Exception {
		List<Promotion> result = new ArrayList<Promotion>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				result.add(getEventPromotionFromJsonObjWithInfo(
						array.optJSONObject(i), type));
			}
		}
		return result;
	}

	/**
	 * Prefers a non-empty "info" array and otherwise falls back to the single-entry parser, which
	 * may produce nothing.
	 */
	private static List<Promotion> getEventPromotionListFromJsonObj(
			JSONObject json) throws Exception {
		List<Promotion> result = new ArrayList<Promotion>();
		if (json != null) {
			JSONArray array = json.optJSONArray("info");
			if (array != null && array.length() > 0) { // {"info":[..
				result.addAll(getEventPromotionListFromJsonArray(array,
						json.optInt("type")));
			} else {
				Promotion data = getEventPromotionFromJsonObj(json);
				if (data != null) {
					result.add(data);
				}
			}
		}
		return result;
	}

	private static Promotion getGlobalPromotionFromJsonObj(JSONObject json)
			throws Exception {
		Promotion result = null;
		if (json != null) {
			result = new Promotion();
			result.setGwpContent(json.optString("gwpContent"));
			result.setProductLabel(json.optString("productLabel"));
			result.setProductName(json.optString("productName"));
			result.setProductPrice(json.optString("productPrice"));
			result.setProductMarketPrice(json.optString("productMarketPrice"));
			result.setProductImageUrl(json.optString("productImageUrl"));
			result.setProductBigImageUrl(json.optString("productBigImageUrl"));
			result.setProductSmallImageUrl(json
					.optString("productSmallImageUrl"));
			result.setProductId(json.optString("product_id"));
			result.setProductStock(json.optInt("productStock"));
			result.setPromotionType(PROMOTION_GLOBAL);
		}
		return result;
	}

	/**
	 * Joins every entry and appends the detail suffix without the first-entry check used on the
	 * event side; the parsed items are discarded once their text is joined.
	 */
	private static Promotion getGlobalPromotionFromList(List<Promotion> lists)
			throws Exception {
		Promotion result = null;
		// 全场优惠券必定为优惠券, 转为1个后放入活动数组最后
		if (lists != null && !lists.isEmpty()) {
			result = new Promotion();
			String info = "";
			for (int i = 0; i < lists.size(); ++i) {
				info += lists.get(i).getGwpContent();
				info += (lists.get(i).getProductStock() > 0 ? ";"
						: GlamourApplication.getInstance().getString(
								R.string.merchandise_detail_gwp_stock));
			}
			info += " "
					+ GlamourApplication.getInstance().getString(
							R.string.merchandise_detail_gwp_detail);
			result.setInfo(info);
			result.setPromotionType(PROMOTION_GLOBAL);
		}
		return result;
	}

	private static List<Promotion> getGlobalPromotionListFromJsonArray(
			JSONArray array) throws Exception {
		List<Promotion> result = new ArrayList<Promotion>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				result.add(getGlobalPromotionFromJsonObj(array.optJSONObject(i)));
			}
		}
		return result;
	}

	/**
	 * Returns null when "other" is missing or empty, because optString yields "" and
	 * TextUtils.isEmpty treats that as empty.
	 */
	private static Promotion getOtherPromotionFromJsonObj(JSONObject json)
			throws Exception {
		Promotion result = null;
		if (json != null) {
			String other = json.optString("other");
			if (!TextUtils.isEmpty(other)) {
				result = new Promotion();
				result.setInfo(other);
				result.setPromotionType(PROMOTION_OTHER);
			}
		}
		return result;
	}

	/**
	 * A reduced gift-item parser that skips the product id, the big and small image URLs and type,
	 * so promotionType keeps its default of PROMOTION_EVENT.
	 */
	private static Promotion getPromotionDetail(JSONObject json) {
		Promotion result = null;
		if (json != null) {
			result = new Promotion();
			result.setGwpContent(json.optString("gwpContent"));
			result.setProductLabel(json.optString("productLabel"));
			result.setProductName(json.optString("productName"));
			result.setProductPrice(json.optString("productPrice"));
			result.setProductMarketPrice(json.optString("productMarketPrice"));
			result.setProductImageUrl(json.optString("productImageUrl"));
			result.setProductStock(json.optInt("productStock"));
		}
		return result;
	}

	/**
	 * Appends the out-of-stock text once for each entry with stock 0 or below. If every entry is
	 * in stock, or the list is empty, it returns "". The list must not be null.
	 */
	public static String getPromotionDetailContent(List<Promotion> promotions) {
		String result = "";
		for (int i = 0; i < promotions.size(); ++i) {
			result += promotions.get(i).getProductStock() > 0 ? ""
					: GlamourApplication.getInstance().getString(
							R.string.merchandise_detail_gwp_stock);
		}
		return result;
	}

	public static List<Promotion> getPromotionDetailListFromJsonArray(
			JSONArray array) {
		List<Promotion> promotions = new ArrayList<Promotion>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				promotions.add(getPromotionDetail(array.optJSONObject(i)));
			}
		}
		return promotions;
	}

	/**
	 * 将促销信息从请求数据中提出来
	 * 
	 * {"event":{..},"global":[{..},{..}],"other":"提前下单有惊喜"}
	 * 
	 * @param json
	 */
	public static List<Promotion> getPromotionListFromJsonObj(JSONObject json) {
		List<Promotion> result = new ArrayList<Promotion>();

		if (json != null) {
			// Each part has its own try block, so an exception in one part is printed and only
			// that part is left out of the result.
			try { // 提取活动内"event"数组
				Promotion event = getEventPromotionFromList(getEventPromotionListFromJsonObj(json
						.optJSONObject("event")));
				if (event != null) {
					result.add(event);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try { // 提取全场"global"数组
				Promotion global = getGlobalPromotionFromList(getGlobalPromotionListFromJsonArray(json
						.optJSONArray("global")));
				if (global != null) {
					result.add(global);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try { // 提取其它"other"信息
				Promotion other = getOtherPromotionFromJsonObj(json);
				if (other != null) {
					result.add(other);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Uses gwpContent when it is non-empty, otherwise info, and appends a space and the detail
	 * text unless the type field equals PROMOTION_OTHER; it tests type, not promotionType.
	 */
	public String getEventContent() {
		String result = TextUtils.isEmpty(getGwpContent()) ? getInfo()
				: getGwpContent();
		result += getType() == Promotion.PROMOTION_OTHER ? ""
				: " "
						+ GlamourApplication.getInstance().getString(
								R.string.merchandise_detail_gwp_detail);
		return result;
	}

	/**
	 * Example: gwpContent "A" with stock 0 gives "A", then the out-of-stock text, a space and the
	 * detail text; with stock 1 the middle part is empty.
	 */
	public String getGlobalContent() {
		String result = getGwpContent();
		result += getProductStock() > 0 ? ""
				: GlamourApplication.getInstance().getString(
						R.string.merchandise_detail_gwp_stock);
		result += " "
				+ GlamourApplication.getInstance().getString(
						R.string.merchandise_detail_gwp_detail);
		return result;
	}

	public String getGwpContent() {
		return gwpContent;
	}

	public String getInfo() {
		return info;
	}

	public String getProductBigImageUrl() {
		return productBigImageUrl;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public String getProductLabel() {
		return productLabel;
	}

	public String getProductMarketPrice() {
		return productMarketPrice;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductSmallImageUrl() {
		return productSmallImageUrl;
	}

	public int getProductStock() {
		return productStock;
	}

	public int getPromotionType() {
		return promotionType;
	}

	public int getType() {
		return type;
	}

	public void setGwpContent(String gwpContent) {
		this.gwpContent = gwpContent;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setProductBigImageUrl(String productBigImageUrl) {
		this.productBigImageUrl = productBigImageUrl;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public void setProductLabel(String productLabel) {
		this.productLabel = productLabel;
	}

	public void setProductMarketPrice(String productMarketPrice) {
		this.productMarketPrice = productMarketPrice;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductSmallImageUrl(String productSmallImageUrl) {
		this.productSmallImageUrl = productSmallImageUrl;
	}

	public void setProductStock(int productStock) {
		this.productStock = productStock;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	public void setType(int type) {
		this.type = type;
	}
}
