/*
 * Immutable pair of image location and caption for the photo viewer: both are set once in the
 * constructor, and there are no setters.
 */
package com.lanvevio.android.entity;

/**
 * 图片浏览的一张图片: 地址(网址或本地文件路径)和说明
 */
public class Photo extends BaseObject {
    private String imageUrl;
    private String imageDesc;

    public Photo(String imageUrl, String imageDesc) {
        this.imageUrl = imageUrl;
        this.imageDesc = imageDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }
}
