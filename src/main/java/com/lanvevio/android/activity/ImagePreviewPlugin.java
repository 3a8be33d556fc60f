/*
 * Opens a full-screen image pager from a JavaScript bridge call. execute sends only the exact
 * "showImagepreview" action to openImagePreview. That method parses the params JSON, wraps each
 * string in its "images" array as a Photo with an empty second argument, and starts
 * ImagePagerActivity on the first image with the list as a serializable extra.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvevio.android.entity.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // The match is exact and case-sensitive, and any other action returns false.
        if ("showImagepreview".equals(action)) {
            openImagePreview(callbackContext, params);
            return true;
        }
        return false;
    }

    public void openImagePreview(WVCallBackContext callbackContext, String params) {
        List<Photo> photos = new ArrayList<>();
        // Null or empty params return before parsing, so no activity starts.
        if (isEmptyString(params)) {
            return;
        }
        try {
            // A missing "images" key makes the array null; nothing is shown then.
            JSONObject jsonObject=JSONObject.parseObject(params);
            JSONArray array=jsonObject.getJSONArray("images");
            if (array == null) {
                return;
            }
            // For params {"images":["a.jpg","b.jpg"]} two Photos are built, and the pager opens on
            // "a.jpg" because index 0 is passed below.
            for (int i = 0; i < array.size(); i++) {
                photos.add(new Photo(array.getString(i), ""));
            }
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("intent_extra_image_index", 0);
            // The cast is needed because the variable is declared as List; the object behind it is
            // an ArrayList, which is Serializable.
            intent.putExtra("intent_extra_serializable_object",(Serializable)photos);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            return;
        }
    }

    private boolean isEmptyString(String str) {
        return str == null || "".equals(str);
    }
}
