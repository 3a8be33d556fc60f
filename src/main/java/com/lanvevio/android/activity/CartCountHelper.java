/*
 * Fetches the cart item count with a POST to ApiActions.ApiApp_CartViewCount through
 * RequestDispatcher, stores it in preferences under item_counts, and can show it on a badge
 * TextView. The ResponseListener parses the JSON reply and acts only when errorNum is "0" and
 * itemCountNew is non-blank after trimming. A JSONException is caught and printed, and the
 * callback is then skipped.
 */
package com.lanvevio.android.activity;

import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.tools.JsonUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCountHelper {

    /**
     * Implemented by callers that need to act once the count reply has been handled.
     */
    public interface Callback{
        public void onFinished();
    }

    public static void updateCartCount(final TextView textView,final Callback callback){
        RequestDispatcher.sendPost(ApiActions.ApiApp_CartViewCount(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("errorNum").equals("0")) {
                        if (StringUtils2.isNotEmpty(JsonUtils.getJsonString(json, "itemCountNew").trim())) {
                            String itemNum = JsonUtils.getJsonString(json, "itemCountNew").trim();

                            // The count is saved before the view check, so preferences are updated
                            // even when no badge is given.
                            PreferenceUtils.putString("item_counts", itemNum);
                            if(textView==null){
                                return;
                            }

                            // A count of "0" hides the badge rather than showing zero; any other
                            // value, for example "3", makes it visible with that text.
                            if (itemNum.equals("0") || itemNum.trim().equals("")) {
                                textView.setVisibility(View.GONE);
                            } else {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(itemNum);
                            }
                        }
                    }

                    if(callback!=null){
                        callback.onFinished();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Refreshes only the stored count, with no view and no callback.
     */
    public static void updateCartCount(){
        updateCartCount(null,null);
    }
}
