/*
 * Handles an incoming deep link whose "url" query parameter carries a Base64-encoded target URL.
 * The decoded URL is logged as a page event, and its pid and clk1 values are stored in
 * preferences; a pid also sends an arouse request. The target is then opened by UrlDispatcher or
 * in WebViewForMgmActivity. Any exception sends the user to HomeActivity instead, with the small
 * banners when there are any.
 */
package com.lanvevio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.WelComeActivity;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.h5.WebViewForMgmActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.tools.QueryParamParser;
import com.lanvevio.android.tools.UrlDispatcher;

import java.io.Serializable;
import java.net.URI;
import java.util.List;

import org.json.JSONObject;

public class UriRouter {
    public static void handleDeepLink(Context context, Uri uri, List<Banner> smallBanners) {
        Intent intent = new Intent();
        // NEW_TASK allows starting from a non-Activity context. The same intent object is reused
        // by the home fallback in the catch block.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            String strUrl = uri.getQueryParameter("url");
            // A missing or malformed url parameter throws here and leads to the home fallback.
            String url = new String(Base64.decode(strUrl, Base64.DEFAULT));
            PageEvent.onOpenUrl(context, WelComeActivity.class.getName(), url);
            QueryParamParser queryParamParser = new QueryParamParser(new URI(url).getQuery());
            String pid = queryParamParser.getParam("pid");
            if (!StringUtils2.isEmpty(pid)) {
                PreferenceUtils.putString("basis_point_pid", pid, true);
                // The current epoch milliseconds are stored next to the pid.
                PreferenceUtils.putString("key_basis_point_pid_store_time", String.valueOf(System.currentTimeMillis()), true);
                sendArouseRequest("", pid, url);
            }
            String clk1 = queryParamParser.getParam("clk1");
            if (!StringUtils2.isEmpty(clk1)) {
                PreferenceUtils.putString("basis_point_clk1", clk1, true);
            }
            if (DeviceUtils.isValid(url)) {
                // The cast needs context to be an Activity; otherwise the ClassCastException leads
                // to the home fallback.
                if (UrlDispatcher.dispatchUrl((Activity) context, url)) {
                    if (!StringUtils2.isEmpty(uri.getQueryParameter("backurl"))) {
                        // When a backurl parameter is present, the whole incoming uri is kept on
                        // the AdvertFloatWindow singleton.
                        AdvertFloatWindow.getInstance().uri = uri;
                    }
                } else {
                    intent.setClass(context, WebViewForMgmActivity.class);
                    intent.putExtra("intent_extra_mgm_url", url);
                    if (!StringUtils2.isEmpty(uri.getQueryParameter("backurl"))) {
                        AdvertFloatWindow.getInstance().uri = uri;
                    }
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(createHomeIntent(context, smallBanners, intent));
        }
    }

    /**
     * Sends the arouse GET with the UMID, or an empty string when there is none; each listener
     * method only calls the ResponseListener default.
     */
    private static void sendArouseRequest(String publisher, String pid, String org) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_Arouse(publisher, CommonUtils2.getUmidOrDefault(""), pid, org), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String message) {
                super.onResponse(message);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
            }
        });
    }

    private static Intent createHomeIntent(Context context, List<Banner> smallBanners, Intent intent) {
        // Banners are attached only when the list is non-empty, and the list object must be
        // Serializable at runtime for the cast to succeed.
        if (!(smallBanners == null || smallBanners.isEmpty())) {
            intent.putExtra("intent_extra_small_banners", (Serializable) smallBanners);
        }
        intent.setClass(context, HomeActivity.class);
        return intent;
    }
}
