/*
 * Parses a coupon-scheme JSON object into three lists of coupons grouped by source (event, global,
 * other) and offers views over them for display. The outer constructor builds a CouponScheme. That
 * scheme reads each array, builds one EventCoupon per element, and sorts each list by descending
 * local coupon type. EventCoupon maps the raw couponType to a local code and a display name, and
 * parses its gift groups (GwpList) and their products (ProductList). The selection methods walk
 * the lists in the fixed order event, global, other, and set couponTag on the coupons they return,
 * which changes the same objects the scheme holds.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponInfoRoot implements Serializable
{
    /**
     * Values stored in EventCoupon.couponTag to say which list a coupon came from; CouponScheme
     * passes the matching one to each EventCoupon it builds.
     */
    public static final int TYPE_OTHER = 0;

    public static final int TYPE_GLOBAL = 1;

    public static final int TYPE_EVENT = 2;

    /**
     * 返现
     */
    public static final int COUPON_TYPE_FULL_BACK = 16;

    /**
     * 免邮
     */
    public static final int COUPON_TYPE_FREE_SHIP = 17;

    /**
     * 满折
     */
    public static final int COUPON_TYPE_FULL_SALES = 18;

    /**
     * 满减
     */
    public static final int COUPON_TYPE_FULL_REDUCE = 19;

    /**
     * 满赠数量
     */
    public static final int COUPON_TYPE_FULL_GIFT_NUM = 20;

    /**
     * 满赠价格
     */
    public static final int COUPON_TYPE_FULL_GIFT_PRICE = 21;

    /**
     * 满免
     */
    public static final int COUPON_TYPE_FULL_FREE = 22;

    /**
     * A null object yields an empty scheme, so couponScheme is non-null right after construction
     * and the selection methods read its lists directly.
     */
    public CouponInfoRoot(JSONObject json)
    {
        if (json == null) {
            this.couponScheme = new CouponScheme();
        } else {
            this.couponScheme = new CouponScheme(json);
        }
    }

    private CouponScheme couponScheme;

    public void setCouponScheme(CouponScheme couponScheme) {
        this.couponScheme = couponScheme;
    }

    /**
     * For a null field this returns a fresh empty scheme without storing it, so changes made to
     * that returned scheme are not kept.
     */
    public CouponScheme getCouponScheme() {
        return couponScheme == null ? new CouponScheme() : couponScheme;
    }

    /**
     * Returns the first coupon of the first non-empty list, checked in the order event, global,
     * other, or null if all three are empty. Each list was sorted by descending local type at
     * parse time, so event types [22, 19] give the 22 coupon. The tag is set again on a chosen
     * event or global coupon; an other coupon keeps the tag it got at construction.
     */
    public EventCoupon getFirstInfo() {
        EventCoupon result = null;
        if (this.couponScheme.getEventCoupon().size() > 0) {
            
            this.couponScheme.getEventCoupon().get(0).setCouponTag(TYPE_EVENT);
            result = this.couponScheme.getEventCoupon().get(0);
        } else if (this.couponScheme.getGlobalCoupon().size() > 0) {
            
            this.couponScheme.getGlobalCoupon().get(0).setCouponTag(TYPE_GLOBAL);
            result = this.couponScheme.getGlobalCoupon().get(0);
        } else if (this.couponScheme.getOtherCoupon().size() > 0) {
            
            result = this.couponScheme.getOtherCoupon().get(0);
        }

        return result;
    }

    // 依次取活动券、全局券、其他券，最多两张
    public List<EventCoupon> getMerchandiseShowInfo()
    {
        // Collects at most two coupons, event first, then global, then other; one event and three
        // global coupons yield the event coupon plus the first global one. Each event or global
        // coupon added has its tag set in place, on the object the scheme still holds.
        List<EventCoupon> resultCoupon = new ArrayList<EventCoupon>();

        if (this.couponScheme.getEventCoupon().size() > 0)
        {
            for (EventCoupon c : this.couponScheme.getEventCoupon())
            {
                c.setCouponTag(TYPE_EVENT);
                resultCoupon.add(c);
                // Returning here, not just leaving the loop, skips the later lists once two
                // coupons are collected.
                if (resultCoupon.size() >= 2) {
                    return resultCoupon;
                }
            }
        }

        if (this.couponScheme.getGlobalCoupon().size() > 0)
        {
            for (EventCoupon c : this.couponScheme.getGlobalCoupon())
            {
                c.setCouponTag(TYPE_GLOBAL);
                resultCoupon.add(c);
                if (resultCoupon.size() >= 2) {
                    return resultCoupon;
                }
            }
        }

        if (this.couponScheme.getOtherCoupon().size() > 0)
        {
            for (EventCoupon c : this.couponScheme.getOtherCoupon())
            {
                resultCoupon.add(c);
                if (resultCoupon.size() >= 2) {
                    // The same list is returned whether or not this break is reached, so the
                    // result may hold fewer than two entries or none.
                    break;
                }
            }
        }

        return resultCoupon;
    }

    /**
     * Counts every coupon in the three lists, including ones isCouponEmpty would treat as having
     * nothing to show.
     */
    public int getCouponCount()
    {
        int count = 0;
        count += this.couponScheme.getEventCoupon().size();
        count += this.couponScheme.getOtherCoupon().size();
        count += this.couponScheme.getGlobalCoupon().size();

        return count;
    }

    /**
     * 方案：所有优惠券促销方案
     */
    public class CouponScheme implements Serializable
    {
        /**
         * Each list starts empty, so the getters return a non-null list when the JSON lacks the
         * matching array or the no-argument constructor is used; the setters can still replace
         * them with any list.
         */
        private List<EventCoupon> eventCoupon = new ArrayList<EventCoupon>();
        private List<EventCoupon> globalCoupon = new ArrayList<EventCoupon>();
        private List<EventCoupon> otherCoupon = new ArrayList<EventCoupon>();

        /**
         * As a non-static inner class, every instance needs an enclosing CouponInfoRoot, so
         * outside code creates one as root.new CouponScheme().
         */
        public CouponScheme() { }

        /**
         * A missing or non-array key leaves that list at its empty default. An element that is not
         * an object gives a null json, and EventCoupon then keeps local type 0 and tag TYPE_OTHER.
         */
        public CouponScheme(JSONObject json)
        {
            if (null == json) return;

            JSONArray jsonArray1 = json.optJSONArray("eventCoupon");
            if (null != jsonArray1)
            {
                List<EventCoupon> list = new ArrayList<EventCoupon>();
                for (int i = 0; i < jsonArray1.length(); i++)
                {
                    JSONObject jsonObject = jsonArray1.optJSONObject(i);
                    list.add(new EventCoupon(jsonObject, TYPE_EVENT));
                }

                // Sorting happens once, here, so the selection methods see each list highest type
                // first; lists passed to the setters are not sorted.
                this.eventCoupon = sortCouponType(list);
            }

            JSONArray jsonArray2 = json.optJSONArray("globalCoupon");
            if (null != jsonArray2)
            {
                List<EventCoupon> list = new ArrayList<EventCoupon>();
                for (int i = 0; i < jsonArray2.length(); i++)
                {
                    JSONObject jsonObject = jsonArray2.optJSONObject(i);
                    list.add(new EventCoupon(jsonObject, TYPE_GLOBAL));
                }

                this.globalCoupon = sortCouponType(list);
            }

            JSONArray jsonArray3 = json.optJSONArray("otherCoupon");
            if (null != jsonArray3)
            {
                List<EventCoupon> list = new ArrayList<EventCoupon>();
                for (int i = 0; i < jsonArray3.length(); i++)
                {
                    JSONObject jsonObject = jsonArray3.optJSONObject(i);
                    list.add(new EventCoupon(jsonObject, TYPE_OTHER));
                }

                this.otherCoupon = sortCouponType(list);
            }
        }

        public void setEventCoupon(List<EventCoupon> eventCoupon) {
            this.eventCoupon = eventCoupon;
        }

        public List<EventCoupon> getEventCoupon()
        {
            return this.eventCoupon;
        }

        public void setGlobalCoupon(List<EventCoupon> globalCoupon)
        {
            this.globalCoupon = globalCoupon;
        }

        public List<EventCoupon> getGlobalCoupon()
        {
            return this.globalCoupon;
        }

        public void setOtherCoupon(List<EventCoupon> otherCoupon){
            this.otherCoupon = otherCoupon;
        }

        public List<EventCoupon> getOtherCoupon() {
            return this.otherCoupon;
        }

        /**
         * Returns false as soon as any coupon in any list has non-empty content or has local type
         * 20 or 21, the two gift codes, so gift coupons count even with empty content. Null or
         * empty lists are skipped. These are the mapped local codes, so raw 5 and 3 match here. A
         * lone free-shipping coupon whose couponContent key was missing gives true, since
         * optString returns an empty string for a missing key.
         */
        public boolean isCouponEmpty()
        {
            if (null != this.eventCoupon && !this.eventCoupon.isEmpty())
            {
                for (EventCoupon coupon : this.eventCoupon)
                {
                    if (!TextUtils.isEmpty(coupon.getCouponContent()) || 
                            coupon.getCouponType() == CouponInfoRoot.COUPON_TYPE_FULL_GIFT_PRICE || 
                            coupon.getCouponType() == CouponInfoRoot.COUPON_TYPE_FULL_GIFT_NUM) {
                        return false;
                    }
                }
            }

            if (null != this.globalCoupon && !this.globalCoupon.isEmpty())
            {
                for (EventCoupon coupon : this.globalCoupon)
                {
                    if (!TextUtils.isEmpty(coupon.getCouponContent()) || 
                            coupon.getCouponType() == CouponInfoRoot.COUPON_TYPE_FULL_GIFT_PRICE || 
                            coupon.getCouponType() == CouponInfoRoot.COUPON_TYPE_FULL_GIFT_NUM) {
                        return false;
                    }
                }
            }

            if (null != this.otherCoupon && !this.otherCoupon.isEmpty())
            {
                for (EventCoupon coupon : this.otherCoupon)
                {
                    if (!TextUtils.isEmpty(coupon.getCouponContent()) || 
                            coupon.getCouponType() == CouponInfoRoot.COUPON_TYPE_FULL_GIFT_PRICE || 
                            coupon.getCouponType() == CouponInfoRoot.COUPON_TYPE_FULL_GIFT_NUM) {
                        return false;
                    }
                }
            }

            return true;
        }
        /**
         * Bubble-sorts the list in place by descending couponType and returns the same list
         * object. Only a strictly smaller left value is swapped, so coupons of equal type keep
         * their JSON order; types [17, 22, 19] become [22, 19, 17]. For size 0 or 1 the outer loop
         * does not run. Any exception is printed and the list is returned as far as it got.
         */
        public List<EventCoupon> sortCouponType(List<EventCoupon> confCoupon){
            try {
                for (int i = 0; i < confCoupon.size() - 1; i++) {
                    for (int j = 0; j < confCoupon.size() - i-1 ; j++) {
                       if(confCoupon.get(j).getCouponType() < confCoupon.get(j+1).getCouponType()){
                           EventCoupon temp = confCoupon.get(j);
                           confCoupon.set(j, confCoupon.get(j+1));
                           confCoupon.set(j+1, temp);
                       }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return confCoupon;
        }
    }

    public class EventCoupon implements Serializable
    {
        private String couponTypeName;
        private String couponContent;
        private int couponStock;
        /**
         * After construction this holds the local code set by setCouponTypeLocal, not the raw JSON
         * value; setCouponType stores any value without mapping it.
         */
        private int couponType;
        private String url;
        /**
         * Source of the coupon, one of TYPE_OTHER, TYPE_GLOBAL or TYPE_EVENT; set at construction
         * and set again by the outer class's selection methods.
         */
        private int couponTag;

        /*
         * 优惠券的分类名称（优惠券的类别(满赠，满减，满折，返现，包邮，满免，其他)）
         */
        public String getCouponName() {
            return this.couponTypeName;
        }

        public void setCouponName(String couponTypeName) {
            this.couponTypeName = couponTypeName;
        }

        /**
         * 优惠券的来源（0：其他，1：全局，2：活动）
         */
        public int getCouponTag() {
            return this.couponTag;
        }

        public void setCouponTag(int couponTag) {
            this.couponTag = couponTag;
        }

        /**
         * The gift lists are created before the null check, so getGwpLists and getGwpImages return
         * non-null lists even for a null json. In that case every other field keeps its default:
         * null strings, zero stock and type, and tag 0, which equals TYPE_OTHER.
         */
        public EventCoupon(JSONObject json, int type)
        {
            gwpLists = new ArrayList<GwpList>();
            gwpImages = new ArrayList<String>();

            if (null == json) return;

            this.couponContent = json.optString("couponContent");
            this.couponStock = json.optInt("couponStock");
            this.couponType = json.optInt("couponType");
            this.url = json.optString("url");
            this.couponTag = type;

            // Must run after couponType is read above: it replaces the raw value with its local
            // code and sets the display name, so raw 1 becomes 19 (COUPON_TYPE_FULL_REDUCE).
            setCouponTypeLocal(this.couponType);

            JSONArray jsonArray1 = json.optJSONArray("gwpLists");
            if (null != jsonArray1)
            {
                List<GwpList> list = new ArrayList<GwpList>();
                for (int i = 0; i < jsonArray1.length(); i++)
                {
                    JSONObject jsonObject = jsonArray1.optJSONObject(i);
                    // A non-object element yields a GwpList with null content, zero count and an
                    // empty product list.
                    list.add(new GwpList(jsonObject));
                }

                this.gwpLists = list;
            }

            JSONArray jsonArray2 = json.optJSONArray("gwpImages");
            if (null != jsonArray2)
            {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < jsonArray2.length(); i++)
                {
                    list.add(jsonArray2.optString(i));
                }

                this.gwpImages = list;
            }
        }

        private List<String> gwpImages;
        public List<String> getGwpImages() {
            return this.gwpImages;
        }
        public void setGwpImages(List<String> images) {
            this.gwpImages = images;
        }

        public void setCouponContent(String couponContent) {
            this.couponContent = couponContent;
        }
        public String getCouponContent() {
            return this.couponContent;
        }

        public void setCouponStock(int couponStock) {
            this.couponStock = couponStock;
        }
        public int getCouponStock() {
            return this.couponStock;
        }

        public void setCouponType(int couponType)
        {
            this.couponType = couponType;
        }
        public int getCouponType()
        {
            return this.couponType;
        }

        public String getUrl() {
            return this.url;
        }
        public void setUrl(String url) {
            this.url = url;
        }

        private List<GwpList> gwpLists;
        public void setGwpLists(List<GwpList> gwpLists) {
            this.gwpLists = gwpLists;
        }
        public List<GwpList> getGwpLists() {
            return this.gwpLists;
        }

        /**
         * Maps a raw server type to a local code and display name: 0→0, 20→16, 6→17, 2→18, 1→19,
         * 5→20, 3→21, 9→22, and any other value →0 with the same name as 0. Raw 5 and 3 share a
         * display name but get different local codes, which the sort and isCouponEmpty tell apart.
         * An already-mapped code is mapped again (20 becomes 16), so pass only raw values.
         */
        public void setCouponTypeLocal(int couponType)
        {
            switch (couponType)
            {
            case 0:
                this.couponType = 0;
                this.couponTypeName = "无";
                break;
            case 20:
                this.couponType = 16;
                this.couponTypeName = "满 返";
                break;
            case 6:
                this.couponType = 17;
                this.couponTypeName = "免 运";
                break;
            case 2:
                this.couponType = 18;
                this.couponTypeName = "满 折";
                break;
            case 1:
                this.couponType = 19;
                this.couponTypeName = "满 减";
                break;
            case 5:
                this.couponType = 20;
                this.couponTypeName = "满 赠";
                break;
            case 3:
                this.couponType = 21;
                this.couponTypeName = "满 赠";
                break;
            case 9:
                this.couponType = 22;
                this.couponTypeName = "满 免";
                break;
            default:
                this.couponType = 0;
                this.couponTypeName = "无";
                break;
            }
        }
    }

    /*
     * 赠品
     */
    public class GwpList implements Serializable
    {
        private String gwpContent;
        private int gwpTotalCount;
        private List<ProductList> productList = new ArrayList<ProductList>();

        /**
         * A null json leaves the content null and the count zero; a null json or a missing
         * productList array keeps productList at its empty default.
         */
        public GwpList(JSONObject json)
        {
            if (null == json) return;

            this.gwpContent = json.optString("gwpContent");
            this.gwpTotalCount = json.optInt("gwpTotalCount");

            JSONArray jsonArray = json.optJSONArray("productList");
            if (null != jsonArray)
            {
                List<ProductList> list = new ArrayList<ProductList>();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    list.add(new ProductList(jsonObject));
                }

                this.productList = list;
            }
        }

        public void setGwpContent(String gwpContent) {
            this.gwpContent = gwpContent;
        }
        public String getGwpContent()
        {
            return this.gwpContent;
        }

        public void setGwpTotalCount(int gwpTotalCount) {
            this.gwpTotalCount = gwpTotalCount;
        }
        public int getGwpTotalCount()
        {
            return this.gwpTotalCount;
        }

        public void setProductList(List<ProductList> productList) {
            this.productList = productList;
        }
        public List<ProductList> getProductList() {
            return this.productList;
        }

        /**
         * Writes the fields back under the keys the constructor reads. productList is added only
         * when non-empty; an empty list leaves the key out, and the constructor turns that back
         * into an empty list. JSON exceptions are printed and the partly filled object is
         * returned.
         */
        public JSONObject toJsonObject()
        {
            JSONObject json = new JSONObject();

            try {
                json.put("gwpContent", this.gwpContent);
                json.put("gwpTotalCount", this.gwpTotalCount);
                if (null != this.productList && this.productList.size() > 0)
                {
                    JSONArray jsonArray = new JSONArray();
                    for (ProductList p : this.productList)
                    {
                        JSONObject jsonObj = p.toJsonObject();
                        jsonArray.put(jsonObj);
                    }

                    json.put("productList", jsonArray);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return json;
        }
    }

    /*
     * 赠品商品列表
     */
    public class ProductList implements Serializable
    {
        private String productId;
        private String productSmallImageUrl;
        private String productBigImageUrl;
        private String productImageUrl;
        private String productName;
        private String productLabel;
        private int productStock;

        public void setProductBigImageUrl(String productBigImageUrl) {
            this.productBigImageUrl = productBigImageUrl;
        }
        public String getProductBigImageUrl() {
            return this.productBigImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }
        public String getProductImageUrl() {
            return this.productImageUrl;
        }

        public void setProductLabel(String productLabel) {
            this.productLabel = productLabel;
        }
        public String getProductLabel() {
            return productLabel;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
        public String getProductName() {
            return this.productName;
        }

        public void setProductSmallImageUrl(String productSmallImageUrl) {
            this.productSmallImageUrl = productSmallImageUrl;
        }
        public String getProductSmallImageUrl() {
            return this.productSmallImageUrl;
        }

        public void setProductStock(int productStock) {
            this.productStock = productStock;
        }
        public int getProductStock() {
            return this.productStock;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
        public String getProductId()
        {
            return this.productId;
        }

        /**
         * The id is read from the key product_id, unlike the camelCase keys of the other fields;
         * toJsonObject writes the same key, so its output can be read back here. A null json
         * leaves all strings null and the stock zero.
         */
        public ProductList(JSONObject json)
        {
            if (null == json) return;

            this.productBigImageUrl = json.optString("productBigImageUrl");
            this.productImageUrl = json.optString("productImageUrl");
            this.productLabel = json.optString("productLabel");
            this.productName = json.optString("productName");
            this.productSmallImageUrl = json.optString("productSmallImageUrl");
            this.productStock = json.optInt("productStock");
            this.productId = json.optString("product_id");
        }

        public JSONObject toJsonObject()
        {
            JSONObject json = new JSONObject();

            try {
                json.put("productBigImageUrl", this.productBigImageUrl);
                json.put("productImageUrl", this.productImageUrl);
                json.put("productLabel", this.productLabel);
                json.put("productName", this.productName);
                json.put("productSmallImageUrl", this.productSmallImageUrl);
                json.put("productStock", this.productStock);
                json.put("product_id", this.productId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return json;
        }
    }
}
