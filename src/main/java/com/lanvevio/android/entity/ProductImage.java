/*
 * Parses image entries into beans that carry a large-image URL and a remark; the list method runs
 * each array element through the single-object parser in order.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductImage extends BaseObject {

    private String bigImgUrl;// 大图url
    private String fileRemark;// 图片备注 ex: 正面 背面

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getFileRemark() {
        return fileRemark;
    }

    public void setFileRemark(String fileRemark) {
        this.fileRemark = fileRemark;
    }

    /**
     * Returns null for null input; missing keys become empty strings through optString.
     */
    public static ProductImage getProductImageFromJsonObj(JSONObject jsonObject) {
        ProductImage productImage = null;
        if (jsonObject == null) {
            return productImage;
        }

        productImage = new ProductImage();
        productImage.setBigImgUrl(jsonObject.optString("bigImgUrl"));
        productImage.setFileRemark(jsonObject.optString("fileRemark"));

        return productImage;
    }

    /**
     * A null array yields an empty list. An element that is not an object comes back null from
     * optJSONObject and is added as a null entry.
     */
    public static List<ProductImage> getProductImagesFromJsonArray(JSONArray array) {
        List<ProductImage> productImages = new ArrayList<ProductImage>();

        if (array != null) {
            for (int i = 0, count = array.length(); i < count; i++) {
                productImages.add(getProductImageFromJsonObj(array.optJSONObject(i)));
            }
        }

        return productImages;
    }
}
