/*
 * Routes URLs opened from mini-app pages. Taobao click hosts open LiveTempWVActivity with the link
 * wrapped in a Banner. A URL with an "id" query parameter starts a product lookup, which opens
 * MerchandiseActivity on reply. Any other URL opens WVActivity. Both web paths also call
 * openPIPVideoService, which hooks activity transitions to start or stop PIPVideoService, reading
 * its static isRunning flag.
 */
package com.alibaba.ariver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.android.volley.VolleyError;
import com.lanvevio.android.base.ACT_STATUS;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.permission.IPermissionService;
import com.lanvevio.android.permission.PermissionEnum;
import com.lanvevio.android.permission.IPermissionRequestResult;
import com.lanvevio.android.service.PIPVideoService;
import com.lanvevio.android.ui.toast.ToastMaker;
import com.lanvevio.android.util.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 路由服务接口实现
 */
public class RouterProxyImpl implements IRouterProxy {

    @Override
    public void openURL(Context context, Page page, String url, Bundle extra, Bundle options) {
        Logger.getInstance().debug("UrlDispatchForAriver", "RouterProxyImpl-openURL: " + url);
        // getHost may return null for a relative or malformed string; the constant-first equals
        // calls then simply fail instead of throwing.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if ("i.click.taobao.com".equals(host) || "s.click.taobao.com".equals(host)){
            Banner banner = new Banner();
            banner.setBannerLink(url);
            // When the link fails DeviceUtils.isValid, nothing opens and the video hook is not
            // installed on this branch.
            if (DeviceUtils.isValid(banner.getBannerLink())){
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_small_banner", banner);
                ARouter.getInstance().build("/base/LiveTempWVActivity").with(bundle).navigation();
                openPIPVideoService();
            }
        }else{
            if (!parseIdForGoods(context, url)) {
                Banner banner = new Banner();
                banner.setBannerLink(url);
                // On this branch the hook is installed before the validity check, so it is set
                // even when no web view opens.
                openPIPVideoService();
                if (DeviceUtils.isValid(banner.getBannerLink())){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    ARouter.getInstance().build("/base/WVActivity").with(bundle).navigation();
                }
            }
        }
    }

    /**
     * 将URL链接中的商品id取出并查询
     * @param context activity/context
     * @param url url
     * @return 是否解析成功
     */
    public static boolean parseIdForGoods(Context context, String url) {
        Uri uri = Uri.parse(url);
        final String id = uri.getQueryParameter("id");
        // TextUtils.isEmpty treats a missing (null) and an empty id alike, so "?id=" also falls
        // through to the web view.
        if (TextUtils.isEmpty(id)) return false;
        // The request is asynchronous, so true means a lookup was sent, not that a product was
        // found.
        queryGlsCodeByItemId(context, id);
        return true;
    }

    /**
     * The reply arrives later through the listener, and all navigation or toasts happen there. The
     * parameter named activity may be any Context.
     */
    private static void queryGlsCodeByItemId(Context activity, String itemId) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_PostQueryGlsCodeByItemId(
                itemId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the error's message as a short toast, using the
                // application context rather than the caller's.
                super.onErrorResponse(error);
                ToastMaker.makeText(
                        AppDelegate.app.getApplicationContext(),
                        error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                Logger.getInstance().debug("UrlDispatchForAriver", "queryGlsCodeByItemId-onJsonResponse: " + (json == null ? "" : json.toString()));
                // A null JSON reply only logs and shows nothing to the user.
                if (json != null) {
                    String productId = json.optString("productId");
                    // optString returns "" for a missing key, so a reply without productId shows
                    // the long "sorry, we can't find that item" toast.
                    if (TextUtils.isEmpty(productId))
                        ToastMaker.makeText(
                                activity,
                                "亲爱的，很抱歉，找不到您要的宝贝，我们会尽快恢复哦",
                                Toast.LENGTH_LONG).show();
                    else {
                        Bundle bundle = new Bundle();
                        // The product id from the reply, not the URL's id, is what the product
                        // page receives.
                        bundle.putString("intent_extra_product_id", productId);
                        ARouter.getInstance().build("/trade/MerchandiseActivity").with(bundle).navigation();
                    }
                }
            }
        });
    }

    private void openPIPVideoService(){
        // The callback receives each activity transition and acts only on the two activities
        // checked by local class name.
        ActivityMng.getInstance().setTransform(new Function2<ACT_STATUS, Activity, Unit>() {
            @Override
            public Unit invoke(ACT_STATUS fromStatus, Activity showActivity) {
                if("activity.MerchandiseActivity".equals(showActivity.getLocalClassName())){
                    if(fromStatus == ACT_STATUS.ACT_RESUMED ){
                        // The service is started only when it is not already running. It starts
                        // inside the overlay-permission callback, whatever PermissionEnum comes
                        // back.
                        if(!PIPVideoService.isRunning){
                            IPermissionService permissionService  = ARouter.getInstance().navigation(IPermissionService.class);
                            permissionService.requestOverLayPermission(new IPermissionRequestResult() {
                                @Override
                                public void onRequestResult(@NotNull PermissionEnum pe,int requestCode) {
                                    AppDelegate.app.startService(new Intent(AppDelegate.app, PIPVideoService.class));
                                }
                            });

                        }
                    }else if(fromStatus == ACT_STATUS.ACT_DESTROYED){
                        // When the product page is destroyed, a running video service is stopped.
                        if(PIPVideoService.isRunning){
                            AppDelegate.app.stopService(new Intent(AppDelegate.app, PIPVideoService.class));
                        }
                    }
                }else if("com.alibaba.triver.container.TriverMainActivity".equals(showActivity.getLocalClassName())){
                    // Returning to the mini-app container stops any running video service.
                    if(fromStatus == ACT_STATUS.ACT_RESUMED && PIPVideoService.isRunning){
                        AppDelegate.app.stopService(new Intent(AppDelegate.app, PIPVideoService.class));
                    }
                }
                return null;
            }
        });
    }
}
