/*
 * Holds one clothing fit image, a path plus a remark, read from JSON objects with the snake_case
 * keys img_path and img_remark; the array method parses each element in turn through the
 * single-object factory.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服装合身图片Bean
 */
public class FeedBackImage extends BaseObject {
    private String imagePath;

    private String imageRemark;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageRemark() {
        return imageRemark;
    }

    public void setImageRemark(String imageRemark) {
        this.imageRemark = imageRemark;
    }

    /**
     * A null array gives an empty list; an element that is not an object becomes a null entry, so
     * the list always matches the array's length.
     */
    public static List<FeedBackImage> getFeedBackImageListFromJsonArray(JSONArray jsonArray) {
        List<FeedBackImage> returnList = new ArrayList<FeedBackImage>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                returnList.add(getFeedBackImageFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return returnList;
    }

    public static FeedBackImage getFeedBackImageFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        FeedBackImage returnFeedBackImage = new FeedBackImage();
        returnFeedBackImage.setImagePath(jsonObject.optString("img_path"));
        returnFeedBackImage.setImageRemark(jsonObject.optString("img_remark"));
        return returnFeedBackImage;
    }
}
