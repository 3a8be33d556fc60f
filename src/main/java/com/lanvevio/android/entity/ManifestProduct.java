/*
 * Parses a hot-product listing response into error fields, a page count and a HotProductList.
 * HotProductList holds product items and a list of recommended hot entries. Parsing runs top-down
 * through constructors: ManifestProduct builds HotProductList, which builds one
 * HotListInfo.Product per productList entry and one RecommendHotInfo per recommendHotList entry.
 * HotProductList and RecommendHotInfo are inner classes, so each instance is tied to an enclosing
 * ManifestProduct.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManifestProduct extends BaseManifestItem {
    private String errorInfo;
    private int errorNum;
    private HotProductList hotProductList;
    private int totalPage;

    public void setErrorInfo(String errorInfo){
        this.errorInfo = errorInfo;
    }
    public String getErrorInfo(){
        return this.errorInfo;
    }
    public void setErrorNum(int errorNum){
        this.errorNum = errorNum;
    }
    public int getErrorNum(){
        return this.errorNum;
    }
    public void setHotProductList(HotProductList hotProductList){
        this.hotProductList = hotProductList;
    }
    public HotProductList getHotProductList(){
        return this.hotProductList;
    }
    public void setTotalPage(int totalPage){
        this.totalPage = totalPage;
    }
    public int getTotalPage(){
        return this.totalPage;
    }

    /**
     * A null argument leaves every field at its default: null strings, zero numbers and a null
     * hotProductList. Otherwise hotProductList is always created, even when its key is missing,
     * because HotProductList accepts null.
     */
    public ManifestProduct(JSONObject jsonObject){
        if(null != jsonObject){
            this.errorInfo = jsonObject.optString("errorInfo");
            // optInt coerces numeric strings, so "12" reads as 12; absent or non-numeric values
            // give 0.
            this.errorNum = jsonObject.optInt("errorNum");
            this.hotProductList = new HotProductList(jsonObject.optJSONObject("hotProductList"));
            this.totalPage = jsonObject.optInt("totalPage");
        }
    }

    /**hotProductList对象*/
    public class HotProductList{
        private String imageUrl;
        private int num;
        private List<HotListInfo.Product> productList;
        private String subTitle;
        private String title;
        private boolean flag;
        // 推荐热门列表
        private List<RecommendHotInfo> recommendHotList;

        public List<RecommendHotInfo> getRecommendHotList() {
            return recommendHotList;
        }

        public void setRecommendHotList(List<RecommendHotInfo> recommendHotList) {
            this.recommendHotList = recommendHotList;
        }

        public void setFlag(boolean flag){
            this.flag = flag;
        }
        public boolean isFlag() {return this.flag;}

        public void setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
        }
        public String getImageUrl(){
            return this.imageUrl;
        }
        public void setNum(int num){
            this.num = num;
        }
        public int getNum(){
            return this.num;
        }
        public List<HotListInfo.Product> getProductList() {
            return productList;
        }

        public void setProductList(List<HotListInfo.Product> productList) {
            this.productList = productList;
        }

        public void setSubTitle(String subTitle){
            this.subTitle = subTitle;
        }
        public String getSubTitle(){
            return this.subTitle;
        }
        public void setTitle(String title){
            this.title = title;
        }
        public String getTitle(){
            return this.title;
        }


        public String shareTitle;
        public String shareContent;
        public String shareImage;
        public String shareUrl;

        /**
         * Both lists are created before the null check. They are therefore empty rather than null
         * when the JSON object or either array is missing, and callers can iterate them without
         * checking.
         */
        public HotProductList(JSONObject jsonObject){
        	productList = new ArrayList<HotListInfo.Product>();
        	recommendHotList = new ArrayList<ManifestProduct.RecommendHotInfo>();
            if(null != jsonObject){
                this.imageUrl = jsonObject.optString("imageUrl");
                this.num = jsonObject.optInt("num");
                this.subTitle = jsonObject.optString("subTitle");
                this.title = jsonObject.optString("title");
                this.flag = jsonObject.optBoolean("flag");
                // 分享
                shareTitle = jsonObject.optString("shareTitle");
                shareContent = jsonObject.optString("shareContent");
                shareImage = jsonObject.optString("shareImage");
                shareUrl = jsonObject.optString("shareUrl");
                JSONArray array = jsonObject.optJSONArray("productList");
                if (array != null){
                	productList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Product is an inner class of HotListInfo, so a new HotListInfo instance
                        // is created for each item to serve as its enclosing object.
                        productList.add(new HotListInfo().new Product(obj));
                    }
                }
                JSONArray jsonArray = jsonObject.optJSONArray("recommendHotList");
                if (jsonArray != null){
                	recommendHotList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object entry yields null here. RecommendHotInfo then keeps all its
                        // defaults, including sort 0, because setSort runs only inside its null
                        // check.
                        JSONObject obj = jsonArray.optJSONObject(i);
                        // The array index becomes the item's sort value, so the third entry gets
                        // sort 2. The server's list position is kept even if the list is later
                        // reordered.
                        recommendHotList.add(new RecommendHotInfo(obj,i));
                    }
                }
            }
        }
    }

    public class RecommendHotInfo {
        private String hotId;
        private String imageUrl;
        private int num;
        private String subTitle;
        private String title;
        private int sort;
        public String url;
        public String startDate;
        public String endDate;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setHotId(String hotId) {
        	this.hotId = hotId;
        }
        public String getHotId(){
            return this.hotId;
        }

        public void setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
        }
        public String getImageUrl(){
            return this.imageUrl;
        }
        public void setNum(int num){
            this.num = num;
        }
        public int getNum(){
            return this.num;
        }

        public void setSubTitle(String subTitle){
            this.subTitle = subTitle;
        }
        public String getSubTitle(){
            return this.subTitle;
        }
        public void setTitle(String title){
            this.title = title;
        }
        public String getTitle(){
            return this.title;
        }

        /**
         * Reads the same keys as the two-argument constructor but leaves sort at 0.
         */
        public RecommendHotInfo(JSONObject jsonObject){
            if(null != jsonObject){
            	this.hotId = jsonObject.optString("hotId");
                this.imageUrl = jsonObject.optString("imageUrl");
                this.num = jsonObject.optInt("num");
                this.subTitle = jsonObject.optString("subTitle");
                this.title = jsonObject.optString("title");
                this.url = jsonObject.optString("url");
                this.startDate = jsonObject.optString("startDate");
                this.endDate = jsonObject.optString("endDate");
            }
        }

        /**
         * Sort is set only when the object is non-null, so a null entry keeps sort 0 whatever its
         * index.
         */
        public RecommendHotInfo(JSONObject jsonObject,int sort){
            if(null != jsonObject){
                setSort(sort);
                this.hotId = jsonObject.optString("hotId");
                this.imageUrl = jsonObject.optString("imageUrl");
                this.num = jsonObject.optInt("num");
                this.subTitle = jsonObject.optString("subTitle");
                this.title = jsonObject.optString("title");
                this.url = jsonObject.optString("url");
                this.startDate = jsonObject.optString("startDate");
                this.endDate = jsonObject.optString("endDate");
            }
        }
    }


}
