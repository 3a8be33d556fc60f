/*
 * Routes a URL to the first handler that accepts it and holds shared helpers that open event,
 * product and coupon flows. dispatchUrl appends the user id as mid, then tries the handlers in a
 * fixed order with short-circuit OR, so the first one returning true stops the rest. Each
 * protected helper sends one request through RequestDispatcher and acts on the reply in its
 * listener. Before building the bundle for the next screen, the event and product helpers write
 * the static SPMObject.SOURCE.
 */
package com.lanvevio.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.SpecialLayoutWebViewActivity;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlDispatcher {
    public static boolean dispatchUrl(final Activity context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.contains("mid") && !TextUtils.isEmpty(PreferenceUtils.getUserId())) {
            if (url.contains("?")) {
                url = url + "&mid=" + PreferenceUtils.getUserId();
            } else {
                url = url + "?mid=" + PreferenceUtils.getUserId();
            }
        }
        // Handlers are tried in this order: event pages, web URLs, deep links, APK downloads,
        // member URLs, then Ariver last. Only URLs no earlier handler claims reach
        // AriverDispatcher, which may open the login screen for a URL it recognizes.
        if (!(openEventPage(context, url) || WebUrlHandler.handleWebUrl(context, url) || DeepLinkRouter.dispatchDeepLink(context, url) || (openApkUrl(context, url)) || MemberUrlHandler.handleMemberUrl(context, url) || (AriverDispatcher.openAriverUrl(context, url)))
                ) {
            return false;
        }
        return true;
    }

    private static boolean openEventPage(Activity context, String url) {
        // A substring match anywhere in the URL claims it and passes it to
        // GuideService.hideGuideMessage.
        if (!TextUtils.isEmpty(url) && url.contains("shop/rax/shop_event_page")) {
            ARouter.getInstance().navigation(GuideService.class).hideGuideMessage(context, url);
            return true;
        }
        return false;
    }

    protected static boolean openApkUrl(Activity activity, String url) {
        // Matches any URL that starts with http, https included, and ends in .apk, and hands it to
        // the system as an ACTION_VIEW intent. A URL with a query after the name, such as
        // a.apk?x=1, does not match.
        if (url.startsWith("http") && url.endsWith(".apk")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } else {
            return false;
        }

    }

    protected static void openWithGuide(Activity context, Bundle args) {
        // Opens the guide when GuideService reports it enabled for this context, otherwise home,
        // passing the same arguments either way.
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled((Context) context)) {
            ARouter.getInstance().navigation(GuideService.class).openGuide(context, args);
        } else {
            ActivityRouter.openHomeWithArgs(context, args);
        }
    }

    /**
     * Requests the product URL for an event code with a GET and opens the event product list only
     * when errorNum is the string 0. The reply is parsed here from the raw string. A missing
     * errorNum throws JSONException, which is printed and leaves the user on the current screen.
     * glscode comes from the glsCode query parameter of urlSource.
     */
    protected static void openEventBanner(final Activity activity, final String strEventCode, final String urlSource) {
        HashMap<String, String> params = new HashMap<>();
        RequestParams2 req = null;
        params.put("eventCode", strEventCode);
        req = ApiActions.ApiApp_EventGetAppEventProductUrl(params);
        RequestDispatcher.sendGet(req, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("errorNum").equals("0")) {
                        PageEvent.onMKTBannerEvent(activity, activity.getClass().getSimpleName(), json.optString("eventId"));
                        SPMObject.SOURCE = urlSource;
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_category_id", json.optString("eventId"));
                        bundle.putString("intent_extra_url_source", SPMObject.SOURCE);
                        bundle.putString("intent_extra_url_entry_source", SPMObject.ENTRY_SOURCE);
                        bundle.putString("glscode", getGlsCode(urlSource));
                        ActivityRouter.openEventProductList(activity, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
            }

            @Override
            public void onErrorCode(int code, String strErrorInfo) {
                super.onErrorCode(code, strErrorInfo);
            }
        });
    }

    /**
     * Parses urlStr as a java.net.URI and asks QueryParamParser for glsCode in its query. An
     * unparsable URI returns the empty string.
     */
    private static String getGlsCode(String urlStr) {
        String ret = "";
        try {
            URI uri = new URI(urlStr);
            QueryParamParser paramParser = new QueryParamParser(uri.getQuery());
            ret = paramParser.getParam("glsCode");
        } catch (URISyntaxException e) {
        }
        return ret;
    }

    /**
     * Follows the same pattern as openEventBanner, sending glsCode and eventCode. On errorNum 0 it
     * opens the merchandise screen with event id, product id and pid. getString throws when
     * eventId or productId is missing, so nothing opens. The click event is logged only when the
     * guide is shown or the activity is a SpecialLayoutWebViewActivity.
     */
    protected static void openProductDetail(final Activity activity, final String strGlsCode, final String strProductEventCode, final String urlSource, final String pid) {
        HashMap<String, String> params = new HashMap<>();
        RequestParams2 req = null;
        params.put("glsCode", strGlsCode);
        params.put("eventCode", strProductEventCode);
        req = ApiActions.ApiApp_ProductGetAppProductDetailUrl(params);
        RequestDispatcher.sendGet(req, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("errorNum").equals("0")) {
                        if (ARouter.getInstance().navigation(GuideService.class).isGuideShown(activity) || activity instanceof SpecialLayoutWebViewActivity) {
                            PageEvent.onMeiLiZhiDetailClick(activity, activity.getClass().getSimpleName(), json.getString("eventId"), json.getString("productId"), strGlsCode);
                        }
                        SPMObject.SOURCE = urlSource;
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_category_id", json.getString("eventId"));
                        bundle.putString("intent_extra_product_id", json.getString("productId"));
                        bundle.putString("intent_extra_pid", pid);
                        bundle.putString("intent_extra_url_source", SPMObject.SOURCE);
                        bundle.putString("intent_extra_url_entry_source", SPMObject.ENTRY_SOURCE);
                        ActivityRouter.openMerchandise(activity, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
            }

            @Override
            public void onErrorCode(int code, String strErrorInfo) {
                super.onErrorCode(code, strErrorInfo);
            }
        });
    }

    protected static void receiveCoupon(final Activity activity, String activeCode, String chanelCode, String commissionUserId) {
        HashMap<String, String> params = new HashMap<>();
        RequestParams2 req = null;
        params.put("activeCode", activeCode);
        params.put("chanelCode", chanelCode);

        req = ApiActions.ApiApp_MgmLpCouponDouble11(params);

        RequestDispatcher.sendPost(req, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            // The reply is read as JSON here; a null JSON shows nothing.
            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                if (json != null) {
                    try {
                        if ("0".equals(json.optString("errorNum"))) {
                            // optInt yields 0 when flagKey is missing, so such a reply shows the
                            // success toast. Any other flag, or a non-zero errorNum, toasts
                            // errorInfo.
                            int flag = json.optInt("flagKey");
                            switch (flag) {
                                case 0:
                                    ToastUtil.showToast("领取成功");
                                    break;
                                default:
                                    ToastUtil.showToast(json.optString("errorInfo"));
                                    break;
                            }
                        } else {
                            ToastUtil.showToast(json.optString("errorInfo"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorCode(int code, String strErrorInfo) {
                super.onErrorCode(code, strErrorInfo);
            }
        });
    }


    /**
     * Returns true only when the URL parses and its host equals one of the three listed hosts,
     * ignoring case. The comparison is exact, so a subdomain such as m.shop.example does not
     * match. Empty or malformed URLs give false.
     */
    public static boolean isMeiDomain(String url) {
        if (!StringUtils2.isEmpty(url)) {
            try {
                URL urlParse = new URL(url);
                String domain = urlParse.getHost();
                if (domain.equalsIgnoreCase("www.shop.example")
                        || domain.equalsIgnoreCase("a.shop.example")
                        || domain.equalsIgnoreCase("www.shop-hk.example")) {
                    return true;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

}
