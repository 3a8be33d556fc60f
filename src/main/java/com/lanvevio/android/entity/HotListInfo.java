/*
 * Parses a ranked "hot list" response into a tree: the outer object holds error info, page count
 * and share texts. Under it sit a list of HotProductList groups, each holding its own list of
 * Product entries. Each constructor parses its own JSON level and builds the next level down, so
 * one call to HotListInfo(JSONObject) fills the whole tree. HotProductList and Product are inner,
 * non-static classes, so every group and product keeps a hidden reference to the HotListInfo that
 * created it. Lists start out empty rather than null, and a null JSON object at any level leaves
 * that level's fields at their Java defaults.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotListInfo extends HomeBaseItem {

    /**
     * Starts empty so getHotList returns a list even when the JSON has no "hotList" array; only
     * setHotList(null) can make it null.
     */
    private List<HotProductList> hotList = new ArrayList<>();
    private String errorInfo;
    private int errorNum;
    private int totalPage;
    public String shareTitle;
    public String shareContent;
    public String shareImage;
    public String shareUrl;

    public HotListInfo() {
    }


    /**
     * A null object leaves every field at its default: strings null, numbers 0, hotList empty.
     * With a non-null object, absent string keys become "" instead.
     */
    public HotListInfo(JSONObject object) {
        if (object != null) {
            errorInfo = object.optString("errorInfo");
            errorNum = object.optInt("errorNum");
            JSONArray jsonArray = object.optJSONArray("hotList");
            if (jsonArray != null) {
                hotList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSON = jsonArray.optJSONObject(i);
                    // An array element that is not an object reaches the constructor as null. That
                    // yields a group with default fields, and it is still added, so the list
                    // length always equals the array length.
                    HotProductList item = new HotProductList(itemJSON);
                    hotList.add(item);
                }
            }
            totalPage = object.optInt("totalPage");
            shareTitle = object.optString("shareTitle");
            shareContent = object.optString("shareContent");
            shareImage = object.optString("shareImage");
            shareUrl = object.optString("shareUrl");
        }
    }

    /**
     * As an inner class it carries an implicit reference to the enclosing HotListInfo. Java
     * serialization writes that reference too, so serializing a group also tries to serialize its
     * outer object.
     */
    public class HotProductList implements Serializable {


        private List<Product> productList = new ArrayList<>();

        /**
         * With a null object every field keeps its Java default: productList empty, strings null,
         * num 0. With a non-null object, absent string keys become "".
         */
        public HotProductList(JSONObject jsonObject) {
            if (jsonObject != null) {
                hotId = jsonObject.optString("hotId");
                imageUrl = jsonObject.optString("imageUrl");
                num = jsonObject.optInt("num");
                JSONArray jsonArray = jsonObject.optJSONArray("productList");
                if (jsonArray != null) {
                    productList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        // Product is an inner class of HotListInfo, so this uses the same
                        // enclosing HotListInfo as the group. Non-object elements become default
                        // Products but are still added.
                        Product product = new Product(jsonObject1);
                        productList.add(product);
                    }
                }
                subTitle = jsonObject.optString("subTitle");
                title = jsonObject.optString("title");
                url = jsonObject.optString("url");
                // The start and end dates are kept as the raw strings from the JSON; nothing here
                // parses or checks them.
                startDate = jsonObject.optString("startDate");
                endDate = jsonObject.optString("endDate");
            }
        }

        /**
         * Returns the live list, so changes made by a caller are seen by this group.
         */
        public List<Product> getProductList() {
            return productList;
        }

        /**
         * Replaces the list outright; passing null makes getProductList return null.
         */
        public void setProductList(List<Product> productList) {
            this.productList = productList;
        }

        public void setHotId(String hotId) {
            this.hotId = hotId;
        }

        public String getHotId() {
            return hotId;
        }


        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }


        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }


        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }


        private String hotId;
        private String imageUrl;
        private int num;
        private String subTitle;
        private String title;
        /**
         * url, startDate and endDate are public and have no accessors; they are set only in the
         * constructor or directly by callers.
         */
        public String url;
        public String startDate;
        public String endDate;
    }

    public class Product implements Serializable {
        /**
         * Field initialisers run before this body. itemPrice and tagList therefore keep their
         * defaults only when the JSON object is null; otherwise both are replaced with whatever
         * the helpers return.
         */
        public Product(JSONObject jsonObject) {
            if (jsonObject != null) {
                brandName = jsonObject.optString("brandName");
                eventCode = jsonObject.optString("eventCode");
                eventId = jsonObject.optString("eventId");
                glsCode = jsonObject.optString("glsCode");
                imageUrl = jsonObject.optString("imageUrl");
                gif360Url = jsonObject.optString("gif360Url");
                // The key uses a lower-case "url", unlike the field name; opt lookups return ""
                // silently if the key does not match.
                mix360Url = jsonObject.optString("mix360url");
                // Prices are read with optInt, which turns a numeric value into an int and drops
                // any fractional part, so 19.9 becomes 19.
                marketPrice = jsonObject.optInt("marketPrice");
                price = jsonObject.optInt("price");
                productId = jsonObject.optString("productId");
                productName = jsonObject.optString("productName");
                crossBorder = jsonObject.optBoolean("crossBorder");
                newProduct = jsonObject.optBoolean("newProduct");
                onlyOne = jsonObject.optBoolean("onlyOne");
                recommendReason1 = jsonObject.optString("recommendReason1");
                recommendReason2 = jsonObject.optString("recommendReason2");
                recommended = jsonObject.optBoolean("recommended");
                stockQty = jsonObject.optInt("stockQty");
                // The price object and tag list are parsed by companion helpers on their own types
                // from the "itemPriceDto" and "tagListDto" keys.
                itemPrice = ItemPrice.Companion.getItemPriceFromJsonObj(jsonObject.optJSONObject("itemPriceDto"));
                tagList = CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(jsonObject.optJSONArray("tagListDto"));
            }
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandName() {
            return brandName;
        }


        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public String getEventCode() {
            return eventCode;
        }


        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }


        public void setGlsCode(String glsCode) {
            this.glsCode = glsCode;
        }

        public String getGlsCode() {
            return glsCode;
        }


        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }



        public String getGif360Url() {
            return gif360Url;
        }

        public void setGif360Url(String gif360Url) {
            this.gif360Url = gif360Url;
        }

        public String getMix360Url() {
            return mix360Url;
        }

        public void setMix360Url(String mix360Url) {
            this.mix360Url = mix360Url;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public int getMarketPrice() {
            return marketPrice;
        }


        public void setPrice(int price) {
            this.price = price;
        }

        public int getPrice() {
            return price;
        }


        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }


        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }


        public boolean isCrossBorder() {
            return crossBorder;
        }

        public void setCrossBorder(boolean crossBorder) {
            this.crossBorder = crossBorder;
        }

        public boolean isNewProduct() {
            return newProduct;
        }

        public void setNewProduct(boolean newProduct) {
            this.newProduct = newProduct;
        }

        public boolean isOnlyOne() {
            return onlyOne;
        }

        public void setOnlyOne(boolean onlyOne) {
            this.onlyOne = onlyOne;
        }


        public String getRecommendReason1() {
            return recommendReason1;
        }

        public void setRecommendReason1(String recommendReason1) {
            this.recommendReason1 = recommendReason1;
        }

        public String getRecommendReason2() {
            return recommendReason2;
        }

        public void setRecommendReason2(String recommendReason2) {
            this.recommendReason2 = recommendReason2;
        }


        public boolean isRecommended() {
            return recommended;
        }

        public void setRecommended(boolean recommended) {
            this.recommended = recommended;
        }

        public int getStockQty() {
            return stockQty;
        }

        public void setStockQty(int stockQty) {
            this.stockQty = stockQty;
        }

        private String brandName;
        private String eventCode;
        private String eventId;
        private String glsCode;
        private String imageUrl;
        private String gif360Url;
        private String mix360Url;
        private int marketPrice;
        private int price;
        private String productId;
        private String productName;
        private boolean crossBorder;
        private boolean newProduct;
        private boolean onlyOne;

        private String recommendReason1;
        private String recommendReason2;
        private boolean recommended;
        private int stockQty;

        /**
         * These defaults survive only when the constructor received null; any non-null JSON
         * replaces both.
         */
        public ItemPrice itemPrice = new ItemPrice();
        public List<CommonProductLabel> tagList = new ArrayList<>();
    }


    /**
     * Returns the live backing list, not a copy.
     */
    public List<HotProductList> getHotList() {
        return hotList;
    }

    public void setHotList(List<HotProductList> hotList) {
        this.hotList = hotList;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Returns the same constant for every instance, whatever its content.
     */
    @Override
    public int getBindViewType() {
        return 6;
    }
}
