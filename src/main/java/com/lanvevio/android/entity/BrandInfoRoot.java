/*
 * Maps a brand page response into nested objects and back to JSON. The JSON constructor reads
 * errorInfo, errorNum and the body. Body then builds one BrandDetail, two lists of NewProduct
 * event groups and two lists of Product, and each NewProduct holds its own Product list. Parsing
 * uses only the opt getters, so missing keys give empty strings, false or zero and never throw.
 * The toJsonObject methods walk the same tree downward, and each one prints and swallows any
 * exception raised inside its try block. Body, BrandDetail, NewProduct and Product are inner
 * classes, so every instance needs an enclosing BrandInfoRoot.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A no-arg instance has all three fields null, while the JSON constructor fills all three whenever
 * its argument is non-null.
 */
public class BrandInfoRoot implements Serializable{
	
	private Body body;
	private String errorInfo;
	private String errorNum;
	
	public void setBody(Body body){
		this.body = body;
	}
	public Body getBody(){
		return this.body;
	}
	public void setErrorInfo(String errorInfo){
		this.errorInfo = errorInfo;
	}
	public String getErrorInfo(){
		return this.errorInfo;
	}
	public void setErrorNum(String errorNum){
		this.errorNum = errorNum;
	}
	public String getErrorNum(){
		return this.errorNum;
	}
	
	
	/**
	 * A null argument leaves every field null. Otherwise body is always created, even when the
	 * "body" key is missing, because Body accepts null and keeps empty lists; for example
	 * {"errorNum":"0"} gives errorNum "0", errorInfo "" and a Body with no entries.
	 */
	public BrandInfoRoot(JSONObject jsonObject){
		if (jsonObject != null) {
			body = new Body(jsonObject.optJSONObject("body"));
			errorInfo = jsonObject.optString("errorInfo");
			errorNum = jsonObject.optString("errorNum");
		}
	}
	
	/**
	 * Also serves as the enclosing instance when BrandListBean builds BrandDetail objects.
	 */
	public BrandInfoRoot(){
		
	}
	
	/**
	 * Any exception inside the try is printed and swallowed, so keys put before it stay and later
	 * ones are absent; the returned object is never null.
	 */
	public JSONObject toJsonObject(){
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("body", body.toJsonObject());
			jsonObject.put("errorInfo", errorInfo);
			jsonObject.put("errorNum", errorNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	/**
	 * Non-static inner class: creating one needs a BrandInfoRoot instance, and serializing it also
	 * writes that enclosing instance.
	 */
	public class Body implements Serializable{
		
		private BrandDetail brandDetail;
		private List<NewProduct> newProduct;
		private List<NewProduct> upcomingProduct;

		/**
		 * These public fields, down to onSaleTotal, are filled only by the JSON constructor, and
		 * toJsonObject does not write them back.
		 */
		public List<Product> newProductTop10;
		public List<Product> hotProductTop10;
		public boolean needNewTop10;
		public boolean needHotTop10;
		public int newTotal;
		public int onSaleTotal;
		
		/**
		 * Starts all four lists empty so their getters return non-null lists; brandDetail stays
		 * null.
		 */
		public Body(){
			newProduct = new ArrayList<NewProduct>();
			upcomingProduct = new ArrayList<NewProduct>();
			newProductTop10 = new ArrayList<Product>();
			hotProductTop10 = new ArrayList<Product>();
		}
		
		/**
		 * The lists are created before the null check, so Body(null) still has four empty lists, a
		 * null brandDetail, false flags and zero totals.
		 */
		public Body(JSONObject jsonObject){
			newProduct = new ArrayList<NewProduct>();
			upcomingProduct = new ArrayList<NewProduct>();
			newProductTop10 = new ArrayList<Product>();
			hotProductTop10 = new ArrayList<Product>();
			
			if (jsonObject != null) {
				// A missing "brandDetail" key still yields a BrandDetail, with null string fields
				// and followed false, because BrandDetail skips reading on null.
				brandDetail = new BrandDetail(  jsonObject.optJSONObject("brandDetail"));
				JSONArray jsonArray = jsonObject.optJSONArray("newProduct");
				
				if (jsonArray != null) {
					List<NewProduct> list = new ArrayList<NewProduct>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// optJSONObject returns null for a non-object entry, and NewProduct then
						// keeps a null id and name and an empty product list, so the list length
						// always matches the array length; [{"eventId":"7"}, 3] gives two entries,
						// the second empty.
						JSONObject tempJsonObject = jsonArray.optJSONObject(i);
						list.add(new NewProduct(tempJsonObject));
					}
					// Replaces the list made at the top of the constructor rather than filling it,
					// so a missing key keeps that empty list.
					newProduct = list;
					
				}
				JSONArray jsonArray2 = jsonObject.optJSONArray("upcomingProduct");
				if (jsonArray2 != null) {
					List<NewProduct> list = new ArrayList<NewProduct>();
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject tempJsonObject = jsonArray2.optJSONObject(i);
						list.add(new NewProduct(tempJsonObject));
					}
					upcomingProduct = list;
					
				}
				JSONArray jsonArray3 = jsonObject.optJSONArray("newProductTop10");
                if (jsonArray3 != null) {
                    // Clears the list created above, so the result holds exactly one Product per
                    // array entry.
                    newProductTop10.clear();
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject tempJsonObject = jsonArray3.optJSONObject(i);
                        newProductTop10.add(new Product(tempJsonObject));
                    }
                }
                JSONArray jsonArray4 = jsonObject.optJSONArray("hotProductTop10");
                if (jsonArray4 != null) {
                    hotProductTop10.clear();
                    for (int i = 0; i < jsonArray4.length(); i++) {
                        JSONObject tempJsonObject = jsonArray4.optJSONObject(i);
                        hotProductTop10.add(new Product(tempJsonObject));
                    }
                }
                
                // Missing flags read as false and missing totals as 0.
                needNewTop10 = jsonObject.optBoolean("needNewTop10");
                needHotTop10 = jsonObject.optBoolean("needHotTop10");
                newTotal = jsonObject.optInt("newTotal");
                onSaleTotal = jsonObject.optInt("onSaleTotal");
				
			}
		}
		
		public void setBrandDetail(BrandDetail brandDetail){
			this.brandDetail = brandDetail;
		}
		public BrandDetail getBrandDetail(){
			return this.brandDetail;
		}
		public void setNewProduct(List<NewProduct> newProduct){
			this.newProduct = newProduct;
		}
		public List<NewProduct> getNewProduct(){
			return this.newProduct;
		}
		public void setUpcomingProduct(List<NewProduct> upcomingProduct){
			this.upcomingProduct = upcomingProduct;
		}
		public List<NewProduct> getUpcomingProduct(){
			return this.upcomingProduct;
		}
		
		/**
		 * Writes only brandDetail and the two event lists. A null or empty list leaves its key out
		 * instead of writing an empty array, and parsing that output gives back empty lists.
		 */
		public JSONObject toJsonObject(){
			JSONObject jsonObject = new JSONObject();
			
			try {
				
				// This runs first, so any exception it raises also skips both lists.
				jsonObject.put("brandDetail", brandDetail.toJsonObject());
				if (newProduct != null&&newProduct.size()>0) {
					JSONArray jsonArray = new JSONArray();
					for (NewProduct newProduct2 : newProduct) {
						jsonArray.put(newProduct2.toJsonObject());
					}
					jsonObject.put("newProduct", jsonArray);
					
				}
				if (upcomingProduct != null&&upcomingProduct.size()>0) {
					JSONArray jsonArray = new JSONArray();
					for (NewProduct newProduct2 : upcomingProduct) {
						jsonArray.put(newProduct2.toJsonObject());
					}
					jsonObject.put("upcomingProduct", jsonArray);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jsonObject;
		}
	}

	/**
	 * The constructor reads sixteen scalar fields plus the event days, but toJsonObject writes
	 * back only eight of them, so id, userId, the is-flags, upcomingEventId and the video fields
	 * do not survive a round trip.
	 */
	public class BrandDetail implements Serializable{
		private String bazzar;
		private String brandDependency;
		private String brandName;
		private String brandPageImage;
		private String brandStoryText;
		/**
		 * This is the only primitive field here, so it reads as false rather than null when the
		 * key or the whole JSON is missing.
		 */
		private boolean followed;
		private String logoId;
		private String logoUrl;
		public String brandVideoFile;
		public String brandVideoCover;
		/**
		 * Filled from the "eventDays" key, not from a key that matches the field name.
		 */
		public EventDayBean eventDayBean;
		private String id;
		private String userId;
		private String isDel;
		private String isNew;
		private String upcomingEventId;
		private String isOrdered;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getIsDel() {
			return isDel;
		}
		public void setIsDel(String isDel) {
			this.isDel = isDel;
		}
		public String getIsNew() {
			return isNew;
		}
		public void setIsNew(String isNew) {
			this.isNew = isNew;
		}
		public String getUpcomingEventId() {
			return upcomingEventId;
		}
		public void setUpcomingEventId(String upcomingEventId) {
			this.upcomingEventId = upcomingEventId;
		}
		public String getIsOrdered() {
			return isOrdered;
		}
		public void setIsOrdered(String isOrdered) {
			this.isOrdered = isOrdered;
		}
		public void setBazzar(String bazzar){
			this.bazzar = bazzar;
		}
		public String getBazzar(){
			return this.bazzar;
		}
		public void setBrandDependency(String brandDependency){
			this.brandDependency = brandDependency;
		}
		public String getBrandDependency(){
			return this.brandDependency;
		}
		public void setBrandName(String brandName){
			this.brandName = brandName;
		}
		public String getBrandName(){
			return this.brandName;
		}
		public void setBrandPageImage(String brandPageImage){
			this.brandPageImage = brandPageImage;
		}
		public String getBrandPageImage(){
			return this.brandPageImage;
		}
		public void setBrandStoryText(String brandStoryText){
			this.brandStoryText = brandStoryText;
		}
		public String getBrandStoryText(){
			return this.brandStoryText;
		}
		public void setFollowed(boolean followed){
			this.followed = followed;
		}
		public boolean getFollowed(){
			return this.followed;
		}
		public void setLogoId(String logoId){
			this.logoId = logoId;
		}
		public String getLogoId(){
			return this.logoId;
		}
		public void setLogoUrl(String logoUrl){
			this.logoUrl = logoUrl;
		}
		public String getLogoUrl(){
			return this.logoUrl;
		}
		
		public BrandDetail(JSONObject jsonObject){
			if (jsonObject != null) {
				bazzar = jsonObject.optString("bazzar");
				brandDependency = jsonObject.optString("brandDependency");
				brandName = jsonObject.optString("brandName");
				brandPageImage =jsonObject.optString("brandPageImage");
				brandStoryText = jsonObject.optString("brandStoryText");
				followed = jsonObject.optBoolean("followed");
				logoId = jsonObject.optString("logoId");
				logoUrl = jsonObject.optString("logoUrl");
				id = jsonObject.optString("id");
				userId = jsonObject.optString("userId");
				isDel = jsonObject.optString("isDel");
				isNew = jsonObject.optString("isNew");
				upcomingEventId = jsonObject.optString("upcomingEventId");
				isOrdered = jsonObject.optString("isOrdered");
				brandVideoFile = jsonObject.optString("brandVideoFile");
				brandVideoCover = jsonObject.optString("brandVideoCover");
				eventDayBean = EventDayBean.getEventDayBeanFromJsonObj(jsonObject.optJSONObject("eventDays"));
			}
		}
		
		/**
		 * Leaves every string field null and followed false; values then come through the setters.
		 */
		public BrandDetail(){
			
		}
		
		/**
		 * org.json's put with a null value stores no key, so string fields that were never set are
		 * absent from the output rather than written as null.
		 */
		public JSONObject toJsonObject(){
			JSONObject jsonObject = new JSONObject();
			
			try {
				
				jsonObject.put("bazzar", bazzar);
				jsonObject.put("brandDependency", brandDependency);
				jsonObject.put("brandName", brandName);
				jsonObject.put("brandPageImage", brandPageImage);
				jsonObject.put("brandStoryText", brandStoryText);
				jsonObject.put("followed", followed);
				jsonObject.put("logoId", logoId);
				jsonObject.put("logoUrl", logoUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jsonObject;
		}
	}
	
	/**
	 * Groups a list of Product under eventId and eventName. The list starts empty, so getProduct
	 * returns non-null unless a setter passes null.
	 */
	public class NewProduct implements Serializable{
		private String eventId;
		private String eventName;
		private List<Product> product = new ArrayList<Product>();
		
		public void setEventId(String eventId){
			this.eventId = eventId;
		}
		public String getEventId(){
			return this.eventId;
		}
		public void setEventName(String eventName){
			this.eventName = eventName;
		}
		public String getEventName(){
			return this.eventName;
		}
		public void setProduct(List<Product> product){
			this.product = product;
		}
		public List<Product> getProduct(){
			return this.product;
		}
		
		/**
		 * With null JSON, or without a "product" array, the initial empty list is kept. Otherwise
		 * a new list replaces it with one Product per array entry, and non-object entries become
		 * Products with null fields.
		 */
		public NewProduct(JSONObject jsonObject){
			if (jsonObject != null) {
				eventId = jsonObject.optString("eventId");
				eventName = jsonObject.optString("eventName");
				JSONArray jsonArray = jsonObject.optJSONArray("product");
				
				if (jsonArray != null) {
					List<Product> list = new ArrayList<Product>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tempJsonObject = jsonArray.optJSONObject(i);
						list.add(new Product(tempJsonObject));
					}
					product = list;
					
				}
				
			}
		}
		
		public NewProduct(){
			
		}
		public JSONObject toJsonObject(){
			JSONObject jsonObject = new JSONObject();
			
			try {
				
				jsonObject.put("eventId", eventId);
				jsonObject.put("eventName", eventName);
				// An empty or null list leaves out the "product" key, which parsing reads back as
				// an empty list.
				if (product != null&&product.size()>0) {
					JSONArray jsonArray = new JSONArray();
					for (Product product2 : product) {
						jsonArray.put(product2.toJsonObject());
					}
					jsonObject.put("product", jsonArray);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jsonObject;
		}
	}
	
	/**
	 * Values are kept as the strings received, apart from isCrossBorder and the nested itemPrice.
	 * toJsonObject writes fifteen of the sixteen string fields and leaves out eventId,
	 * isCrossBorder and itemPrice.
	 */
	public class Product implements Serializable{
		private String discount;
		private String fileUrl;
		private String glsCode;
		private String isExistImg;
		private String isHaveStock;
		private String isRecommended;
		private String isTopSalesProduct;
		private String marketPrice;
		private String price;
		private String productId;
		private String productName;
		private String productStock;
		private String purchaserImg;
		private String purchaserName;
		private String recommended;
		private boolean isCrossBorder;
		public String eventId;
		/**
		 * Starts as a fresh ItemPrice, so a Product made by the no-arg constructor or from null
		 * JSON has one. The JSON constructor replaces it with whatever the ItemPrice factory
		 * returns for "itemPriceDto".
		 */
		public ItemPrice itemPrice =new ItemPrice();
		
		public boolean isCrossBorder() {
            return isCrossBorder;
        }
        public void setCrossBorder(boolean isCrossBorder) {
            this.isCrossBorder = isCrossBorder;
        }
        public void setDiscount(String discount){
			this.discount = discount;
		}
		public String getDiscount(){
			return this.discount;
		}
		public void setFileUrl(String fileUrl){
			this.fileUrl = fileUrl;
		}
		public String getFileUrl(){
			return this.fileUrl;
		}
		public void setGlsCode(String glsCode){
			this.glsCode = glsCode;
		}
		public String getGlsCode(){
			return this.glsCode;
		}
		public void setIsExistImg(String isExistImg){
			this.isExistImg = isExistImg;
		}
		public String getIsExistImg(){
			return this.isExistImg;
		}
		public void setIsHaveStock(String isHaveStock){
			this.isHaveStock = isHaveStock;
		}
		public String getIsHaveStock(){
			return this.isHaveStock;
		}
		public void setIsRecommended(String isRecommended){
			this.isRecommended = isRecommended;
		}
		public String getIsRecommended(){
			return this.isRecommended;
		}
		public void setIsTopSalesProduct(String isTopSalesProduct){
			this.isTopSalesProduct = isTopSalesProduct;
		}
		public String getIsTopSalesProduct(){
			return this.isTopSalesProduct;
		}
		public void setMarketPrice(String marketPrice){
			this.marketPrice = marketPrice;
		}
		public String getMarketPrice(){
			return this.marketPrice;
		}
		public void setPrice(String price){
			this.price = price;
		}
		public String getPrice(){
			return this.price;
		}
		public void setProductId(String productId){
			this.productId = productId;
		}
		public String getProductId(){
			return this.productId;
		}
		public void setProductName(String productName){
			this.productName = productName;
		}
		public String getProductName(){
			return this.productName;
		}
		public void setProductStock(String productStock){
			this.productStock = productStock;
		}
		public String getProductStock(){
			return this.productStock;
		}
		public void setPurchaserImg(String purchaserImg){
			this.purchaserImg = purchaserImg;
		}
		public String getPurchaserImg(){
			return this.purchaserImg;
		}
		public void setPurchaserName(String purchaserName){
			this.purchaserName = purchaserName;
		}
		public String getPurchaserName(){
			return this.purchaserName;
		}
		public void setRecommended(String recommended){
			this.recommended = recommended;
		}
		public String getRecommended(){
			return this.recommended;
		}
		
		public Product(JSONObject jsonObject){
			if (jsonObject != null) {
				discount = jsonObject.optString("discount");
				fileUrl = jsonObject.optString("fileUrl");
				glsCode = jsonObject.optString("glsCode");
				isExistImg = jsonObject.optString("isExistImg");
				isHaveStock = jsonObject.optString("isHaveStock");
				isRecommended = jsonObject.optString("isRecommended");
				isTopSalesProduct = jsonObject.optString("isTopSalesProduct");
				marketPrice = jsonObject.optString("marketPrice");
				price =jsonObject.optString("price");
				productId = jsonObject.optString("productId");
				productName = jsonObject.optString("productName");
				productStock = jsonObject.optString("productStock");
				purchaserImg = jsonObject.optString("purchaserImg");
				purchaserName = jsonObject.optString("purchaserName");
				recommended = jsonObject.optString("recommended");
				// True only for the number 1: a value of 1 gives true, while 0, 2 or a missing key
				// (read as 0) give false.
				isCrossBorder = jsonObject.optInt("isCrossBorder")==1;
				eventId = jsonObject.optString("eventId");
				itemPrice = ItemPrice.Companion.getItemPriceFromJsonObj(jsonObject.optJSONObject("itemPriceDto"));
			}
		}
		
		public Product(){
			
		}
		/**
		 * Like the other toJsonObject methods, this never returns null, and fields still null are
		 * left out.
		 */
		public JSONObject toJsonObject(){
			JSONObject jsonObject = new JSONObject();
			
			try {
				
				jsonObject.put("discount", discount);
				jsonObject.put("fileUrl", fileUrl);
				jsonObject.put("glsCode", glsCode);
				jsonObject.put("isExistImg", isExistImg);
				jsonObject.put("isHaveStock", isHaveStock);
				jsonObject.put("isRecommended", isRecommended);
				jsonObject.put("isTopSalesProduct", isTopSalesProduct);
				jsonObject.put("marketPrice", marketPrice);
				jsonObject.put("price", price);
				jsonObject.put("productId", productId);
				jsonObject.put("productName", productName);
				jsonObject.put("productStock", productStock);
				jsonObject.put("purchaserImg", purchaserImg);
				jsonObject.put("purchaserName", purchaserName);
				jsonObject.put("recommended", recommended);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jsonObject;
		}
	}
}
