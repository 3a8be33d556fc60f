/*
 * Turns a brand wall response into a BrandWallBean that holds the error fields and one
 * BrandWallInfo. The BrandWallInfo holds header fields and a list of WallSort entries built from
 * the "wallSorts" array. Parsing runs top down through the constructors: the outer constructor
 * builds BrandWallInfo, which builds one WallSort per array element. Both nested classes are inner
 * (non-static) classes, so each instance needs an enclosing BrandWallBean.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandWallBean extends HomePageBaseModel {
	private BrandWallInfo brandWall;
	private String errorInfo;
	private String errorNum;

	public void setBrandWall(BrandWallInfo brandWall) {
		this.brandWall = brandWall;
	}

	public BrandWallInfo getBrandWall() {
		return brandWall;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	public String getErrorNum() {
		return errorNum;
	}

	/**
	 * With null input every field stays null. With a non-null object brandWall is always created,
	 * even when the "brandWall" key is missing; it then has null strings, show false and an empty
	 * wallSorts list.
	 */
	public BrandWallBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			brandWall = new BrandWallInfo(jsonObject.optJSONObject("brandWall"));
			errorInfo = jsonObject.optString("errorInfo");
			errorNum = jsonObject.optString("errorNum");
		}
	}

	public class WallSort implements Serializable {
		private String brandId;
		private String brandName;
		private String productImgUrl;
		private String sellpoint;
		private int sortNo;

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public String getBrandId() {
			return brandId;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setProductImgUrl(String productImgUrl) {
			this.productImgUrl = productImgUrl;
		}

		public String getProductImgUrl() {
			return productImgUrl;
		}

		public void setSellpoint(String sellpoint) {
			this.sellpoint = sellpoint;
		}

		public String getSellpoint() {
			return sellpoint;
		}

		public void setSortNo(int sortNo) {
			this.sortNo = sortNo;
		}

		public int getSortNo() {
			return sortNo;
		}

		/**
		 * A null element leaves all strings null and sortNo 0, while missing keys give empty
		 * strings and 0.
		 */
		public WallSort(JSONObject jsonObject) {
			if (jsonObject != null) {
				brandId = jsonObject.optString("brandId");
				brandName = jsonObject.optString("brandName");
				productImgUrl = jsonObject.optString("productImgUrl");
				sellpoint = jsonObject.optString("sellpoint");
				sortNo = jsonObject.optInt("sortNo");
			}

		}
	}

	/***
	 * brandWall的值
	 */
	public class BrandWallInfo implements Serializable {
		/**
		 * Filled from the "backgroundColour" key, not from a key matching the field name.
		 */
		private String barkgroundColor;
		private String backgroundUrl;
		private String begintime;
		private String endtime;
		private String id;
		private String name;
		private String sellpointBackgroundUrl;
		private String sellpointFontColour;
		private boolean show;
		/**
		 * Starts empty, so getWallSorts returns an empty list rather than null when the JSON has
		 * no "wallSorts" array.
		 */
		private List<WallSort> wallSorts = new ArrayList<BrandWallBean.WallSort>();

		/**
		 * 获取背景颜色
		 */
		public String getBarkgroundColor() {
			return barkgroundColor;
		}

		public BrandWallInfo(JSONObject jsonObject) {
			if (jsonObject != null) {
				barkgroundColor = jsonObject.optString("backgroundColour");
				backgroundUrl = jsonObject.optString("backgroundUrl");
				begintime = jsonObject.optString("begintime");
				endtime = jsonObject.optString("endtime");
				id = jsonObject.optString("id");
				name = jsonObject.optString("name");
				sellpointBackgroundUrl = jsonObject.optString("sellpointBackgroundUrl");
				sellpointFontColour = jsonObject.optString("sellpointFontColour");
				// show is false when the key is missing.
				show = jsonObject.optBoolean("show");
				JSONArray jSonArray = jsonObject.optJSONArray("wallSorts");
				if (jSonArray != null) {
					wallSorts.clear();
					// Entries keep the array order, and sortNo is stored but the list is not
					// sorted by it. A non-object element still yields a WallSort with null fields.
					for (int i = 0; i < jSonArray.length(); i++) {
						JSONObject itemObj = jSonArray.optJSONObject(i);
						WallSort sort = new WallSort(itemObj);
						wallSorts.add(sort);
					}
				}
			}

		}

		public List<WallSort> getWallSorts() {
			return wallSorts;
		}

		/**
		 * Replaces the list reference itself, so passing null makes getWallSorts return null.
		 */
		public void setWallSorts(List<WallSort> wallSorts) {
			this.wallSorts = wallSorts;
		}

		public void setBackgroundUrl(String backgroundUrl) {
			this.backgroundUrl = backgroundUrl;
		}

		public String getBackgroundUrl() {
			return backgroundUrl;
		}

		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}

		public String getBegintime() {
			return begintime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setSellpointBackgroundUrl(String sellpointBackgroundUrl) {
			this.sellpointBackgroundUrl = sellpointBackgroundUrl;
		}

		public String getSellpointBackgroundUrl() {
			return sellpointBackgroundUrl;
		}

		public void setSellpointFontColour(String sellpointFontColour) {
			this.sellpointFontColour = sellpointFontColour;
		}

		public String getSellpointFontColour() {
			return sellpointFontColour;
		}

		public void setShow(boolean show) {
			this.show = show;
		}

		public boolean isShow() {
			return show;
		}

	}
}
