// Stand-in for the DW video player SDK's DWInteractiveObject: one interactive component's description (template, data, anchor, orientation, source) and its placement over the video.
package com.taobao.avplayer.core.protocol;

import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWInteractiveObject {
    private final JSONObject mData;

    public DWInteractiveObject(JSONObject data) {
        mData = data;
    }

    public String getJsTemplate() {
        return mData.optString("jsTemplate", null);
    }

    public String getJsData() {
        return mData.optString("jsData", null);
    }

    public String getSource() {
        return mData.optString("source", null);
    }

    public boolean isUrlMode() {
        return mData.optBoolean("urlMode");
    }

    public JSONArray getAnchorArray() {
        return mData.optJSONArray("anchor");
    }

    public String getRenderOrientation() {
        return mData.optString("renderOrientation", "v");
    }

    /**
     * Places a component at offset (x, y), given as fractions of the video's frame (the full screen's in
     * full-screen mode), from the top left; a negative offset leaves the params as they are.
     */
    public static void assignLayoutParams(DWContext context, FrameLayout.LayoutParams params, DWVideoScreenType type,
                                          float x, float y, String renderOrientation, boolean fullMode) {
        if (x < 0 || y < 0 || Float.isNaN(x) || Float.isNaN(y)) {
            return;
        }
        int width = context.mWidth;
        int height = context.mHeight;
        if (fullMode || type != DWVideoScreenType.NORMAL) {
            android.util.DisplayMetrics m = context.getActivity().getResources().getDisplayMetrics();
            boolean landscape = type == DWVideoScreenType.LANDSCAPE_FULL_SCREEN;
            width = landscape ? Math.max(m.widthPixels, m.heightPixels) : Math.min(m.widthPixels, m.heightPixels);
            height = landscape ? Math.min(m.widthPixels, m.heightPixels) : Math.max(m.widthPixels, m.heightPixels);
        }
        params.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
        params.leftMargin = (int) (x * width);
        params.topMargin = (int) (y * height);
    }
}
