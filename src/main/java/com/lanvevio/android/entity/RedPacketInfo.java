/*
 * Carries a red packet's content text, image URL, link URL and popup message. getRedPacketInfo
 * fills all four from the same-named JSON keys. popMsg is a public field, while the other three go
 * through accessors.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * RedPacketInfo
 */
public class RedPacketInfo extends BaseObject {
    public String popMsg;
    private String content;
    private String imgUrl;
    private String linkUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Null JSON gives null. Any object, even an empty one, gives an instance whose missing keys
     * read as empty strings, so a non-null result does not mean the data was present.
     */
    public static RedPacketInfo getRedPacketInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        RedPacketInfo result = new RedPacketInfo();
        result.content = json.optString("content");
        result.imgUrl = json.optString("imgUrl");
        result.linkUrl = json.optString("linkUrl");
        result.popMsg = json.optString("popMsg");
        return result;
    }

}
