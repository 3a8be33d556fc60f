/*
 * Holds one recommended product read from a JSON object, with a private field, a setter and a
 * getter for each property. The static factory getHomePageRecommendProductFromJsonObj copies each
 * property from a fixed JSON key into the new object's fields.
 * getHomePageRecommendProductListFromJsonArray applies that factory to every element of a JSON
 * array to build a list. Each key is read with an opt accessor, so an absent key gives a default
 * (empty string, 0, false or NaN) instead of an exception. The factory writes the fields directly,
 * so the setters matter only to callers that build or change an instance themselves.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mutable bean with no constructor logic. A fresh instance has null strings, 0 or 0.0 numbers and
 * false flags until the factory or the setters fill it in.
 */
public class HomePageRecommendProduct extends HomePageBaseModel
{
	/**
	 * Each String field is filled by optString in the factory, so after parsing it holds "" rather
	 * than null when its key is absent. Only an instance built or changed through the setters can
	 * hold null.
	 */
	private String allowWaitingList;

	/**
	 * Image and link URLs such as this one, bigUrl and smallUrl are stored exactly as received.
	 * Nothing in this class validates them or builds them from parts.
	 */
	private String appUrl;

	private String bigUrl;

	private String brandCode;

	private String brandId;

	private String brandName;

	private String categoriesId;

	private String categoriesName;

	private String childSize;

	private String chineseCode;

	private String chineseCodeAll;

	/**
	 * Dates here and in endDate, preStartDate, preEndDate, startDate and updateDate stay as raw
	 * text from the JSON. Nothing in this class parses, orders or compares them.
	 */
	private String createDate;

	private String createUserName;

	private String createUserid;

	/**
	 * Kept as text, so any arithmetic on it needs the caller to parse it first. A value the server
	 * sends as a number arrives here in its string form.
	 */
	private String discount;

	private String enableStatus;

	private String endDate;

	private String evAllowwaitingList;

	private String evCode;

	private String evId;

	private String evUrlKey;

	/**
	 * A single String read from the key "file_List" with a capital L. Key lookup is
	 * case-sensitive, so a payload using "file_list" would leave this field empty.
	 */
	private String fileList;

	private String firstCategoryId;

	private String firstCategoryName;

	private String glsCode;

	private String id;

	private String isActive;

	private String isCrossBorder;

	/**
	 * Unlike the neighbouring String flags, this flag is an int filled by optInt. An absent or
	 * non-numeric value reads as 0, which cannot be told apart from an explicit 0.
	 */
	private int isExistImg;

	private String isGetArrivalNotice;

	private String isNewProduct;

	private int isTopSalesProduct;

	private int isAllowPreview;

	private int isCollecting;

	private int isDel;

	private int isDispalaybnameInevent;

	/**
	 * Filled by optBoolean from "is_half_time", so an absent key leaves false. Its getter is
	 * isIsHalfTime, not getIsHalfTime.
	 */
	private boolean isHalfTime;

	private String isHaveStock;

	private String isPreSale;

	private int isRecommended;

	/**
	 * Handled the same way as isHalfTime, read from "is_start" and exposed through isIsStart.
	 */
	private boolean isStart;

	private String itemStatus;

	private String lablesId;

	/**
	 * Filled by optDouble, which yields NaN, not 0, when "market_price" is absent. Every
	 * comparison with NaN is false, so check Double.isNaN before doing arithmetic or ordering.
	 */
	private double marketPrice;

	private String pbProductStock;

	private String preEndDate;

	private String preStartDate;

	/**
	 * An int, unlike marketPrice. optInt drops any fraction, so "price": 199.9 is stored as 199,
	 * and an absent key gives 0.
	 */
	private int price;

	private String productSizes;

	private String productSort;

	private String productMarks;

	private String productName;

	private String productSize;

	private String productType;

	private String purchaseType;

	private String purchaserImg;

	private String purchaserName;

	private String recommended;

	private String secondCategoryId;

	private String secondCategoryName;

	private String series;

	private String siloEn;

	private String siloId;

	private String simpleNum;

	private String sizeChineseCode;

	private String sizeCountry;

	private String sizeGlsCode;

	private String sizePropose;

	private String sizeRecommend;

	private String sizeSpecifications;

	private String sizeStockQty;

	private String sizes;

	private String smallUrl;

	private String specificationAll;

	private String specifications;

	private String startDate;

	private String status;

	/**
	 * Read with optInt, so 0 means either a reported zero or no "stock_qty" key at all. By
	 * contrast, sumQty and sizeStockQty stay as text.
	 */
	private int stockQty;

	private String stockWarm;

	private String sumQty;

	private String thirdCategoryId;

	private String thirdCategoryName;

	private String updateDate;

	private String updateUserName;

	private String updateUserid;

	private String url;

	private String urlKey;

	private String visible;

	/**
	 * Stored as the raw text of "weight"; nothing here converts it to a number.
	 */
	private String weight;


	/**
	 * This setter and every getter and setter below only store or return the field. None
	 * validates, copies or converts its argument, so a null passed in is kept as null.
	 */
	public void setAllowWaitingList(String allowWaitingList)
	{
		this.allowWaitingList = allowWaitingList;
	}

	public String getAllowWaitingList()
	{
		return allowWaitingList;
	}

	public void setAppUrl(String appUrl)
	{
		this.appUrl = appUrl;
	}

	public String getAppUrl()
	{
		return appUrl;
	}

	public void setBigUrl(String bigUrl)
	{
		this.bigUrl = bigUrl;
	}

	public String getBigUrl()
	{
		return bigUrl;
	}

	public void setBrandCode(String brandCode)
	{
		this.brandCode = brandCode;
	}

	public String getBrandCode()
	{
		return brandCode;
	}

	public void setBrandId(String brandId)
	{
		this.brandId = brandId;
	}

	public String getBrandId()
	{
		return brandId;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public void setCategoriesId(String categoriesId)
	{
		this.categoriesId = categoriesId;
	}

	public String getCategoriesId()
	{
		return categoriesId;
	}

	public void setCategoriesName(String categoriesName)
	{
		this.categoriesName = categoriesName;
	}

	public String getCategoriesName()
	{
		return categoriesName;
	}

	public void setChildSize(String childSize)
	{
		this.childSize = childSize;
	}

	public String getChildSize()
	{
		return childSize;
	}

	public void setChineseCode(String chineseCode)
	{
		this.chineseCode = chineseCode;
	}

	public String getChineseCode()
	{
		return chineseCode;
	}

	public void setChineseCodeAll(String chineseCodeAll)
	{
		this.chineseCodeAll = chineseCodeAll;
	}

	public String getChineseCodeAll()
	{
		return chineseCodeAll;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateUserName(String createUserName)
	{
		this.createUserName = createUserName;
	}

	public String getCreateUserName()
	{
		return createUserName;
	}

	public void setCreateUserid(String createUserid)
	{
		this.createUserid = createUserid;
	}

	public String getCreateUserid()
	{
		return createUserid;
	}

	public void setDiscount(String discount)
	{
		this.discount = discount;
	}

	public String getDiscount()
	{
		return discount;
	}

	public void setEnableStatus(String enableStatus)
	{
		this.enableStatus = enableStatus;
	}

	public String getEnableStatus()
	{
		return enableStatus;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEvAllowwaitingList(String evAllowwaitingList)
	{
		this.evAllowwaitingList = evAllowwaitingList;
	}

	public String getEvAllowwaitingList()
	{
		return evAllowwaitingList;
	}

	public void setEvCode(String evCode)
	{
		this.evCode = evCode;
	}

	public String getEvCode()
	{
		return evCode;
	}

	public void setEvId(String evId)
	{
		this.evId = evId;
	}

	public String getEvId()
	{
		return evId;
	}

	public void setEvUrlKey(String evUrlKey)
	{
		this.evUrlKey = evUrlKey;
	}

	public String getEvUrlKey()
	{
		return evUrlKey;
	}

	public void setFileList(String fileList)
	{
		this.fileList = fileList;
	}

	public String getFileList()
	{
		return fileList;
	}

	public void setFirstCategoryId(String firstCategoryId)
	{
		this.firstCategoryId = firstCategoryId;
	}

	public String getFirstCategoryId()
	{
		return firstCategoryId;
	}

	public void setFirstCategoryName(String firstCategoryName)
	{
		this.firstCategoryName = firstCategoryName;
	}

	public String getFirstCategoryName()
	{
		return firstCategoryName;
	}

	public void setGlsCode(String glsCode)
	{
		this.glsCode = glsCode;
	}

	public String getGlsCode()
	{
		return glsCode;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public void setIsActive(String isActive)
	{
		this.isActive = isActive;
	}

	public String getIsActive()
	{
		return isActive;
	}

	public void setIsCrossBorder(String isCrossBorder)
	{
		this.isCrossBorder = isCrossBorder;
	}

	public String getIsCrossBorder()
	{
		return isCrossBorder;
	}

	public void setIsExistImg(int isExistImg)
	{
		this.isExistImg = isExistImg;
	}

	public int getIsExistImg()
	{
		return isExistImg;
	}

	public void setIsGetArrivalNotice(String isGetArrivalNotice)
	{
		this.isGetArrivalNotice = isGetArrivalNotice;
	}

	public String getIsGetArrivalNotice()
	{
		return isGetArrivalNotice;
	}

	public void setIsNewProduct(String isNewProduct)
	{
		this.isNewProduct = isNewProduct;
	}

	public String getIsNewProduct()
	{
		return isNewProduct;
	}

	public void setIsTopSalesProduct(int isTopSalesProduct)
	{
		this.isTopSalesProduct = isTopSalesProduct;
	}

	public int getIsTopSalesProduct()
	{
		return isTopSalesProduct;
	}

	public void setIsAllowPreview(int isAllowPreview)
	{
		this.isAllowPreview = isAllowPreview;
	}

	public int getIsAllowPreview()
	{
		return isAllowPreview;
	}

	public void setIsCollecting(int isCollecting)
	{
		this.isCollecting = isCollecting;
	}

	public int getIsCollecting()
	{
		return isCollecting;
	}

	public void setIsDel(int isDel)
	{
		this.isDel = isDel;
	}

	public int getIsDel()
	{
		return isDel;
	}

	public void setIsDispalaybnameInevent(int isDispalaybnameInevent)
	{
		this.isDispalaybnameInevent = isDispalaybnameInevent;
	}

	public int getIsDispalaybnameInevent()
	{
		return isDispalaybnameInevent;
	}

	public void setIsHalfTime(boolean isHalfTime)
	{
		this.isHalfTime = isHalfTime;
	}

	/**
	 * The JavaBeans "is" prefix is added to a field that already starts with "is", so bean
	 * introspection sees a property named isHalfTime.
	 */
	public boolean isIsHalfTime()
	{
		return isHalfTime;
	}

	public void setIsHaveStock(String isHaveStock)
	{
		this.isHaveStock = isHaveStock;
	}

	public String getIsHaveStock()
	{
		return isHaveStock;
	}

	public void setIsPreSale(String isPreSale)
	{
		this.isPreSale = isPreSale;
	}

	public String getIsPreSale()
	{
		return isPreSale;
	}

	public void setIsRecommended(int isRecommended)
	{
		this.isRecommended = isRecommended;
	}

	public int getIsRecommended()
	{
		return isRecommended;
	}

	public void setIsStart(boolean isStart)
	{
		this.isStart = isStart;
	}

	public boolean isIsStart()
	{
		return isStart;
	}

	public void setItemStatus(String itemStatus)
	{
		this.itemStatus = itemStatus;
	}

	public String getItemStatus()
	{
		return itemStatus;
	}

	public void setLablesId(String lablesId)
	{
		this.lablesId = lablesId;
	}

	public String getLablesId()
	{
		return lablesId;
	}

	public void setMarketPrice(double marketPrice)
	{
		this.marketPrice = marketPrice;
	}

	/**
	 * Returns NaN for a parsed object whose JSON had no "market_price"; see the field.
	 */
	public double getMarketPrice()
	{
		return marketPrice;
	}

	public void setPbProductStock(String pbProductStock)
	{
		this.pbProductStock = pbProductStock;
	}

	public String getPbProductStock()
	{
		return pbProductStock;
	}

	public void setPreEndDate(String preEndDate)
	{
		this.preEndDate = preEndDate;
	}

	public String getPreEndDate()
	{
		return preEndDate;
	}

	public void setPreStartDate(String preStartDate)
	{
		this.preStartDate = preStartDate;
	}

	public String getPreStartDate()
	{
		return preStartDate;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public int getPrice()
	{
		return price;
	}

	public void setProductSizes(String productSizes)
	{
		this.productSizes = productSizes;
	}

	public String getProductSizes()
	{
		return productSizes;
	}

	public void setProductSort(String productSort)
	{
		this.productSort = productSort;
	}

	public String getProductSort()
	{
		return productSort;
	}

	public void setProductMarks(String productMarks)
	{
		this.productMarks = productMarks;
	}

	public String getProductMarks()
	{
		return productMarks;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductSize(String productSize)
	{
		this.productSize = productSize;
	}

	public String getProductSize()
	{
		return productSize;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}

	public String getProductType()
	{
		return productType;
	}

	public void setPurchaseType(String purchaseType)
	{
		this.purchaseType = purchaseType;
	}

	public String getPurchaseType()
	{
		return purchaseType;
	}

	public void setPurchaserImg(String purchaserImg)
	{
		this.purchaserImg = purchaserImg;
	}

	public String getPurchaserImg()
	{
		return purchaserImg;
	}

	public void setPurchaserName(String purchaserName)
	{
		this.purchaserName = purchaserName;
	}

	public String getPurchaserName()
	{
		return purchaserName;
	}

	public void setRecommended(String recommended)
	{
		this.recommended = recommended;
	}

	public String getRecommended()
	{
		return recommended;
	}

	public void setSecondCategoryId(String secondCategoryId)
	{
		this.secondCategoryId = secondCategoryId;
	}

	public String getSecondCategoryId()
	{
		return secondCategoryId;
	}

	public void setSecondCategoryName(String secondCategoryName)
	{
		this.secondCategoryName = secondCategoryName;
	}

	public String getSecondCategoryName()
	{
		return secondCategoryName;
	}

	public void setSeries(String series)
	{
		this.series = series;
	}

	public String getSeries()
	{
		return series;
	}

	public void setSiloEn(String siloEn)
	{
		this.siloEn = siloEn;
	}

	public String getSiloEn()
	{
		return siloEn;
	}

	public void setSiloId(String siloId)
	{
		this.siloId = siloId;
	}

	public String getSiloId()
	{
		return siloId;
	}

	public void setSimpleNum(String simpleNum)
	{
		this.simpleNum = simpleNum;
	}

	public String getSimpleNum()
	{
		return simpleNum;
	}

	public void setSizeChineseCode(String sizeChineseCode)
	{
		this.sizeChineseCode = sizeChineseCode;
	}

	public String getSizeChineseCode()
	{
		return sizeChineseCode;
	}

	public void setSizeCountry(String sizeCountry)
	{
		this.sizeCountry = sizeCountry;
	}

	public String getSizeCountry()
	{
		return sizeCountry;
	}

	public void setSizeGlsCode(String sizeGlsCode)
	{
		this.sizeGlsCode = sizeGlsCode;
	}

	public String getSizeGlsCode()
	{
		return sizeGlsCode;
	}

	public void setSizePropose(String sizePropose)
	{
		this.sizePropose = sizePropose;
	}

	public String getSizePropose()
	{
		return sizePropose;
	}

	public void setSizeRecommend(String sizeRecommend)
	{
		this.sizeRecommend = sizeRecommend;
	}

	public String getSizeRecommend()
	{
		return sizeRecommend;
	}

	public void setSizeSpecifications(String sizeSpecifications)
	{
		this.sizeSpecifications = sizeSpecifications;
	}

	public String getSizeSpecifications()
	{
		return sizeSpecifications;
	}

	public void setSizeStockQty(String sizeStockQty)
	{
		this.sizeStockQty = sizeStockQty;
	}

	public String getSizeStockQty()
	{
		return sizeStockQty;
	}

	public void setSizes(String sizes)
	{
		this.sizes = sizes;
	}

	public String getSizes()
	{
		return sizes;
	}

	public void setSmallUrl(String smallUrl)
	{
		this.smallUrl = smallUrl;
	}

	public String getSmallUrl()
	{
		return smallUrl;
	}

	public void setSpecificationAll(String specificationAll)
	{
		this.specificationAll = specificationAll;
	}

	public String getSpecificationAll()
	{
		return specificationAll;
	}

	public void setSpecifications(String specifications)
	{
		this.specifications = specifications;
	}

	public String getSpecifications()
	{
		return specifications;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	/**
	 * Accepts any int, including negatives, because no range is enforced here or in the factory.
	 */
	public void setStockQty(int stockQty)
	{
		this.stockQty = stockQty;
	}

	public int getStockQty()
	{
		return stockQty;
	}

	public void setStockWarm(String stockWarm)
	{
		this.stockWarm = stockWarm;
	}

	public String getStockWarm()
	{
		return stockWarm;
	}

	public void setSumQty(String sumQty)
	{
		this.sumQty = sumQty;
	}

	public String getSumQty()
	{
		return sumQty;
	}

	public void setThirdCategoryId(String thirdCategoryId)
	{
		this.thirdCategoryId = thirdCategoryId;
	}

	public String getThirdCategoryId()
	{
		return thirdCategoryId;
	}

	public void setThirdCategoryName(String thirdCategoryName)
	{
		this.thirdCategoryName = thirdCategoryName;
	}

	public String getThirdCategoryName()
	{
		return thirdCategoryName;
	}

	public void setUpdateDate(String updateDate)
	{
		this.updateDate = updateDate;
	}

	public String getUpdateDate()
	{
		return updateDate;
	}

	public void setUpdateUserName(String updateUserName)
	{
		this.updateUserName = updateUserName;
	}

	public String getUpdateUserName()
	{
		return updateUserName;
	}

	public void setUpdateUserid(String updateUserid)
	{
		this.updateUserid = updateUserid;
	}

	public String getUpdateUserid()
	{
		return updateUserid;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrlKey(String urlKey)
	{
		this.urlKey = urlKey;
	}

	public String getUrlKey()
	{
		return urlKey;
	}

	public void setVisible(String visible)
	{
		this.visible = visible;
	}

	public String getVisible()
	{
		return visible;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getWeight()
	{
		return weight;
	}

	/**
	 * Builds an instance by copying each listed key into its field, or returns null for a null
	 * object. The keys mix snake_case and camelCase and are matched case-sensitively, so each
	 * string must match the payload spelling exactly. A renamed key silently leaves its field at
	 * the default instead of failing.
	 */
	public static HomePageRecommendProduct getHomePageRecommendProductFromJsonObj(JSONObject obj)
	{

		// A null input gives null rather than an empty product. The list builder passes that null
		// straight into its result.
		if(obj == null)
		{
			return null;
		}
		// Fields are assigned directly rather than through setters, so logic added to a setter
		// would not run for parsed objects.
		HomePageRecommendProduct result = new HomePageRecommendProduct();
		// optString does not throw for a missing key; it yields the empty string.
		result.allowWaitingList = obj.optString("allow_waiting_list");
		result.appUrl = obj.optString("app_url");
		result.bigUrl = obj.optString("big_url");
		result.brandCode = obj.optString("brand_code");
		result.brandId = obj.optString("brand_id");
		result.brandName = obj.optString("brand_name");
		result.categoriesId = obj.optString("categories_id");
		result.categoriesName = obj.optString("categories_name");
		result.childSize = obj.optString("child_size");
		result.chineseCode = obj.optString("chinese_code");
		result.chineseCodeAll = obj.optString("chinese_code_all");
		result.createDate = obj.optString("create_date");
		// Key casing is not uniform. "create_userName" and "update_userName" mix both styles,
		// while keys such as "enableStatus", "isActive" and "pbProductStock" are camelCase.
		result.createUserName = obj.optString("create_userName");
		result.createUserid = obj.optString("create_userid");
		result.discount = obj.optString("discount");
		result.enableStatus = obj.optString("enableStatus");
		result.endDate = obj.optString("end_date");
		result.evAllowwaitingList = obj.optString("ev_allowwaiting_list");
		result.evCode = obj.optString("ev_code");
		result.evId = obj.optString("ev_id");
		result.evUrlKey = obj.optString("ev_url_key");
		result.fileList = obj.optString("file_List");
		result.firstCategoryId = obj.optString("first_category_id");
		result.firstCategoryName = obj.optString("first_category_name");
		result.glsCode = obj.optString("gls_code");
		result.id = obj.optString("id");
		result.isActive = obj.optString("isActive");
		result.isCrossBorder = obj.optString("isCrossBorder");
		// The flag-like keys use three different readers, each matching the field's declared type:
		// optInt for the int flags, optString for the String flags and optBoolean for
		// "is_half_time" and "is_start". Changing a field's type means changing its reader here
		// too.
		result.isExistImg = obj.optInt("isExistImg");
		result.isGetArrivalNotice = obj.optString("isGetArrivalNotice");
		result.isNewProduct = obj.optString("isNewProduct");
		result.isTopSalesProduct = obj.optInt("isTopSalesProduct");
		result.isAllowPreview = obj.optInt("is_allow_preview");
		result.isCollecting = obj.optInt("is_collecting");
		result.isDel = obj.optInt("is_del");
		result.isDispalaybnameInevent = obj.optInt("is_dispalaybname_inevent");
		result.isHalfTime = obj.optBoolean("is_half_time");
		result.isHaveStock = obj.optString("is_have_stock");
		result.isPreSale = obj.optString("is_pre_sale");
		result.isRecommended = obj.optInt("is_recommended");
		result.isStart = obj.optBoolean("is_start");
		result.itemStatus = obj.optString("item_status");
		result.lablesId = obj.optString("lables_id");
		// No fallback is passed, so an absent key leaves NaN in marketPrice.
		result.marketPrice = obj.optDouble("market_price");
		result.pbProductStock = obj.optString("pbProductStock");
		result.preEndDate = obj.optString("pre_end_date");
		result.preStartDate = obj.optString("pre_start_date");
		// Numeric strings are converted as well, so "price": "120" is stored as 120. A non-numeric
		// string gives 0.
		result.price = obj.optInt("price");
		result.productSizes = obj.optString("productSizes");
		result.productSort = obj.optString("productSort");
		result.productMarks = obj.optString("product_marks");
		result.productName = obj.optString("product_name");
		result.productSize = obj.optString("product_size");
		result.productType = obj.optString("product_type");
		result.purchaseType = obj.optString("purchaseType");
		result.purchaserImg = obj.optString("purchaserImg");
		result.purchaserName = obj.optString("purchaserName");
		result.recommended = obj.optString("recommended");
		result.secondCategoryId = obj.optString("second_category_id");
		result.secondCategoryName = obj.optString("second_category_name");
		result.series = obj.optString("series");
		result.siloEn = obj.optString("siloEn");
		result.siloId = obj.optString("silo_id");
		result.simpleNum = obj.optString("simple_num");
		result.sizeChineseCode = obj.optString("size_chinese_code");
		result.sizeCountry = obj.optString("size_country");
		result.sizeGlsCode = obj.optString("size_gls_code");
		result.sizePropose = obj.optString("size_propose");
		result.sizeRecommend = obj.optString("size_recommend");
		result.sizeSpecifications = obj.optString("size_specifications");
		result.sizeStockQty = obj.optString("size_stock_qty");
		result.sizes = obj.optString("sizes");
		result.smallUrl = obj.optString("small_url");
		result.specificationAll = obj.optString("specification_all");
		result.specifications = obj.optString("specifications");
		result.startDate = obj.optString("start_date");
		result.status = obj.optString("status");
		// Only stock_qty is read as a number; the other quantity keys below stay text.
		result.stockQty = obj.optInt("stock_qty");
		result.stockWarm = obj.optString("stock_warm");
		result.sumQty = obj.optString("sum_qty");
		result.thirdCategoryId = obj.optString("third_category_id");
		result.thirdCategoryName = obj.optString("third_category_name");
		result.updateDate = obj.optString("update_date");
		result.updateUserName = obj.optString("update_userName");
		result.updateUserid = obj.optString("update_userid");
		result.url = obj.optString("url");
		result.urlKey = obj.optString("url_key");
		result.visible = obj.optString("visible");
		result.weight = obj.optString("weight");

		// Past the null guard the result is never null, and every field holds either a parsed
		// value or its opt default.
		return result;
	}

	/**
	 * Turns a JSON array into a list with one entry per array index, in array order.
	 */
	public static List<HomePageRecommendProduct> getHomePageRecommendProductListFromJsonArray(JSONArray array)
	{
		// Created before the null check so that a null array yields an empty list, never null.
		List<HomePageRecommendProduct> result = new ArrayList<HomePageRecommendProduct>();
		if(array != null)
		{
			for(int i = 0; i < array.length(); i++)
			{
				// optJSONObject returns null for an element that is not a JSON object, and the
				// factory then returns null. For example, [{"id":"7"}, 5] gives a list of size 2
				// whose second item is null.
				HomePageRecommendProduct item = HomePageRecommendProduct.getHomePageRecommendProductFromJsonObj(array.optJSONObject(i));
				// Added without filtering, so the list size equals array.length() and callers must
				// handle null items.
				result.add(item);
			}
		}
		return result;
	}
}
