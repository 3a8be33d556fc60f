/*
 * Serves as the GuideService that ARouter resolves by route, bridging other modules to this app's
 * activities, network requests and push handling. Most methods check the concrete type of a given
 * activity, context or fragment and either delegate to it or return a flag. The request methods
 * hand off to GuideRequest or build Volley requests. The push path runs from saveGuideState, which
 * parses the notification JSON and picks a destination, through navigateTo, which launches a route
 * and then calls registerDeviceToken. guideText is the only shared state: getGuideText appends to
 * it and getGuideKey reads it back.
 */
package com.lanvevio.android.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BigBannerActivity;
import com.lanvevio.android.activity.BigBrandCenterActivity;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.MagazineActivity;
import com.lanvevio.android.activity.WelComeActivity;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SiloNavigationManager;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.CNXH;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.fragment.NewBaseHomePageFragment;
import com.lanvevio.android.h5.WebViewForMgmActivity;
import com.lanvevio.android.http.Httper;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.request.GuideRequest;
import com.lanvevio.android.tools.QueryParamParser;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.AdvertFloatWindow;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/guide/GuideServiceImp")
public class GuideServiceImp implements GuideService {
    /**
     * Grows for the life of this service: each non-empty path given to getGuideText is appended
     * with a four-underscore separator, and nothing in this class removes it.
     */
    StringBuilder guideText = new StringBuilder();

    /**
     * Shows the pending float-window uri and clears it so it shows once; if showing throws, uri
     * stays set for the next dismiss.
     */
    @Override
    public void onGuideDismiss(Activity activity) {
        if (AdvertFloatWindow.getInstance().uri != null) {
            try {
                AdvertFloatWindow.getInstance().show(AdvertFloatWindow.getInstance().uri, activity);
                AdvertFloatWindow.getInstance().uri = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the float window while a guide runs, and onGuideDismiss may bring it back.
     */
    @Override
    public void onGuideStart(Activity activity) {
        AdvertFloatWindow.getInstance().hide();
    }

    @Override
    public MtopBusiness buildMtopRequest(String requestProductsTag, int page, int pageSize, String id, IRemoteBaseListener iRemoteBaseListener) {
        return GuideRequest.cnxh(requestProductsTag, page, pageSize, id, iRemoteBaseListener);
    }

    @Override
    public StringRequest requestListPage(String productListTag, String id, Function2<List<CNXH>, Integer, Unit> callback) {
        return  GuideRequest.cnxhBottom(productListTag, id, callback);
    }

    @Override
    public MtopBusiness buildMtopQuery(String labelTag, String id, IRemoteBaseListener iRemoteBaseListener) {
        return GuideRequest.getLabels(labelTag, id, iRemoteBaseListener);
    }

    /**
     * The callback is wrapped in a WeakReference, so the caller has to keep its own strong
     * reference or the callback can be collected before GuideRequest uses it.
     */
    @Override
    public StringRequest requestFlag(String lableActionTag, String id, Function1<Boolean, Unit> callback) {
        return GuideRequest.addUninterested(lableActionTag, id, new WeakReference<Function1<Boolean, Unit>>(callback));
    }

    /**
     * These flags are decided purely by activity class with no stored state, and each returns
     * false for null.
     */
    @Override
    public boolean isGuideVisible(Activity activity) {
        return activity instanceof BigBrandCenterActivity;
    }

    @Override
    public boolean canShowGuide(Activity activity) {
        return activity instanceof WelComeActivity;
    }

    @Override
    public boolean isGuideShown(Activity activity) {
        return activity instanceof MagazineActivity;
    }

    /**
     * These HomeActivity hooks do nothing for any other context, including null.
     */
    @Override
    public void openGuide(Context context, Bundle bundle) {
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).skipToAppTab(bundle);
        }
    }

    @Override
    public void openHomeTab(Context context, HomePageBaseModel.AppTabType appTabType) {
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).skipToAppTab(appTabType);
        }
    }

    @Override
    public void dismissGuide(Context context) {
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).getShoppingBagCountTip();
        }
    }

    @Override
    public void resetGuide(Context context) {
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).requestLayout();
        }
    }

    @Override
    public boolean isGuideEnabled(Context context) {
        return context instanceof HomeActivity;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public MtopBusiness buildMtopCallback(String callbackTag, WeakReference<Function1<List<CNXH>, Unit>> mListWeakReference) {
        return GuideRequest.getProductsForU(callbackTag, mListWeakReference);
    }

    /**
     * Reads the glscode query parameter from the item URL, asks the product-detail API about it,
     * and opens the merchandise page with the returned event and product ids only when errorNum is
     * "0". A malformed URL is only logged and the request still goes out without glsCode; a
     * missing eventId or productId throws inside the handler and opens nothing.
     */
    @Override
    public void showGuide(Activity activity, CNXH cnxh) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("glsCode", new QueryParamParser(new URI(cnxh.itemUrl).getQuery()).getParam("glscode"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        RequestDispatcher.sendGet(ApiActions.ApiApp_ProductGetAppProductDetailUrl(params), new ResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.optString("errorNum"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_category_id", jsonObject.getString("eventId"));
                        bundle.putString("intent_extra_product_id", jsonObject.getString("productId"));
                        ActivityRouter.openMerchandise(activity, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tries the in-app URL dispatcher first, and only when it declines falls back to
     * hideGuideMessage, which opens the text as a banner link.
     */
    @Override
    public void showGuideMessage(Activity activity, String message) {
        if (!ToastUtil.isActivityFinished(activity) && !TextUtils.isEmpty(message)) {
            if (!UrlDispatcher.dispatchUrl(activity, message)) {
                hideGuideMessage(activity, message);
            }
        }
    }

    /**
     * Wraps the message as a Banner link and opens its detail page; a finished activity or an
     * empty message is ignored.
     */
    @Override
    public void hideGuideMessage(@Nullable Activity activity, @Nullable String message) {
        if (!ToastUtil.isActivityFinished(activity) && !TextUtils.isEmpty(message)) {
            Banner banner = new Banner();
            banner.setBannerLink(message);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_small_banner", banner);
            ActivityNavigator.openBannerDetail(activity, bundle);
        }
    }

    /**
     * Posts a click-behaviour report as JSON and invokes the callback once whether the post
     * succeeds or fails, so callers continue either way. The request is queued here and also
     * returned for the caller to keep or cancel.
     */
    @Override
    public StringRequest requestHomeData(String requestId, String spmPathString, String cnxhId, Function0<Unit> callback) {
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://sg.shop.example/search/reportBhv", response -> {
            Logger.getInstance().debug("searchBehivorUpload", "success: " + response);
            if(callback != null) {
                callback.invoke();
            }
        }, error -> {
            Logger.getInstance().debug("searchBehivorUpload", "success: " + JSON.toJSONString(error));
            if(callback != null) {
                callback.invoke();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // The content type names the same charset that getBody encodes with.
                return "application/json;charset=" + getParamsEncoding();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Credential, device id and app version go both into the headers and into the body
                // params.
                HashMap headers = new HashMap();
                headers.put("credential", PreferenceUtils.getUserCredentials());
                headers.put("utdid", UTDevice.getUtdid(AppDelegate.app));
                headers.put("app-version", "v" + GlobalSetting.getInstance().getAppVersion());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // getParams is serialized as a JSON object instead of form encoding; if the
                // charset is unsupported, the body is null.
                String body = JSON.toJSONString(getParams());
                byte[] bodyBytes = null;
                try {
                    bodyBytes = body.getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return bodyBytes;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap params = new HashMap();
                params.put("credential", PreferenceUtils.getUserCredentials());
                params.put("utdid", UTDevice.getUtdid(AppDelegate.app));
                params.put("app-version", "v" + GlobalSetting.getInstance().getAppVersion());
                params.put("requestId", requestId);
                params.put("opsRequestMisc", spmPathString);
                params.put("productIds", cnxhId);
                params.put("bhvType", "click");
                // Integer division gives whole seconds, e.g. 12999 ms becomes "12".
                params.put("timestamp", "" + System.currentTimeMillis()/1000);

                return params;
            }
        };
        // The request goes on the shared multi-request queue at once, so no separate start is
        // needed.
        Httper.getInstance12().multiRequestQueue.add(request);
        return request;
    }

    /**
     * Both branches use 86 + index dp. With needCopy, the result is the status bar height plus
     * that offset in pixels. Otherwise the pixel offset is scaled by 750 over the screen width,
     * added to the status bar height and truncated. E.g. status bar 60 and index 4 give 90 dp; at
     * 3 px/dp that is 270, and on a 1080-wide screen the second branch returns (int)(60 +
     * 270*750/1080) = 247.
     */
    @Override
    public int getGuideIndex(boolean needCopy, int index) {
        int spacing = needCopy ? 86 + index : 86 + index;
        return needCopy ? DeviceUtils.getStatusBarHeight(AppDelegate.app) + ToastUtil.dpToPx(spacing) : (int) (1.0D * DeviceUtils.getStatusBarHeight(AppDelegate.app) + 1.0D * ToastUtil.dpToPx(spacing) * 750.0D / GlobalSetting.getInstance().getScreenWidth());
    }

    /**
     * Returns the res id of the current silo fragment when the reference holds a HomeActivity that
     * has one; every other case, including a cleared reference, falls back to the fixed id.
     */
    @Override
    public String getActivityTag(WeakReference<Activity> mActivityWeakReference) {
        if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
            if (mActivityWeakReference.get() instanceof HomeActivity) {
                HomeActivity mHomeActivity = (HomeActivity) mActivityWeakReference.get();
                if (mHomeActivity.getCurrentSiloFragmentInstance() != null) {
                    return mHomeActivity.getCurrentSiloFragmentInstance().getResId();
                }
            }
        }
        return "11403025";
    }

    /**
     * Removes the CNXH item with this id through the home activity; cleared references and other
     * activity types are ignored.
     */
    @Override
    public void bindGuideActivity(String id, WeakReference<Activity> mActivityWeakReference) {
        if(mActivityWeakReference != null && mActivityWeakReference.get() != null) {
            Activity activity = mActivityWeakReference.get();
            if(activity instanceof HomeActivity) {
                ((HomeActivity) mActivityWeakReference.get()).removeCNXHItemById(id);
            }
        }
    }

    /**
     * Same as bindGuideActivity, but for a HomePageNew fragment.
     */
    @Override
    public void bindGuideFragment(String id, WeakReference<Fragment> mFragmentWeakReference) {
        if(mFragmentWeakReference != null && mFragmentWeakReference.get() != null) {
            Fragment mFragment = mFragmentWeakReference.get();
            if(mFragment instanceof HomePageNew) {
                ((HomePageNew) mFragment).removeCNXHItemById(id);
            }
        }
    }

    /**
     * Appends the path plus "____" and returns the whole history, so calls with "a" then "b" give
     * "a____b____"; an empty or null path only reads it.
     */
    @Override
    public String getGuideText(String path) {
        if (!TextUtils.isEmpty(path)) {
            guideText.append(path + "____");
        }
        return guideText.toString();
    }

    /**
     * Maps the spm code through AppService to a page name, then cuts the history before that
     * name's last occurrence. E.g. history "home____list____detail____" with page name "list"
     * yields "home____"; if the name is absent, the whole history is returned.
     */
    @Override
    public String getGuideKey(String spmCode) {
        String allText = getGuideText("");
        String pageName = PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(spmCode));
        if (allText.lastIndexOf(pageName + "____") >= 0) {
            String key = allText.substring(0, allText.lastIndexOf(pageName + "____"));
            return key;
        }
        return allText;
    }

    /**
     * Parses the push extra as JSON and picks a destination in priority order: a url key, then
     * type, then eventID, else the home screen. Each navigateTo also reports the device token with
     * the pushID. Any exception, including invalid JSON, falls back to the home screen with an
     * empty pushID, which registerDeviceToken does not send.
     */
    @Override
    public void saveGuideState(String extra, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String pushID = jsonObject.optString("pushID");
            if (jsonObject.has("url")) {
                String url = jsonObject.optString("url");
                // An http(s) url goes to the in-app dispatcher when an activity is on top. With no
                // top activity, fetchNavigationList loads navigation data, opens home and then the
                // url. Any other url opens home.
                if (URLUtil.isNetworkUrl(url)) {
                    PageEvent.onPushDaily(context, WebViewForMgmActivity.class.getSimpleName(), url, null);
                    if (ActivityMng.getInstance().getTopActivity() == null) {
                        fetchNavigationList(context, pushID, url);
                    } else {
                        // A handled dispatch skips navigateTo, so the device token is reported
                        // here directly.
                        if (UrlDispatcher.dispatchUrl(ActivityMng.getInstance().getTopActivity(), url)) {
                            registerDeviceToken(context, JPushInterface.getRegistrationID(context), pushID);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_extra_mgm_url", url);
                            navigateTo("/base/WebViewForMgmActivity", bundle, context, pushID);
                        }
                    }
                } else {
                    PageEvent.onPushDaily(context, HomeActivity.class.getSimpleName(), null, null);
                    navigateTo("/guide/HomeActivity", null, context, pushID);
                }
            } else if (jsonObject.has("type")) {
                int type = jsonObject.optInt("type");
                // Type 0 opens an order's details, or home when orderID is empty; type 1 opens an
                // event product list; any other type opens home.
                switch (type) {
                    case 0: {
                        String orderID = jsonObject.optString("orderID");
                        if (!StringUtils2.isEmpty(orderID)) {
                            PageEvent.onPushOrder(context, "MyOrderDetailsActivity", jsonObject.optString("orderID"));
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_extra_order_number", orderID);
                            navigateTo("/trade/MyOrderDetailsActivity", bundle, context, pushID);
                        } else {
                            PageEvent.onPushDaily(context, HomeActivity.class.getSimpleName(), null, null);
                            navigateTo("/guide/HomeActivity", null, context, pushID);
                        }
                        break;
                    }
                    case 1: {
                        String eventId = jsonObject.optString("eventID");
                        Bundle bundle = new Bundle();
                        // An empty eventID here opens nothing and reports no token.
                        if (StringUtils2.isNotEmpty(eventId)) {
                            PageEvent.onPushEventSubscribe(context, "EventProductListActivity", eventId);
                            bundle.putString("intent_extra_category_id", eventId);
                            navigateTo("/guide/EventProductListActivity", bundle, context, pushID);
                        }
                        break;
                    }
                    default: {
                        PageEvent.onPushDaily(context, HomeActivity.class.getSimpleName(), null, null);
                        navigateTo("/guide/HomeActivity", null, context, pushID);
                        break;
                    }
                }
            } else if (jsonObject.has("eventID")) {
                String eventId = jsonObject.optString("eventID");
                Bundle bundle = new Bundle();
                if (StringUtils2.isNotEmpty(eventId)) {
                    PageEvent.onPushDaily(context, "EventProductListActivity", eventId, null);
                    bundle.putString("intent_extra_category_id", eventId);
                    navigateTo("/guide/EventProductListActivity", bundle, context, pushID);
                }
            } else {
                PageEvent.onPushDaily(context, HomeActivity.class.getSimpleName(), null, null);
                navigateTo("/guide/HomeActivity", null, context, pushID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            navigateTo("/guide/HomeActivity", null, context, "");
        }
    }

    /**
     * Starts the route as a new task from any context, then reports the device token; if
     * navigation throws, the token report is skipped.
     */
    private void navigateTo(String routerPath, Bundle bundle, Context context, String pushId) {
        try {
            ARouter.getInstance().build(routerPath)
                    .with(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(context);
            registerDeviceToken(context, JPushInterface.getRegistrationID(context), pushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes JPush if it was stopped, then posts the umid, registration id and push id only when
     * all three are non-empty. A successful response records is_upload_device as "1".
     */
    private void registerDeviceToken(Context context, String registrationId, String pushId) {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        String umId = CommonUtils2.getUmidOrDefault("");

        if (!TextUtils.isEmpty(registrationId) && !TextUtils.isEmpty(umId) && !TextUtils.isEmpty(pushId)) {
            RequestDispatcher.sendPost(ApiActions.ApiApp_DeviceToken(umId, registrationId, pushId), new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    PreferenceUtils.putString("is_upload_device", "1");
                }

                @Override
                public void onJsonResponse(JSONObject resultObject) {
                    super.onJsonResponse(resultObject);
                }

                @Override
                public void onErrorCode(int errorCode, String desc) {
                    super.onErrorCode(errorCode, desc);
                }
            });
        }
    }

    /**
     * Used when no activity is on top. On an error or empty reply it opens the welcome screen.
     * Otherwise it stores the navigation result, opens home, and 500 ms later dispatches the url
     * from the top activity, falling back to the web view page. Each navigateTo reports the token,
     * so the fallback path reports twice.
     */
    private void fetchNavigationList(Context context, String pushId, String url) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_NewNavigationList(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                navigateTo("/guide/WelComeActivity", null, context, pushId);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (StringUtils2.isEmpty(response)) {
                    navigateTo("/guide/WelComeActivity", null, context, pushId);
                } else {
                    SiloNavigationManager.showNavigationResult(response);
                    navigateTo("/guide/HomeActivity", null, context, pushId);
                    // Volley delivers responses on the main thread, so this Handler posts there;
                    // the delay lets HomeActivity start before the url is dispatched from the top
                    // activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!UrlDispatcher.dispatchUrl(ActivityMng.getInstance().getTopActivity(), url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("intent_extra_mgm_url", url);
                                navigateTo("/base/WebViewForMgmActivity", bundle, context, pushId);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onJsonResponse(JSONObject resultObject) {
                super.onJsonResponse(resultObject);
            }

            @Override
            public void onErrorCode(int errorCode, String desc) {
                super.onErrorCode(errorCode, desc);
            }
        });
    }

    /**
     * Nothing is created here: it returns the home page's current silo fragment, or null when the
     * context is not a HomeActivity or its current fragment is not a HomePageNew.
     */
    @Override
    public Fragment createGuideFragment(Context context) {
        if (context instanceof HomeActivity) {
            Fragment fragment = ((HomeActivity) context).getCurrentFragment();
            if (fragment instanceof HomePageNew) {
                return ((HomePageNew) fragment).getCurrentSiloFragment();
            }
        }
        return null;
    }

    /**
     * True only for the welcome and big-banner screens.
     */
    @Override
    public boolean hasGuide(Activity activity) {
        return activity instanceof WelComeActivity || activity instanceof BigBannerActivity;
    }

    /**
     * Records the next page's title and spm code on the current silo fragment, and does nothing
     * when that fragment is not a NewBaseHomePageFragment.
     */
    @Override
    public void showGuideDialog(Activity activity, String currentTitleName, String currentSpmCode) {
        Fragment fragment = createGuideFragment(activity);
        if (fragment instanceof NewBaseHomePageFragment) {
            ((NewBaseHomePageFragment) fragment).putNextPagePoint(currentTitleName, currentSpmCode);
        }
    }
}
