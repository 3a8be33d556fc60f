/*
 * Represents one CMS template block: its content type, id, title and a list of parsed items whose
 * element class depends on the type. getCmsEntityFromJsonObj reads the numeric contentType, maps
 * it through ContentType, then dispatches the data array to the matching entity parser. Brand
 * coupon, brand item and brand class blocks all reuse the image hot-zone parser. getData hands the
 * list back cast to whatever subtype the caller asks for.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容的项目
 */
public class HomePageCmsEntity extends HomePageBaseModel {

    private ContentType contentType;// 模板的类型
    private String id;// 模板的Id
    private String title;// 模板的标题
    private List<HomePageBaseModel> data;// 模板的Data数据

    /**
     * Defaults keep a new instance usable: the content type is TYPE_NONE and data is an empty list
     * rather than null.
     */
    public HomePageCmsEntity() {
        contentType = ContentType.TYPE_NONE;
        data = new ArrayList<>();
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unchecked cast through a raw List: the caller chooses BM, and a wrong choice for the block's
     * content type surfaces as ClassCastException where an element is used, not here. The returned
     * list is the live field, so changes to it alter this entity.
     */
    @SuppressWarnings("unchecked")
    public <BM extends HomePageBaseModel> List<BM> getData() {
        return (List<BM>) (List) data;
    }

    public static HomePageCmsEntity getCmsEntityFromJsonObj(JSONObject object) {
        if (object == null) {
            return null;
        }
        HomePageCmsEntity result = new HomePageCmsEntity();
        // optInt yields 0 when the key is missing or cannot be read as a number, and 0 is not a
        // defined code, so such blocks become TYPE_NONE; the same happens for 7, which has no
        // constant.
        result.setContentType(ContentType.getContentType(object.optInt("contentType")));
        result.setId(object.optString("id"));
        result.setTitle(object.optString("title"));

        JSONArray jsonArray = object.optJSONArray("data");
        result.data.clear();
        // Unknown or TYPE_NONE blocks fall to default and keep an empty data list; for example,
        // contentType 3 sends the array to the hot-zone parser.
        switch (result.contentType) {
            case TYPE_CATEGORY:
                result.data.addAll(HomePageCategory.getHomePageCategoryListFromJsonArray(jsonArray));
                break;
            case TYPE_TODAY_SALE:
                result.data.addAll(TodaySaleProduct.getTodaySaleProductListFromJsonArray(jsonArray));
                break;
            case TYPE_IMAGE_HOT_ZONE:
                result.data.addAll(HomePageImageHotZone.getHomePageImageHotZoneListFromJsonArray(jsonArray));
                break;
            case TYPE_EVENT_AND_PRODUCT:
                result.data.addAll(HomePageEventAndProduct.getHomePageEventAndProductListFromJsonArray(jsonArray));
                break;
            case TYPE_IMAGE_ONE_AND_N:
                result.data.addAll(HomePageImageOneAndN.getHomePageImageOneAndNListFromJsonArray(jsonArray));
                break;
            case TYPE_TODAY_CRAZY_BUY:
                result.data.addAll(HomePageTodayCrazyBuy.getHomePageTodayCrazyBuyListFromJsonArray(jsonArray));
                break;
            case TYPE_BRAND_COUPON:
                // 品牌优惠券，按图片热区解析
                result.data.addAll(HomePageImageHotZone.getHomePageImageHotZoneListFromJsonArray(jsonArray));
                break;
            case TYPE_BRAND_ITEM:
                // 品牌单品，按图片热区解析
                result.data.addAll(HomePageImageHotZone.getHomePageImageHotZoneListFromJsonArray(jsonArray));
                break;
            case TYPE_BRAND_CLASS:
                // 品牌分类，按图片热区解析
                result.data.addAll(HomePageImageHotZone.getHomePageImageHotZoneListFromJsonArray(jsonArray));
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * A null array gives an empty list; elements that are not objects become null entries, because
     * the single-object parser returns null for them.
     */
    public static List<HomePageCmsEntity> getCmsEntityListFromJsonArray(JSONArray array) {
        List<HomePageCmsEntity> resultList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                resultList.add(getCmsEntityFromJsonObj(array.optJSONObject(i)));
            }
        }
        return resultList;
    }

    public static enum ContentType {

        TYPE_NONE(-1),
        TYPE_CATEGORY(1),
        TYPE_TODAY_SALE(2),
        TYPE_IMAGE_HOT_ZONE(3),
        TYPE_EVENT_AND_PRODUCT(4),
        TYPE_IMAGE_ONE_AND_N(5),
        TYPE_TODAY_CRAZY_BUY(6),
        TYPE_BRAND_COUPON(8),
        TYPE_BRAND_ITEM(9),
        TYPE_BRAND_CLASS(10);

        private int type;

        ContentType(int type) {
            this.type = type;
        }

        private int getType() {
            return type;
        }

        /**
         * Linear scan by code with TYPE_NONE as the fallback, so callers never get null.
         */
        public static ContentType getContentType(int type) {
            ContentType[] contentTypes = values();
            for (ContentType contentType : contentTypes) {
                if (contentType.getType() == type) {
                    return contentType;
                }
            }
            return TYPE_NONE;
        }
    }
}
