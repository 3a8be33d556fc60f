/*
 * Turns product JSON from several payload shapes into ProductBean objects, and adds list and
 * display helpers around them. Three single-object factories read different key sets. The main one
 * fills prices, flags, labels, sizes and waiting-list data. The second reads alternate keys such
 * as brand, productImgUrl and stockQty, and the third reads a small subset plus eventCode. The
 * list factories run each array element through one of these and drop any bean whose onFilter
 * returns true, while sizeShowLimit, set at parse time, later bounds what getProductSizeLabel
 * renders from the inherited size list.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.util.IPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends CommonProduct, whose setters hold most parsed values; this class adds only the ids,
 * flags and limits below.
 */
public class ProductBean extends CommonProduct {

    private String id;//邮件id\品牌专场id（目前的选取来源是 品牌专场）
    /**
     * This and enableWaitingList hold the raw optString value, so a missing key is stored as an
     * empty string rather than null.
     */
    private String allOutOfStock;//是否全部缺货, 1:全部缺货, 0:未全部缺货
    private String enableWaitingList;//是否开启订阅, 1：开启订阅, 0：不开启订阅
    /**
     * Stays null when the payload has no waitingListInfo array or that array fails to parse; see
     * getProductBeanFromJsonObj.
     */
    private WaitingListInfo waitingListInfo;//waitingListInfoList其中waitingList将逗号分号的数据分转为list
    /**
     * Set to 0 by the one-argument factories; with 0, getProductSizeLabel always returns an empty
     * string, whether the size list is empty or not.
     */
    private int sizeShowLimit; // 显示的最大size数量
    /**
     * No parser here fills this field; only setTags assigns it.
     */
    private LabelWithPositionBean tags;
    /**
     * Read with a default of 0, so a missing key leaves the product shown; onFilter checks it.
     */
    private int isHKBlock;  // 0:显示商品 1:v-pass查证不通过，隐藏商品

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAllOutOfStock(String allOutOfStock) {
        this.allOutOfStock = allOutOfStock;
    }

    public String getAllOutOfStock() {
        return allOutOfStock;
    }

    public void setEnableWaitingList(String enableWaitingList) {
        this.enableWaitingList = enableWaitingList;
    }

    public String getEnableWaitingList() {
        return enableWaitingList;
    }

    public void setWaitingListInfo(WaitingListInfo waitingListInfo) {
        this.waitingListInfo = waitingListInfo;
    }

    public WaitingListInfo getWaitingListInfo() {
        return waitingListInfo;
    }

    public int getSizeShowLimit() {
        return sizeShowLimit;
    }

    public void setSizeShowLimit(int sizeShowLimit) {
        this.sizeShowLimit = sizeShowLimit;
    }

    /**
     * 显示的最大size数量为0
     */
    public static ProductBean getProductBeanFromJsonObj(JSONObject jsonObject) {
        // Delegates with a limit of 0, so beans from this path always render an empty size label.
        return getProductBeanFromJsonObj(jsonObject, 0);
    }

    /**
     * 显示的size数量
     *
     * @param sizeShowLimit 显示的size的最大数量
     */
    public static ProductBean getProductBeanFromJsonObj(JSONObject jsonObject, int sizeShowLimit) {
        // Returns null for null input; otherwise every key is read with opt getters, so missing
        // keys give empty strings, 0 or null children instead of throwing.
        ProductBean productBean = null;
        if (jsonObject == null) {
            return productBean;
        }
        productBean = new ProductBean();
        productBean.setBrandName(jsonObject.optString("brandName"));
        productBean.setEventId(jsonObject.optString("event_id"));
        productBean.setGlsCode(jsonObject.optString("glsCode"));
        productBean.setImageUrl(jsonObject.optString("imageUrl"));
        productBean.setGif360Url(jsonObject.optString("gif360Url"));
        productBean.setMix360url(jsonObject.optString("mix360Url"));

        productBean.setMarketPrice(jsonObject.optString("marketPrice"));
        productBean.setPrice(jsonObject.optString("price"));
        productBean.setProductId(jsonObject.optString("productId"));
        productBean.setProductName(jsonObject.optString("productName"));
        productBean.setSaleableQty(jsonObject.optInt("saleableQty"));
        productBean.setDiscount(jsonObject.optString("discount"));
        // Each flag is true only when the value reads as "1": a string "1" or the number 1 both
        // pass, while a missing key, "0" or 1.0 give false.
        productBean.setCrossBorder("1".equals(jsonObject.optString("isCrossBorder")));
        productBean.setLimitedTimeOffer("1".equals(jsonObject.optString("isLimitedTimeOffer")));
        productBean.setBuyerRecommend("1".equals(jsonObject.optString("isRecommend")));
        productBean.setCurSeasonProduct("1".equals(jsonObject.optString("isNewProduct")));
        productBean.setItemPrice(ItemPrice.Companion.getItemPriceFromJsonObj(jsonObject.optJSONObject("itemPriceDto")));
        productBean.setLabelList(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(jsonObject.optJSONArray("tagListDto")));
        // Runs after setItemPrice so that it receives the freshly parsed price.
        productBean.removeExpirationLabel(productBean.getItemPrice());
        productBean.allOutOfStock = jsonObject.optString("allOutOfStock");
        productBean.enableWaitingList = jsonObject.optString("enableWaitingList");
        // Stored before the size list is parsed; getProductSizeLabel uses the two together later.
        productBean.setSizeShowLimit(sizeShowLimit);
        productBean.setSizeLabelList(SizeLabel.Companion.getSizeLabelListFromJsonArray(jsonObject.optJSONArray("productSizes")));
        productBean.isHKBlock = jsonObject.optInt("isHKBlock", 0);
        productBean.setTNewProduct(jsonObject.optInt("tNewProduct"));
        productBean.setQuality(jsonObject.optString("quality", ""));
        productBean.setSecondHand(jsonObject.optString("isSecondHand", ""));

        try {
            JSONArray waitingListInfoArray = jsonObject.optJSONArray("waitingListInfo");
            // The array is wrapped as {"waitingList":[...]} because the WaitingListInfo parser
            // takes an object. A missing array makes toString throw on null, and the empty catch
            // absorbs that, leaving waitingListInfo null.
            String jsonStr = "{\"waitingList\":" + waitingListInfoArray.toString() + "}";
            productBean.setWaitingListInfo(WaitingListInfo.getWaitingListInfoFromJsonObj(new JSONObject(jsonStr)));
        } catch (Exception e) {
        }
        return productBean;
    }

    /**
     * Variant for payloads with brand, eventId, productImgUrl and stockQty keys. It also sets id
     * but skips labels, sizes, waiting list, the 360 image URLs and the stock and waiting-list
     * flags, so sizeShowLimit stays 0.
     */
    public static ProductBean getProductBeanFromJsonObj2(JSONObject jsonObject) {
        ProductBean productBean = null;
        if (jsonObject == null) {
            return productBean;
        }
        productBean = new ProductBean();
        productBean.setBrandName(jsonObject.optString("brand"));
        productBean.setEventId(jsonObject.optString("eventId"));
        productBean.setGlsCode(jsonObject.optString("glsCode"));
        productBean.setId(jsonObject.optString("id"));
        productBean.setImageUrl(jsonObject.optString("productImgUrl"));

        productBean.setMarketPrice(jsonObject.optString("marketPrice"));
        productBean.setPrice(jsonObject.optString("price"));
        productBean.setProductId(jsonObject.optString("productId"));
        productBean.setProductName(jsonObject.optString("productName"));
        productBean.setSaleableQty(jsonObject.optInt("stockQty"));
        productBean.setDiscount(jsonObject.optString("discount"));
        productBean.setCrossBorder("1".equals(jsonObject.optString("isCrossBorder")));
        productBean.setLimitedTimeOffer("1".equals(jsonObject.optString("isLimitedTimeOffer")));
        productBean.setBuyerRecommend("1".equals(jsonObject.optString("isRecommend")));
        productBean.setCurSeasonProduct("1".equals(jsonObject.optString("isNewProduct")));
        productBean.setItemPrice(ItemPrice.Companion.getItemPriceFromJsonObj(jsonObject.optJSONObject("itemPriceDto")));
        productBean.isHKBlock = jsonObject.optInt("isHKBlock", 0);
        return productBean;
    }

    /**
     * Smallest variant: prices, ids, image, name, brand and discount, plus eventCode, which the
     * other two factories never set; all boolean flags and the stock count stay at their defaults.
     */
    public static ProductBean getProductBeanFromJsonObj3(JSONObject jsonObject) {
        ProductBean productBean = null;
        if (jsonObject == null) {
            return productBean;
        }
        productBean = new ProductBean();
        productBean.setMarketPrice(jsonObject.optString("marketPrice"));
        productBean.setPrice(jsonObject.optString("price"));
        productBean.setEventId(jsonObject.optString("eventId"));
        productBean.setImageUrl(jsonObject.optString("imageUrl"));
        productBean.setEventCode(jsonObject.optString("eventCode"));
        productBean.setGlsCode(jsonObject.optString("glsCode"));
        productBean.setProductName(jsonObject.optString("productName"));
        productBean.setBrandName(jsonObject.optString("brandName"));
        productBean.setDiscount(jsonObject.optString("discount"));
        productBean.setProductId(jsonObject.optString("productId"));
        productBean.isHKBlock = jsonObject.optInt("isHKBlock", 0);
        return productBean;
    }

    /**
     * 建议使用getProductBeanFromJsonObj(JSONObject jsonObject)，它会自动配置WaitingListInfo
     */
    @Deprecated
    private static ProductBean getProductBeanFromJsonObj(JSONObject jsonObject, String eventCode, String eventDetailId) {
        // Builds the bean through the one-argument factory, which already sets waitingListInfo,
        // then rebuilds that value with eventDetailId passed in, replacing the first one; if the
        // rebuild throws, the first value is kept.
        ProductBean productBean = null;
        if (jsonObject == null) {
            return productBean;
        }
        productBean = getProductBeanFromJsonObj(jsonObject);

        try {
            JSONArray waitingListInfoArray = jsonObject.optJSONArray("waitingListInfo");
            String jsonStr = "{\"waitingList\":" + waitingListInfoArray.toString() + "}";
            productBean.setWaitingListInfo(WaitingListInfo.getWaitingListInfoFromJsonObj(new JSONObject(jsonStr), eventDetailId));
        } catch (Exception e) {
        }
        return productBean;
    }

    /**
     * Same as the two-argument form with a limit of 0.
     */
    public static List<ProductBean> getProductBeanListFromJsonArray(JSONArray array) {
        return getProductBeanListFromJsonArray(array, 0);
    }

    /**
     * 显示的size数量
     *
     * @param sizeShowLimit 显示的size的最大数量
     */
    public static List<ProductBean> getProductBeanListFromJsonArray(JSONArray array, int sizeShowLimit) {
        // Always returns a list, empty for a null array; kept beans stay in array order, and beans
        // whose onFilter is true are left out.
        List<ProductBean> productBeans = new ArrayList<ProductBean>();
        if (array != null) {
            for (int i = 0, count = array.length(); i < count; i++) {
                ProductBean productBean = getProductBeanFromJsonObj(array.optJSONObject(i), sizeShowLimit);
                if (productBean.onFilter()) {
                    continue;
                }
                productBeans.add(productBean);
            }
        }

        return productBeans;
    }

    public static List<ProductBean> getProductBeanListFromJsonArray2(JSONArray array) {
        // Same loop as getProductBeanListFromJsonArray but through getProductBeanFromJsonObj2, so
        // no size limit is passed.
        List<ProductBean> productBeans = new ArrayList<ProductBean>();
        if (array != null) {
            for (int i = 0, count = array.length(); i < count; i++) {
                ProductBean productBean = getProductBeanFromJsonObj2(array.optJSONObject(i));
                if (productBean.onFilter()) {
                    continue;
                }
                productBeans.add(productBean);
            }
        }

        return productBeans;
    }

    /**
     * 建议使用getProductBeanListFromJsonArray(JSONArray array)，它会自动配置WaitingListInfo
     */
    @Deprecated
    private static List<ProductBean> getProductBeanListFromJsonArray2(JSONArray array, String eventCode, String eventDetailId) {
        // Parses each element through the deprecated three-argument factory, with the same
        // filtering and ordering as the other list methods.
        List<ProductBean> productBeans = new ArrayList<ProductBean>();
        if (array != null) {
            for (int i = 0, count = array.length(); i < count; i++) {
                ProductBean productBean = getProductBeanFromJsonObj(array.optJSONObject(i), eventCode, eventDetailId);
                if (productBean.onFilter()) {
                    continue;
                }
                productBeans.add(productBean);
            }
        }

        return productBeans;
    }

    /**
     * 取得sizeShowLimit内的size
     */
    public String getProductSizeLabel() {
        // Builds text only when the whole size list fits within sizeShowLimit, joining sizes whose
        // qty is above 0 with "/". Example: limit 3 with S (qty 2), M (qty 0), L (qty 1) adds
        // "S/", then nothing for M, then "L" for the last index, giving "S/L". Four sizes with
        // limit 3 give "".
        String productSize = "";
        if (getSizeLabelList().size() <= sizeShowLimit) {
            for (int i = 0; i < getSizeLabelList().size() && i < sizeShowLimit; i++) {
                // A slash follows an entry unless it sits at the last index allowed by the limit
                // or by the list; entries with qty 0 or less add nothing.
                productSize += (getSizeLabelList().get(i).getQty() > 0 ? ((i != sizeShowLimit - 1 && i != getSizeLabelList().size() - 1) ? getSizeLabelList().get(i).getSize() + "/" : getSizeLabelList().get(i).getSize()) : "");
            }
        }
        return productSize;
    }

    /**
     * True only when isHKBlock is 1 and IPUtil.Companion.getContent() also returns true; the list
     * factories skip such beans.
     */
    public boolean onFilter() {
        return isHKBlock == 1 && IPUtil.Companion.getContent();
    }

    public LabelWithPositionBean getTags() {
        return tags;
    }

    public void setTags(LabelWithPositionBean tags) {
        this.tags = tags;
    }
}
