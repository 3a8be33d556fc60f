/*
 * Holds one picture entry for an upload flow: its local path, its path after upload, a remark and
 * a tag. The static helpers turn a list of these into the JSON array or the comma-joined string of
 * uploaded paths used to submit them.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传的图片对象
 */
public class ImageInfo extends BaseObject {
    /**
     * Possible values for the tag field, which equals() compares.
     */
    public static final int TAG_SELECT_PIC = 0;
    public static final int TAG_ADD_PIC = 1;
    public static final int TAG_FROM_MINE_PAGE = 2;

    public boolean isPic;// 是否是图片
    public int width;
    public int height;
    public String imagePath = "";
    public String uploadImg = "";// 上传过后后图片路径
    public String returnReason = "";// 退货原因
    public int tag;
 public int maxselected;//选中最大数
    public String maxfilesize;//选中图片限制最大值


    /**
     * Two ImageInfo objects are equal when tag, isPic and imagePath all match; width, height and
     * the upload fields are ignored. For any other type it defers to the superclass.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) o;
            return this.tag == info.tag && this.isPic == info.isPic
                    && this.imagePath.equals(info.imagePath);
        }
        return super.equals(o);
    }

    /**
     * Null input gives an empty object. Otherwise it writes returnReason as "img_remark" and
     * uploadImg as "img_path". A JSONException is printed and the possibly partial object is still
     * returned.
     */
    public static JSONObject getJSONObject(ImageInfo Info) {

        JSONObject jb = new JSONObject();
        if (Info != null) {
            try {
                jb.put("img_remark", Info.returnReason);
                jb.put("img_path", Info.uploadImg);

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return jb;
    }

    /**
     * A null list gives an empty array, and a null element becomes an empty object through
     * getJSONObject.
     */
    public static JSONArray getJSONArrayFromList(List<ImageInfo> list) {

        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(getJSONObject(list.get(i)));
            }

        }
        return jsonArray;
    }

    /**
     * Joins uploadImg values with commas and adds no trailing comma, so ["a","b"] gives "a,b" and
     * an empty list gives "". The list must not be null.
     */
    public static String getStringUrls(List<ImageInfo> list) {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuilder.append(list.get(i).uploadImg);
            } else {
                stringBuilder.append(list.get(i).uploadImg).append(",");
            }
        }
        return stringBuilder.toString();
    }


}
