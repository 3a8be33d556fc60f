/*
 * Parses a buyer list response into a list of banners, a list of items, and an error number and
 * message. The JSON constructor walks "bannerList" and "itemList" and builds one inner BannerList
 * or ItemList per element. Both inner classes are non-static, so outside this class they must be
 * created through a BuyerListInfo instance. Both constructors start with empty lists, so the
 * getters return a non-null list unless a setter stores null.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyerListInfo extends BaseObject {

    /**
     * Ready-made error text for callers; nothing in this class assigns it to errorInfo.
     */
    public static final String ERROR_INFO_IAMGE = "分享清单失败";

    public static final int TYPE_EDIT = 1;
    public static final int TYPE_NO_EDIT = 2;
    public static final int TYPE_CONTENT_CREATE = 3;
    public static final int TYPE_CONTENT_EDIT = 4;
    public static final int TYPE_WHCAHT = 11;
    public static final int TYPE_WHCAHT_MOMENT = 12;
    public static final int TYPE_WEIBO = 13;
    public static final int TYPE_DINGDING = 14;
    private List<BannerList> bannerList;
    private String errorInfo;
    private int errorNum;
    private List<ItemList> itemList;

    public BuyerListInfo(){
        bannerList = new ArrayList<BannerList>();
        itemList = new ArrayList<ItemList>();
    }

    public class BannerList implements Serializable {
        private String httpUrl;
        private String imgUrl;
        private String title;

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Null input leaves all three strings null, and missing keys give empty strings.
         */
        public BannerList(JSONObject jsonObject) {
            if (jsonObject != null) {
                httpUrl = jsonObject.optString("httpUrl");
                imgUrl = jsonObject.optString("imgUrl");
                title = jsonObject.optString("title");
            }

        }
    }

    public BuyerListInfo(JSONObject jsonObject) {
        bannerList = new ArrayList<BuyerListInfo.BannerList>();
        itemList = new ArrayList<ItemList>();
        // With null input both lists stay empty, errorInfo stays null and errorNum stays 0.
        if (jsonObject != null) {

            JSONArray jSonArray = jsonObject.optJSONArray("bannerList");
            // The list is swapped in only when the key holds an array; otherwise the empty list
            // from above remains. Non-object elements are not skipped and become banners with null
            // fields.
            if (jSonArray != null) {
                ArrayList<BannerList> listBanner = new ArrayList<BuyerListInfo.BannerList>();
                for (int i = 0; i < jSonArray.length(); i++) {
                    JSONObject itemObj = jSonArray.optJSONObject(i);
                    BannerList bannerList = new BannerList(itemObj);
                    listBanner.add(bannerList);
                }
                this.bannerList = listBanner;
            }

            this.errorInfo = jsonObject.optString("errorInfo");
            this.errorNum = jsonObject.optInt("errorNum");

            // Same pattern as the banners: {"itemList":[{"eventId":"7"}]} gives one ItemList with
            // eventId "7" and empty glsCode and imgUrl.
            JSONArray itemListArr = jsonObject.optJSONArray("itemList");
            if (itemListArr != null) {
                ArrayList<ItemList> listItem = new ArrayList<ItemList>();
                for (int i = 0; i < itemListArr.length(); i++) {
                    JSONObject itemObj = itemListArr.optJSONObject(i);
                    ItemList item = new ItemList(itemObj);
                    listItem.add(item);
                }
                this.itemList = listItem;
            }
        }
    }

    public class ItemList implements Serializable {
        private String glsCode;
        private String imgUrl;
        private String eventId;
        private String eventCode;

        public String getEventCode() {
            return eventCode;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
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

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Leaves every field null, for callers that fill the item through its setters.
         */
        public ItemList() {
        }

        public ItemList(JSONObject jsonObject) {
            if (jsonObject != null) {
                // eventId is assigned before eventCode because it serves as the fallback value
                // below.
                eventId = jsonObject.optString("eventId");
                glsCode = jsonObject.optString("glsCode");
                imgUrl = jsonObject.optString("imgUrl");
                // eventCode is read from its own "eventCode" key; without that key it keeps
                // eventId, as before.
                eventCode = jsonObject.optString("eventCode", eventId);
            }

        }
    }

    /**
     * Storing null here makes getBannerList return null, unlike the empty default the constructors
     * set.
     */
    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerList> getBannerList() {
        return bannerList;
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

    public void setItemList(List<ItemList> itemList) {
        this.itemList = itemList;
    }

    public List<ItemList> getItemList() {
        return itemList;
    }
}
