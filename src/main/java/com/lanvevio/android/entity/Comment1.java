/*
 * Models one product review built from a JSON object, with a static helper that turns a JSON array
 * into a list of reviews. Parsing uses the org.json opt accessors, so absent keys never throw.
 * Instead they yield defaults: an empty string for text, 0 for numbers and the date, false for the
 * VIP flag and NaN for the score. Several JSON keys differ from the fields they fill, large-image
 * URLs are cut at their last '@', and the review date is stored as a raw long and formatted only
 * when read.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment1 extends BaseObject {

    private String reviewId;
    private String userName;
    private String meiDate;
    private String productId;
    private String avatar;
    private String size;
    private String color;
    private float score;
    private long reviewDate;
    private String content;
    private List<String> reviewImage;
    private List<String> reviewLargeImage;
    private boolean isVip;
    private int praise;
    private String productName;
    private String brandName;
    private String replyContent;

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getMeiDate() {
        return meiDate;
    }

    public void setMeiDate(String meiDate) {
        this.meiDate = meiDate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns text rather than the stored long, passing the value to DateUtils.formatUnixSeconds
     * on every call. The getter and setter therefore use different types.
     */
    public String getReviewDate() {
        return DateUtils.formatUnixSeconds(reviewDate);
    }

    public void setReviewDate(long reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<String> getReviewImage() {
        return reviewImage;
    }

    public void setReviewImage(List<String> reviewImage) {
        this.reviewImage = reviewImage;
    }

    public List<String> getReviewLargeImage() {
        return reviewLargeImage;
    }

    public void setReviewLargeImage(List<String> reviewLargeImage) {
        this.reviewLargeImage = reviewLargeImage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    /**
     * Returns null only for a null object. Otherwise every field is set, and text fields become
     * empty strings rather than null when keys are missing.
     */
    public static Comment1 getCommentFromJsonObj(JSONObject obj) {
        if (obj == null) return null;
        Comment1 comment = new Comment1();
        comment.setReviewId(obj.optString("reviewId"));
        comment.setUserName(obj.optString("userName"));
        comment.setMeiDate(obj.optString("meiDate"));
        // Key names differ from the fields here: the avatar comes from "useImgUrl", the content
        // from "review" and the praise count from "goodCount". Further down, the brand name comes
        // from "bandName".
        comment.setAvatar(obj.optString("useImgUrl"));
        comment.setProductId(obj.optString("productId"));
        comment.setSize(obj.optString("size"));
        comment.setColor(obj.optString("color"));
        comment.setContent(obj.optString("review"));
        // optDouble yields NaN for a missing or non-numeric score, and the cast keeps it as
        // Float.NaN.
        comment.setScore((float) obj.optDouble("score"));
        comment.setReviewDate(obj.optLong("reviewDate"));
        comment.setVip(obj.optBoolean("isVip"));
        comment.setPraise(obj.optInt("goodCount"));
        JSONArray imageArray = obj.optJSONArray("uploadImgUrl");
        // Both image lists are always created, so they are never null and are simply empty when
        // their array key is absent.
        List<String> images = new ArrayList<String>();
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                images.add(imageArray.optString(i));
            }
        }
        comment.setReviewImage(images);
        JSONArray bigImageArray = obj.optJSONArray("uploadBigImgUrl");
        List<String> bigImages = new ArrayList<String>();
        if (bigImageArray != null) {
            for (int i = 0; i < bigImageArray.length(); i++) {
                String imageUrl = bigImageArray.optString(i);
                // Everything from the last '@' onward is removed, so "x.jpg@abc" becomes "x.jpg"
                // and "a@b@c" becomes "a@b". URLs without '@' are kept whole, and the thumbnail
                // list above is never trimmed.
                if (imageUrl.contains("@")) {
                    bigImages.add(imageUrl.substring(0, imageUrl.lastIndexOf('@')));
                } else {
                    bigImages.add(imageUrl);
                }
            }
        }
        comment.setReviewLargeImage(bigImages);
        comment.setProductName(obj.optString("productName"));
        comment.setBrandName(obj.optString("bandName"));
        comment.setReplyContent(obj.optString("replyContent"));
        return comment;
    }

    /**
     * Never returns null, and a null array gives an empty list. A non-object element makes
     * optJSONObject return null, which getCommentFromJsonObj returns as null. The list can
     * therefore hold null entries and always has one entry per array element.
     */
    public static List<Comment1> getCommentListFromJsonArray(JSONArray array) {
        List<Comment1> commentList = new ArrayList<Comment1>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                Comment1 comment = Comment1.getCommentFromJsonObj(obj);
                commentList.add(comment);
            }
        }
        return commentList;
    }
}
