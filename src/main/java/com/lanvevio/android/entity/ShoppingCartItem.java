/*
 * Turns a cart entry's JSON object into a mutable bean, parses arrays of entries into lists, and
 * copies a bean into a ShoppingCartModifiedItem. The category-aware list parser reads a
 * CartCategory's current allInvalid flag, parses every element with the category index and the two
 * group indexes, then writes allInvalid and checked back onto the category after the loop. The
 * three index fields have no setters and stay at -1 unless a parser or convertToModifyItem assigns
 * them. Grouping checks compare those indexes between two items. The nested SizeInfo is parsed
 * from its own sub-object.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartItem extends BaseCartItem {

    /**
     * Values returned by getType; they are derived from viewType and never stored.
     */
    public static final int TYPE_MERCHANDISE = 0;
    public static final int TYPE_WISH = 1;

    /**
     * Filled from the same "productId" key as productId during parsing, so the two differ only if
     * setProductId is called later; convertToModifyItem reports this value as pastId.
     */
    protected String originalId;            //原始加车id
    protected String productId;
    protected String itemId;
    protected String categoryId;
    protected String glsCode;
    protected String brand;
    protected String name;
    protected String size;
    protected String price;
    protected String marketPrice;
    protected int qty;
    protected String imgUrl;
    /**
     * True only when the JSON "isGwp" value is exactly 1; such items are skipped by the category
     * roll-up in the category-aware list parser.
     */
    protected boolean isGwp;

    protected int stock;
    protected String purchaseType;
    protected int maxSaleQty;
    protected boolean isSaleable;
    /**
     * hasStock treats exactly 1 as out of stock; every other value, including the default 0, does
     * not block stock.
     */
    protected int outStockProduct;     //1表示缺货

    protected String siloCategory;
    private String isRecyclingProduct;
    private String vendor_desc;
    protected SizeInfo sizeInfo;
    protected String parentProductId;

    protected String eventCode;
    protected String siloEn;

    protected String eventId;           //活动id
    protected String color;
    protected String sizeCountry;
    protected boolean moreSizeFlag;

    protected String shoppingDate;

    /**
     * getType maps 2 to TYPE_WISH and every other value to TYPE_MERCHANDISE.
     */
    protected int viewType;

    protected boolean checked;          //商品选中标志
    /**
     * Stays -1 for items built by the single-argument parser; the category-aware list parser sets
     * it from CartCategory.getIndex().
     */
    protected int categoryIndex = -1;   //商品所在文案组别标志
    protected String urlKey;            //商品URL

    /**
     * Equal crossIndex values put two items in the same group for isCrossFieldGroup and, together
     * with eventIndex, for isEventFieldGroup.
     */
    protected int crossIndex = -1;      //排序分组
    protected int eventIndex = -1;      //文案排序分组

    protected String errorMsg;
    protected int errorType;

    protected boolean editModeChecked;

    /**
     * Read from the JSON "tax" key with optDouble and no default, so a missing key leaves NaN here
     * rather than 0.
     */
    protected double tariff; // 税金

    protected boolean crossBorder; // 是否是跨境商品

    protected boolean free; // 加车免费标识

    protected int freeCount; // 赠品加车数量

    protected boolean isPriceDown; //是否降价

    protected boolean isVipPriceDown; //是否vip降价

    protected String priceDownText; //降价文案

    /**
     * Read from "discountedPrice" with a default of 0, so an item without a price cut holds 0.
     */
    protected double reducePrice; //降价值

    protected boolean isSpecial;//特殊标识

    /**
     * convertToModifyItem hands this same list reference to the new item, so changes to the list
     * show through both items.
     */
    protected ArrayList<CommonProductLabel> labels;//标签列表

    protected ItemPrice itemPrice; //价格区域Dto

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isGwp() {
        return isGwp;
    }

    public void setGwp(boolean gwp) {
        isGwp = gwp;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getMaxSaleQty() {
        return maxSaleQty;
    }

    public void setMaxSaleQty(int maxSaleQty) {
        this.maxSaleQty = maxSaleQty;
    }

    public boolean isSaleable() {
        return isSaleable;
    }

    public void setSaleable(boolean saleable) {
        isSaleable = saleable;
    }

    public int getOutStockProduct() {
        return outStockProduct;
    }

    public void setOutStockProduct(int outStockProduct) {
        this.outStockProduct = outStockProduct;
    }

    public String getSiloCategory() {
        return siloCategory;
    }

    public void setSiloCategory(String siloCategory) {
        this.siloCategory = siloCategory;
    }

    public SizeInfo getSizeInfo() {
        return sizeInfo;
    }

    public void setSizeInfo(SizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getSiloEn() {
        return siloEn;
    }

    public void setSiloEn(String siloEn) {
        this.siloEn = siloEn;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean selected) {
        this.checked = selected;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSizeCountry() {
        return sizeCountry;
    }

    public void setSizeCountry(String sizeCountry) {
        this.sizeCountry = sizeCountry;
    }

    public boolean isMoreSizeFlag() {
        return moreSizeFlag;
    }

    public void setMoreSizeFlag(boolean moreSizeFlag) {
        this.moreSizeFlag = moreSizeFlag;
    }

    public String getShoppingDate() {
        return shoppingDate;
    }

    public void setShoppingDate(String shoppingDate) {
        this.shoppingDate = shoppingDate;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Example: viewType 2 gives TYPE_WISH (1); viewType 0, the default when the key is missing,
     * gives TYPE_MERCHANDISE (0).
     */
    public int getType() {
        // viewType 2 是心愿单商品
        return viewType == 2 ? TYPE_WISH : TYPE_MERCHANDISE;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public int getCrossIndex() {
        return crossIndex;
    }

    public int getEventIndex() {
        return eventIndex;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public boolean isEditModeChecked() {
        return editModeChecked;
    }

    public void setEditModeChecked(boolean editModeChecked) {
        this.editModeChecked = editModeChecked;
    }

    public double getTariff() {
        return tariff;
    }

    public void setTariff(double tariff) {
        this.tariff = tariff;
    }

    public boolean isCrossBorder() {
        return crossBorder;
    }

    public void setCrossBorder(boolean crossBorder) {
        this.crossBorder = crossBorder;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public boolean isPriceDown() {
        return isPriceDown;
    }

    public void setPriceDown(boolean priceDown) {
        isPriceDown = priceDown;
    }

    public boolean isVipPriceDown() {
        return isVipPriceDown;
    }

    public void setVipPriceDown(boolean vipPriceDown) {
        isVipPriceDown = vipPriceDown;
    }

    public String getPriceDownText() {
        return priceDownText;
    }

    public void setPriceDownText(String priceDownText) {
        this.priceDownText = priceDownText;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.reducePrice = reducePrice;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    public ArrayList<CommonProductLabel> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<CommonProductLabel> labels) {
        this.labels = labels;
    }

    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getIsRecyclingProduct() {
        return isRecyclingProduct;
    }

    public void setIsRecyclingProduct(String isRecyclingProduct) {
        this.isRecyclingProduct = isRecyclingProduct;
    }

    public String getVendor_desc() {
        return vendor_desc;
    }

    public void setVendor_desc(String vendor_desc) {
        this.vendor_desc = vendor_desc;
    }

    /**
     * All three conditions must hold: stock 3, saleable and outStockProduct 0 gives true, while
     * the same item with outStockProduct 1 gives false despite its stock.
     */
    public boolean hasStock() {
        return stock > 0 && isSaleable && outStockProduct != 1;
    }

    /**
     * Delegates with -1 for all three indexes, so items parsed this way share ungrouped index
     * values.
     */
    public static ShoppingCartItem getShoppingCartItemFromJsonObj(JSONObject cartItemObj) {
        return getShoppingCartItemFromJsonObj(cartItemObj, -1, -1, -1);
    }

    /**
     * Returns null only when cartItemObj is null. Otherwise missing string keys become "", missing
     * int keys become 0, and each int-coded flag becomes true only when the value is exactly 1.
     */
    public static ShoppingCartItem getShoppingCartItemFromJsonObj(JSONObject cartItemObj, int categoryIndex, int crossFieldIndex, int eventFieldIndex) {
        ShoppingCartItem shoppingCartItem = null;
        if (cartItemObj != null) {
            shoppingCartItem = new ShoppingCartItem();

            // Both ids come from one key, so originalId keeps the id the server sent even if
            // productId is reassigned later.
            shoppingCartItem.setOriginalId(cartItemObj.optString("productId"));
            shoppingCartItem.setProductId(cartItemObj.optString("productId"));
            shoppingCartItem.setItemId(cartItemObj.optString("itemId"));
            shoppingCartItem.setCategoryId(cartItemObj.optString("categoryId"));
            // The JSON keys "glscode", "outstockProduct" and "urlkey" differ in letter case from
            // the field names, and org.json key lookup is case-sensitive.
            shoppingCartItem.setGlsCode(cartItemObj.optString("glscode"));
            shoppingCartItem.setBrand(cartItemObj.optString("brand"));
            shoppingCartItem.setName(cartItemObj.optString("name"));
            shoppingCartItem.setSize(cartItemObj.optString("size"));
            shoppingCartItem.setPrice(cartItemObj.optString("price"));
            shoppingCartItem.setMarketPrice(cartItemObj.optString("marketPrice"));
            shoppingCartItem.setQty(cartItemObj.optInt("qty"));
            shoppingCartItem.setImgUrl(cartItemObj.optString("imgUrl"));
            shoppingCartItem.setGwp(cartItemObj.optInt("isGwp") == 1);
            shoppingCartItem.setStock(cartItemObj.optInt("stock"));
            shoppingCartItem.setPurchaseType(cartItemObj.optString("purchaseType"));
            shoppingCartItem.setMaxSaleQty(cartItemObj.optInt("maxSaleQty"));
            shoppingCartItem.setSaleable(cartItemObj.optInt("isSaleable") == 1);
            shoppingCartItem.setOutStockProduct(cartItemObj.optInt("outstockProduct"));
            shoppingCartItem.setSiloCategory(cartItemObj.optString("siloCategory"));
            shoppingCartItem.setSiloEn(cartItemObj.optString("siloEn"));
            shoppingCartItem.setParentProductId(cartItemObj.optString("parentProductId"));
            shoppingCartItem.setEventId(cartItemObj.optString("eventId"));
            shoppingCartItem.setEventCode(cartItemObj.optString("eventCode"));
            shoppingCartItem.setChecked(cartItemObj.optInt("checked") == 1);
            shoppingCartItem.setColor(cartItemObj.optString("color"));
            // The SizeInfo parser always returns an object, so sizeInfo is never null after
            // parsing, even when "sizeInfo" is absent.
            shoppingCartItem.setSizeInfo(SizeInfo.getSizeInfoFromJsonObj(cartItemObj.optJSONObject("sizeInfo")));
            shoppingCartItem.setSizeCountry(cartItemObj.optString("sizeCountry"));
            shoppingCartItem.setMoreSizeFlag(cartItemObj.optInt("moreSizeFlag") == 1);
            shoppingCartItem.setShoppingDate(cartItemObj.optString("shoppingDate"));
            shoppingCartItem.setViewType(cartItemObj.optInt("viewType"));
            shoppingCartItem.setUrlKey(cartItemObj.optString("urlkey"));
            // The field is tariff but the JSON key is "tax"; without a default, a missing key
            // yields NaN.
            shoppingCartItem.setTariff(cartItemObj.optDouble("tax"));
            // crossBorder and free use optBoolean, so they accept true or the string "true" rather
            // than the 1 used by the int-coded flags.
            shoppingCartItem.setCrossBorder(cartItemObj.optBoolean("crossBorder"));
            shoppingCartItem.setFree(cartItemObj.optBoolean("free"));
            shoppingCartItem.setFreeCount(cartItemObj.optInt("freeCount"));

            // Written directly because these fields have no setters.
            shoppingCartItem.categoryIndex = categoryIndex;
            shoppingCartItem.crossIndex = crossFieldIndex;
            shoppingCartItem.eventIndex = eventFieldIndex;

            //降价等字段
            shoppingCartItem.setVipPriceDown(cartItemObj.optInt("isVipDiscount") == 1);
            shoppingCartItem.setPriceDown(cartItemObj.optInt("isDiscount") == 1);
            // Default 0 keeps reducePrice numeric when the key is absent, unlike tariff above.
            shoppingCartItem.setReducePrice(cartItemObj.optDouble("discountedPrice", 0));
            shoppingCartItem.setPriceDownText(cartItemObj.optString("showWord"));
            shoppingCartItem.setSpecial(cartItemObj.optInt("isSpecial") == 1);
            // Labels are read from the "tagListDto" array.
            shoppingCartItem.setLabels(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(cartItemObj.optJSONArray("tagListDto")));

            shoppingCartItem.setIsRecyclingProduct(cartItemObj.optString("isRecyclingProduct", ""));
            shoppingCartItem.setVendor_desc(cartItemObj.optString("vendor_desc", ""));
        }
        return shoppingCartItem;
    }

    /**
     * Keeps array order and adds one entry per element. optJSONObject returns null for a
     * non-object element, which then yields a null item. A null array gives an empty list, and all
     * indexes stay -1.
     */
    public static List<ShoppingCartItem> getShoppingCartItemListFromJsonArray(JSONArray cartItemListArray) {
        List<ShoppingCartItem> shoppingCartItemList = new ArrayList<>();
        if (cartItemListArray != null) {
            for (int i = 0; i < cartItemListArray.length(); i++) {
                ShoppingCartItem shoppingCartItem = getShoppingCartItemFromJsonObj(cartItemListArray.optJSONObject(i));
                shoppingCartItemList.add(shoppingCartItem);
            }
        }
        return shoppingCartItemList;
    }

    /**
     * cartCategory is dereferenced at once, so it must not be null. checked starts true and
     * allInvalid starts from the category's current value. Only items that are in stock and not
     * gifts count. Example: A in stock and checked, B in stock and unchecked, C a gift, which
     * gives checked false and allInvalid false. If no item counts, checked stays true and
     * allInvalid keeps its prior value.
     */
    public static List<ShoppingCartItem> getShoppingCartItemListFromJsonArray(JSONArray cartItemListArray, CartCategory cartCategory, int crossFieldIndex, int eventFieldIndex) {
        boolean checked = true;
        boolean allInvalid = cartCategory.isAllInvalid();
        List<ShoppingCartItem> shoppingCartItemList = new ArrayList<>();
        if (cartItemListArray != null) {
            for (int i = 0; i < cartItemListArray.length(); i++) {
                ShoppingCartItem shoppingCartItem = getShoppingCartItemFromJsonObj(cartItemListArray.optJSONObject(i), cartCategory.getIndex(), crossFieldIndex, eventFieldIndex);
                // Gifts and items without stock are left out, so they can neither clear the
                // category's checked flag nor mark the category as having a valid item.
                if (shoppingCartItem.hasStock() && !shoppingCartItem.isGwp()) {
                    // Once cleared, checked stays false for the rest of the loop; the second
                    // condition only avoids rewriting it.
                    if (!shoppingCartItem.isChecked() && checked) {
                        checked = false;
                    }
                    allInvalid = false;
                }
                shoppingCartItemList.add(shoppingCartItem);
            }
            // Written once after the loop, and only when the array was non-null; a null array
            // leaves the category untouched.
            cartCategory.setAllInvalid(allInvalid);
            cartCategory.setChecked(checked);
        }
        return shoppingCartItemList;
    }

    /**
     * id must be non-null because equalsIgnoreCase is called on it. productId is copied only when
     * it differs from id, ignoring case, so for id "A1" with productId "a1" the copy's productId
     * stays null. tariff, crossBorder, free, freeCount, errorMsg, errorType and editModeChecked
     * are not copied and keep their defaults.
     */
    public ShoppingCartModifiedItem convertToModifyItem(String id) {
        ShoppingCartModifiedItem shoppingCartModifiedItem = new ShoppingCartModifiedItem();
        // pastId carries originalId, the id parsed from JSON, rather than the current productId.
        shoppingCartModifiedItem.setPastId(originalId);
        if (!id.equalsIgnoreCase(productId)) {
            shoppingCartModifiedItem.setProductId(productId);
        }
        shoppingCartModifiedItem.setItemId(itemId);
        shoppingCartModifiedItem.setCategoryId(categoryId);
        shoppingCartModifiedItem.setGlsCode(glsCode);
        shoppingCartModifiedItem.setBrand(brand);
        shoppingCartModifiedItem.setName(name);
        shoppingCartModifiedItem.setSize(size);
        shoppingCartModifiedItem.setPrice(price);
        shoppingCartModifiedItem.setMarketPrice(marketPrice);
        shoppingCartModifiedItem.setQty(qty);
        shoppingCartModifiedItem.setImgUrl(imgUrl);
        shoppingCartModifiedItem.setGwp(isGwp);
        shoppingCartModifiedItem.setStock(stock);
        shoppingCartModifiedItem.setPurchaseType(purchaseType);
        shoppingCartModifiedItem.setMaxSaleQty(maxSaleQty);
        shoppingCartModifiedItem.setSaleable(isSaleable);
        shoppingCartModifiedItem.setOutStockProduct(outStockProduct);
        shoppingCartModifiedItem.setSiloCategory(siloCategory);
        shoppingCartModifiedItem.setSiloEn(siloEn);
        shoppingCartModifiedItem.setParentProductId(parentProductId);
        shoppingCartModifiedItem.setEventId(eventId);
        shoppingCartModifiedItem.setEventCode(eventCode);
        shoppingCartModifiedItem.setChecked(checked);
        shoppingCartModifiedItem.setColor(color);
        // sizeInfo and, below, labels are passed as references, so the copy shares those objects
        // with this item.
        shoppingCartModifiedItem.setSizeInfo(sizeInfo);
        shoppingCartModifiedItem.setSizeCountry(sizeCountry);
        shoppingCartModifiedItem.setMoreSizeFlag(moreSizeFlag);
        shoppingCartModifiedItem.setShoppingDate(shoppingDate);
        shoppingCartModifiedItem.setViewType(viewType);
        shoppingCartModifiedItem.setUrlKey(urlKey);
        // Copied directly because the index fields have no setters; the copy keeps its place in
        // the category and group layout.
        shoppingCartModifiedItem.categoryIndex = categoryIndex;
        shoppingCartModifiedItem.crossIndex = crossIndex;
        shoppingCartModifiedItem.eventIndex = eventIndex;

        //降价等字段
        shoppingCartModifiedItem.setPriceDown(isPriceDown);
        shoppingCartModifiedItem.setVipPriceDown(isVipPriceDown);
        shoppingCartModifiedItem.setReducePrice(reducePrice);
        shoppingCartModifiedItem.setPriceDownText(priceDownText);
        shoppingCartModifiedItem.setSpecial(isSpecial);
        shoppingCartModifiedItem.setLabels(labels);

        shoppingCartModifiedItem.setIsRecyclingProduct(isRecyclingProduct);
        shoppingCartModifiedItem.setVendor_desc(vendor_desc);
        return shoppingCartModifiedItem;
    }

    /**
     * Both indexes must match. Items from the single-argument parser all hold -1 and -1, so any
     * two of them count as the same group.
     */
    public boolean isEventFieldGroup(ShoppingCartItem shoppingCartItem) {
        return crossIndex == shoppingCartItem.getCrossIndex() && eventIndex == shoppingCartItem.getEventIndex();
    }

    /**
     * Compares only crossIndex, so items whose eventIndex differs still match here while failing
     * isEventFieldGroup.
     */
    public boolean isCrossFieldGroup(ShoppingCartItem shoppingCartItem) {
        return crossIndex == shoppingCartItem.getCrossIndex();
    }

    /**
     * Serializable so the size details can be serialized with the item.
     */
    public static class SizeInfo implements Serializable {

        protected String sizeLabel;
        protected String sizeId;
        protected String sizeValue;
        protected String size;

        public String getSizeLabel() {
            return sizeLabel;
        }

        public void setSizeLabel(String sizeLabel) {
            this.sizeLabel = sizeLabel;
        }

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getSizeValue() {
            return sizeValue;
        }

        public void setSizeValue(String sizeValue) {
            this.sizeValue = sizeValue;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * Package-private and never returns null. A null input gives an instance with all-null
         * fields, while a present object with missing keys gives "" for those fields.
         */
        static SizeInfo getSizeInfoFromJsonObj(JSONObject sizeInfoObj) {
            SizeInfo sizeInfo = new SizeInfo();
            if (sizeInfoObj != null) {
                sizeInfo.setSizeLabel(sizeInfoObj.optString("sizeLabel"));
                sizeInfo.setSizeId(sizeInfoObj.optString("sizeId"));
                sizeInfo.setSizeValue(sizeInfoObj.optString("sizeValue"));
                sizeInfo.setSize(sizeInfoObj.optString("size"));
            }
            return sizeInfo;
        }
    }
}
