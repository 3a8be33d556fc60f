/*
 * Holds one product's comment draft. The constructor takes only the product image from JSON plus
 * the order number; the rest is filled through setters while the user edits.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价的一件商品: 本地编辑中的评语、评分和所选图片
 */
public class CommentLocalInfo extends BaseObject {
    private String orderNo;
    private String imgUrl;
    private String comment;
    /**
     * Starts at 0 until setScore is called.
     */
    private int score;
    private String uploadImgs;
    /**
     * The getter returns this list itself, so selected images are added to it in place. It is
     * never null.
     */
    private List<ImageInfo> imageList = new ArrayList<>();

    public CommentLocalInfo(JSONObject json, String orderNo) {
        this.orderNo = orderNo;
        if (json != null) {
            imgUrl = json.optString("imgUrl");
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUploadImgs(String uploadImgs) {
        this.uploadImgs = uploadImgs;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }
}
