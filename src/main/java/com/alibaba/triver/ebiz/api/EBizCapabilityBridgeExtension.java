/*
 * Exposes e-commerce actions to mini-app JavaScript as bridge calls. These cover opening cart,
 * item, chat and shop pages through the router proxy, a two-step resource authorization (alert
 * request, dialog, then doAuth request), and shop-follow, item-collect, cart and order operations
 * through dedicated request clients. Navigation calls run on an idle thread and return a
 * BridgeResponse directly; network calls answer later through the BridgeCallback from their
 * listeners, and most that change user data first ask the user in an AlertDialog. Failures share
 * one shape (message/errorMessage/error keys), with code 5 for unusable server data and 11 for a
 * user refusal. Nothing is kept between calls: each call builds its own params and client.
 */
package com.alibaba.triver.ebiz.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.api.ebiz.R;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.ebiz.request.AddToCartClient;
import com.alibaba.triver.ebiz.request.AddToCartParams;
import com.alibaba.triver.ebiz.request.CheckGoodsCollectedStatusClient;
import com.alibaba.triver.ebiz.request.CheckGoodsCollectedStatusParam;
import com.alibaba.triver.ebiz.request.CheckShopFavoredStatusClient;
import com.alibaba.triver.ebiz.request.CheckShopFavoredStatusParam;
import com.alibaba.triver.ebiz.request.CollectGoodsClient;
import com.alibaba.triver.ebiz.request.CollectGoodsParam;
import com.alibaba.triver.ebiz.request.FavorShopClient;
import com.alibaba.triver.ebiz.request.FavorShopParam;
import com.alibaba.triver.ebiz.request.UnCollectGoodsClient;
import com.alibaba.triver.ebiz.request.UnCollectGoodsParam;
import com.alibaba.triver.ebiz.request.UnFavorShopClient;
import com.alibaba.triver.ebiz.request.UnFavorShopParam;
import com.alibaba.triver.ebiz.request.subscription.SubscriptionClient;
import com.alibaba.triver.ebiz.utils.EBizUtils;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;

import java.util.HashMap;

/**
 * Holds no fields, so every action is independent and can run concurrently with others; all inputs
 * come from the bound parameters, the page or app node and the ApiContext.
 */
public class EBizCapabilityBridgeExtension implements BridgeExtension {
    /**
     * Empty because the extension has no state to prepare or release.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Declares no extension-specific Permission object here.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Opens the Tmall cart for cartType "tmall" and the default H5 cart for any other value,
     * including null. It always returns SUCCESS, even when no router proxy is registered and
     * nothing opens.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse openCart(@BindingParam("cartType") String cartType, @BindingNode(Page.class) Page page,
                            @BindingParam("forceH5") boolean forceH5, @BindingApiContext ApiContext apiContext) {
        Uri.Builder builder;
        // Calling equals on the literal keeps a null cartType on the default branch instead of
        // throwing.
        if("tmall".equals(cartType)) {
            builder = Uri.parse("https://cart.m.tmall.com/cart/myCart.htm?cartfrom=triver").buildUpon();
        } else {
            builder = Uri.parse("https://h5.m.taobao.com/awp/base/cart.htm?hasback=true&cartfrom=triver").buildUpon();
        }

        // appendQueryParameter adds to the query the base URL already carries, giving for example
        // ...cart.htm?hasback=true&cartfrom=triver&fromAppId=A1.
        builder.appendQueryParameter("fromAppId", apiContext.getAppId());
        // With forceH5 the router receives hybrid=true; without it the parameter is absent rather
        // than false.
        if (forceH5) {
            builder.appendQueryParameter("hybrid", "true");
        }
        // The router proxy is looked up on every call; when none is registered the navigation is
        // skipped silently, but monitoring below still runs.
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            // The page is wrapped together with its app so the router gets the calling context;
            // page and page.getApp() are dereferenced here without a null check.
            routerProxy.openURL(apiContext.getActivity(), new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), builder.build().toString(), null, null);
        }
        // Monitoring runs after the navigation attempt and regardless of whether a router existed.
        EBizUtils.monitorApp("TRVTbApiPage", "TRVopenCart", apiContext.getAppId());
        return BridgeResponse.SUCCESS;
    }


    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse openDetail(@BindingParam("itemId") String itemId, @BindingNode(Page.class) Page page,
                                     @BindingParam("forceH5") boolean forceH5, @BindingApiContext ApiContext apiContext) {
        // A null or empty itemId ends the call here, so neither monitoring nor navigation happens.
        if (TextUtils.isEmpty(itemId)) {
            return BridgeResponse.INVALID_PARAM;
        }

        Uri.Builder builder = Uri.parse("https://detail.m.tmall.com/item.htm").buildUpon();
        builder.appendQueryParameter("id", itemId);
        builder.appendQueryParameter("fromAppId", apiContext.getAppId());
        if (forceH5) {
            builder.appendQueryParameter("hybrid", "true");
        }
        // Unlike openCart, monitoring happens before routing. It passes empty strings for the two
        // trailing arguments that other actions fill with an spm value and a log key.
        EBizUtils.monitorItem("TRVTbApiPage", "TRVopenDetail", apiContext.getAppId(), itemId, "", "");
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(apiContext.getActivity(), new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), builder.build().toString(), null, null);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Opens a chat page with a seller. The targetId is the seller nick prefixed with "cntaobao",
     * so sellerNick "shopA" yields targetId=cntaobaoshopA. Caller-supplied params are then
     * appended as extra query entries.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse openMessage(@BindingParam("sellerNick") String sellerNick, @BindingNode(Page.class) Page page,
                        @BindingParam("params") JSONObject extraParams, @BindingParam("forceH5") boolean forceH5,
                                      @BindingApiContext ApiContext apiContext) {
        // The seller nick is mandatory; without it the call returns INVALID_PARAM before building
        // any URL.
        if (TextUtils.isEmpty(sellerNick)) {
            return BridgeResponse.INVALID_PARAM;
        }
        Uri.Builder builder = Uri.parse("https://h5.m.taobao.com/wx/h5chat.html?targetType=7&bizType=11001").buildUpon();

        builder.appendQueryParameter("targetId", "cntaobao" + sellerNick);
        builder.appendQueryParameter("fromAppId", apiContext.getAppId());
        if (forceH5) {
            builder.appendQueryParameter("hybrid", "true");
        }

        // Every key in params is added after the fixed entries. appendQueryParameter adds rather
        // than replaces, so a key that repeats targetId or fromAppId appears twice in the URL.
        if (extraParams != null) {
            for(String key : extraParams.keySet()) {
                // getString turns non-string JSON values into their string form, so numbers and
                // booleans pass through as text.
                String value = extraParams.getString(key);
                builder.appendQueryParameter(key, value);
            }
        }
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            routerProxy.openURL(apiContext.getActivity(), new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), builder.build().toString(), null, null);
        }
        // Only the seller nick goes into the monitoring arguments; the extra params are not
        // reported.
        HashMap<String, String> args = new HashMap<>();
        args.put("sellerNick", sellerNick);
        EBizUtils.monitor("TRVTbApiPage", "openMessage", apiContext.getAppId(), args);
        return BridgeResponse.SUCCESS;
    }

    /**
     * Asks the server whether the mini app may use the resources under domainKey. It returns the
     * token directly when the server already grants one, reports error 5 when the server lists no
     * resources, and otherwise shows SubscribeAuthDialog, whose confirm button triggers
     * confirmSubscibe. Every outcome is delivered through the callback, never as a return value.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IDLE)
    public void subscribe(@BindingParam("domainKey") final String domainKey, @BindingParam("resourceKeys") final JSONArray resourceKeys,
                          @BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // A missing context, activity, app or AppModel yields FORBIDDEN_ERROR. This check comes
        // before the domainKey check, so a bad context wins over a bad argument.
        if(apiContext == null || apiContext.getActivity() == null || page.getApp() == null || page.getApp().getData(AppModel.class) == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        // When MtopHeadUtils.needAuth reports no authorization is required, the call answers plain
        // SUCCESS without a token and without any request. Because this precedes the domainKey
        // check, an empty domainKey still succeeds in that case.
        if(!MtopHeadUtils.needAuth(page.getApp(), page.getApp().getData(AppModel.class), apiContext.getPluginId())) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            return;
        }

        if(TextUtils.isEmpty(domainKey)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // The activity is captured here because the dialog is created later, inside the
        // asynchronous response listener.
        final Activity activity = apiContext.getActivity();

        SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
        param.api = "mtop.taobao.openlink.miniapp.resource.auth.alert";
        param.v = "1.0";
        param.needLogin = true;
        param.addData("domainKey", domainKey);
        // resourceKeys travels as JSON array text, for example ["k1","k2"], and as an empty string
        // when the caller sent none.
        param.addData("resourceKeys", resourceKeys != null ? resourceKeys.toJSONString() : "");
        new SendMtopRequestClient().executeAsync(page.getApp(), apiContext.getPluginId(), param, new SendMtopRequestClient.CommonListener() {
            @Override
            public void onSuccess(String data) {
                // The listener parses the raw response into SubscribeDomainItemModel and branches
                // on its token and resource list.
                SubscribeDomainItemModel authInfo = JSON.parseObject(data, SubscribeDomainItemModel.class);
                // A non-empty access token means the server already granted access, so the token,
                // the resource items and validTime go straight back with success true.
                if(!TextUtils.isEmpty(authInfo.getAccessToken())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("accessToken", authInfo.getAccessToken());
                    // resourceItems is sent as a JSON string rather than a nested array, so
                    // JavaScript callers must parse it again.
                    jsonObject.put("resourceItems", JSONObject.toJSONString(authInfo.getResourceItems()));
                    jsonObject.put("validTime", authInfo.getValidTime());
                    callback.sendJSONResponse(jsonObject);
                } else if(authInfo.getResourceItems() == null || authInfo.getResourceItems().isEmpty()) {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "resourceItems empty"));
                } else {
                    // The domain key is copied onto the model because confirmSubscibe reads it
                    // from there when it builds the doAuth request.
                    authInfo.setDomainKey(domainKey);
                    showSubscribeDialog(activity, apiContext, page.getApp(), authInfo, callback);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String data) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("error", errorCode);
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("message", errorMessage);
                jsonObject.put("errorMessage", errorMessage);
                jsonObject.put("data", data);
                callback.sendJSONResponse(jsonObject);
            }
        });

    }

    /**
     * Shows SubscribeAuthDialog on the UI executor, because the response that leads here arrives
     * in a network listener and Android views must be created on the main thread. Cancel answers
     * the callback with PC_USER_CANCEL; confirm hands the same authInfo object to confirmSubscibe.
     */
    private void showSubscribeDialog(final Activity activity, final ApiContext apiContext, final App app, final SubscribeDomainItemModel authInfo, final BridgeCallback callback) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                // When the activity is finishing, no dialog is built and nothing in this method
                // answers the callback.
                if (!activity.isFinishing()) {
                    final SubscribeAuthDialog subdlg = new SubscribeAuthDialog(activity);
                    // The dialog receives the authInfo instance itself. confirmSubscibe later
                    // reads item statuses and keepSelection from this same object, so whatever
                    // state it holds at confirm time is what gets sent.
                    subdlg.setContent(authInfo);
                    subdlg.setOnCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cancel text comes from the app's string resources, so it follows
                            // the device locale; the code stays the fixed PC_USER_CANCEL.
                            String cancelStr = activity.getResources().getString(R.string.triver_user_cancel_authorization);
                            JSONObject result = new JSONObject();
                            result.put("error", "PC_USER_CANCEL");
                            result.put("errorCode", "PC_USER_CANCEL");
                            result.put("message", cancelStr);
                            result.put("errorMessage", cancelStr);
                            callback.sendJSONResponse(result);
                        }
                    });

                    subdlg.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmSubscibe(activity, apiContext, app, authInfo, callback);
                        }
                    });
                    subdlg.show();
                }
            }
        });
    }

    /**
     * Sends the user's decision to the doAuth API. Each resource item goes into the accepted or
     * the rejected list according to its status, compared case-insensitively. For items (k1,
     * "accept"), (k2, "REJECT") and (k3, null), resourceKeys is ["k1"] and rejectResourceKeys is
     * ["k2"], and k3 appears in neither.
     */
    private void confirmSubscibe(final Activity activity, ApiContext apiContext, App app, SubscribeDomainItemModel authInfo, final BridgeCallback callback) {
        SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
        param.api = "mtop.taobao.openlink.miniapp.resource.doAuth";
        param.v = "1.0";
        param.needLogin = true;

        JSONArray acceptKeys = new JSONArray();
        JSONArray rejectKeys = new JSONArray();
        // A null item list still produces a request, with two empty arrays sent as "[]".
        if(authInfo.getResourceItems() != null) {
            for(SubscribeResouceItemModel item : authInfo.getResourceItems()) {
                if("accept".equalsIgnoreCase(item.getStatus())) {
                    acceptKeys.add(item.getResourceKey());
                } else if("reject".equalsIgnoreCase(item.getStatus())) {
                    rejectKeys.add(item.getResourceKey());
                }
            }
        }
        param.addData("domainKey", authInfo.getDomainKey());
        param.addData("resourceKeys", acceptKeys.toJSONString());
        param.addData("rejectResourceKeys", rejectKeys.toJSONString());
        // keepSelection is sent as the text "true" or "false".
        param.addData("keepSelection", String.valueOf(authInfo.isKeepSelection()));

        new SendMtopRequestClient().executeAsync(app, apiContext.getPluginId(), param, new SendMtopRequestClient.CommonListener() {
            @Override
            public void onSuccess(String data) {
                // This local authInfo shadows the parameter and holds the doAuth response, not the
                // model that was shown in the dialog.
                SubscribeDomainItemModel authInfo = JSON.parseObject(data, SubscribeDomainItemModel.class);
                // Success is judged only by a non-empty access token; a response without one
                // becomes error 5 even though the request itself succeeded.
                if(!TextUtils.isEmpty(authInfo.getAccessToken())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("accessToken", authInfo.getAccessToken());
                    jsonObject.put("resourceItems", JSONObject.toJSONString(authInfo.getResourceItems()));
                    jsonObject.put("validTime", authInfo.getValidTime());
                    callback.sendJSONResponse(jsonObject);
                } else {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "accesstoken empty"));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String data) {
                // Carries the same error keys as subscribe's failure payload, but without a
                // success field.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", errorCode);
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("message", errorMessage);
                jsonObject.put("errorMessage", errorMessage);
                jsonObject.put("data", data);
                callback.sendJSONResponse(jsonObject);
            }
        });

    }

    /**
     * Runs on the UI thread because it builds and shows an AlertDialog directly. On agree it
     * starts SubscriptionClient with the app id, start params and scene, and on refuse it answers
     * error 11. Dismissing the dialog without pressing a button sends no response, since only the
     * two button listeners answer.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void subscribeMessage(@BindingParam("scene") String scene, @BindingNode(App.class) final App app,
                                 @BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        if(apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // The app id is read before the dialog opens, and the agree listener uses this captured
        // value.
        String appId = apiContext.getAppId();
        AlertDialog.Builder builder = new AlertDialog.Builder(apiContext.getActivity()).setMessage("是否接受服务通知？")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SubscriptionClient(new SubscriptionClient.SubscriptionParams(appId, app.getStartParams(), scene), new CommonListener<JSONObject, JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                // Only the response's data object is returned to JavaScript, as
                                // the bridge response body; a null result or missing data becomes
                                // error 10.
                                if (result != null && result.getJSONObject("data") != null) {
                                    BridgeResponse bridgeResponse = new BridgeResponse(result.getJSONObject("data"));
                                    callback.sendBridgeResponse(bridgeResponse);
                                } else {
                                    callback.sendBridgeResponse(BridgeResponse.newError(10, "数据解析错误"));
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage, JSONObject data) {
                                // Failures use code 10 and add the server errorCode. Fields from
                                // the failure's data object are merged afterwards, so a key of the
                                // same name in that object overwrites what was already set.
                                BridgeResponse bridgeResponse = BridgeResponse.newError(10, errorMessage);
                                bridgeResponse.get().put("errorCode", errorCode);
                                if (data != null && data.getJSONObject("data") != null) {
                                    bridgeResponse.get().putAll(data.getJSONObject("data"));
                                }
                                callback.sendBridgeResponse(bridgeResponse);
                            }
                        }).executeAysnc();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                        }
                    }
                });
        builder.create().show();
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void favorShop(@BindingParam("id") String sellerId, @BindingNode(Page.class) final Page page,
                          @BindingNode(App.class) final App app, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // Without an explicit id, fall back to the seller configured for the app
        if(TextUtils.isEmpty(sellerId)) {
            // The fallback seller comes from app, then AppModel, then extendInfos, then
            // sellerInfo.sellerId; any missing link leaves sellerId empty.
            if (app != null) {
                AppModel appModel = app.getData(AppModel.class);
                if(appModel != null && appModel.getExtendInfos() != null) {
                    JSONObject sellerInfo = appModel.getExtendInfos().getJSONObject("sellerInfo");
                    if (sellerInfo != null) {
                        sellerId = sellerInfo.getString("sellerId");
                    }
                }
            }
        }
        // If neither the argument nor the app config gives a seller, the call fails before any
        // dialog is shown.
        if(TextUtils.isEmpty(sellerId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // A final copy is needed because sellerId is reassigned above and the dialog listeners
            // capture it.
            final String finalSellerId = sellerId;
            // The dialog uses the page context's activity rather than the ApiContext's.
            AlertDialog.Builder builder = new AlertDialog.Builder(page.getPageContext().getActivity()).setMessage("是否关注该店铺？")
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Monitoring fires only after the user agrees, so refusals are not
                            // reported.
                            EBizUtils.monitorShop("TRVTbApiPage", "TRVfavorShop", apiContext.getAppId(), finalSellerId);
                            // FavorShopParam takes the seller id first, while UnFavorShopParam
                            // takes it last; keep the argument order in mind when changing either
                            // call.
                            FavorShopParam favorShopParam = new FavorShopParam(finalSellerId, app.getAppId(), app.getStartParams());
                            new FavorShopClient(favorShopParam, new CommonListener<String, String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // Any non-null string counts as success and its content is not
                                    // inspected; null means the reply could not be parsed and
                                    // becomes error 5.
                                    if (result != null) {
                                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    } else {
                                        callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage, String data) {
                                    // The failure payload has message, errorMessage and error, but
                                    // no errorCode key.
                                    if (callback != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("message", errorMessage);
                                        result.put("errorMessage", errorMessage);
                                        result.put("error", errorCode);
                                        callback.sendJSONResponse(result);
                                    }
                                }
                            }).executeAysnc();
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                            }
                        }
                    });
            builder.create().show();
        }

    }

    /**
     * itemIds is one comma-separated string. It is split only to send one monitoring event per
     * item; the request itself carries the whole string. For "11,22" there are two monitor calls
     * and one AddToCartClient request with itemIds "11,22".
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void addToCart(@BindingParam("itemIds") final String itemIds, @BindingParam("exts") final String exts,
                          @BindingNode(Page.class) final Page page, @BindingApiContext final ApiContext apiContext,
                          @BindingCallback final BridgeCallback callback) {
        if(TextUtils.isEmpty(itemIds)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(page.getPageContext().getActivity()).setMessage("是否确认加入到购物车？")
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Monitoring is wrapped so that a failure while reading the start URL
                            // or computing the spm is only logged and never stops the cart
                            // request.
                            try{
                                TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
                                for(String itemId: itemIds.split(",")) {
                                    EBizUtils.monitorItem("TRVTbApiPage","TRVaddToCart", apiContext.getAppId(), itemId,
                                            EBizUtils.getSpm(appWrapper.getStartUrl()), "/mapp.guide.pdp");
                                }

                            }catch (Throwable t){
                                // Only the throwable's message is logged, and under the AppStarter
                                // tag.
                                RVLogger.d("AriverTriver:AppStarter", t.getMessage());
                            }
                            // The app id and start params come from the page's app, not from the
                            // ApiContext.
                            AddToCartParams addToCartParams = new AddToCartParams(page.getApp().getAppId(), page.getApp().getStartParams());
                            addToCartParams.exts = exts;
                            addToCartParams.itemIds = itemIds;
                            new AddToCartClient(addToCartParams, new CommonListener<String, String>() {
                                @Override
                                public void onSuccess(String result) {
                                    if (result != null) {
                                        // Success is reported as a named value success=true
                                        // instead of the SUCCESS constant used by the other
                                        // actions.
                                        callback.sendBridgeResponse(new BridgeResponse.NamedValue("success", true));
                                    } else {
                                        callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage, String data) {
                                    if (callback != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("message", errorMessage);
                                        result.put("errorMessage", errorMessage);
                                        result.put("error", errorCode);
                                        callback.sendJSONResponse(result);
                                    }
                                }
                            }).executeAysnc();
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Collecting an item needs the user's consent through a dialog. The Boolean reply is read
     * three ways: true gives SUCCESS, false gives UNKNOWN_ERROR, and null gives error 5.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void collectGoods(@BindingParam("id") final String itemId,
                             @BindingNode(Page.class) final Page page,  @BindingApiContext final ApiContext apiContext,
                             @BindingCallback final BridgeCallback callback) {
        if(TextUtils.isEmpty(itemId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(page.getPageContext().getActivity())
                    .setMessage("是否收藏该商品？").setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The spm comes from the app's start URL. Unlike addToCart, this
                            // monitoring is not wrapped in a try block.
                            TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
                            EBizUtils.monitorItem("TRVTbApiPage", "TRVcollectGoods", apiContext.getAppId(), itemId,
                                    EBizUtils.getSpm(appWrapper.getStartUrl()), "/mapp.guide.pdp");
                            // CollectGoodsParam takes the app id and start params before the item
                            // id.
                            CollectGoodsParam collectGoodsParam = new CollectGoodsParam(page.getApp().getAppId(), page.getApp().getStartParams(), itemId);
                            new CollectGoodsClient(collectGoodsParam, new CommonListener<Boolean, Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (callback != null) {
                                        if (result != null && result) {
                                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                        } else if (result != null){
                                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                        } else{
                                            callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage, Boolean data) {
                                    if (callback != null) {
                                        JSONObject result = new JSONObject();
                                        result.put("message", errorMessage);
                                        result.put("errorMessage", errorMessage);
                                        result.put("error", errorCode);
                                        callback.sendJSONResponse(result);
                                    }
                                }
                            }).executeAysnc();
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.sendBridgeResponse(BridgeResponse.newError(11, "用户拒绝"));
                            }
                        }
                    });
            builder.create().show();
        }
    }


    /**
     * Read-only query, so no dialog is shown. It uses the same seller fallback as favorShop. The
     * reply echoes the id that was actually used, so a caller that sent no id learns the
     * configured seller id, for example {"id":"2200","isFavor":true}.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void checkShopFavoredStatus(@BindingParam("id") String id,
                                       @BindingNode(App.class) final App app,
                                       @BindingCallback final BridgeCallback callback) {

        if(TextUtils.isEmpty(id)) {
            if (app != null) {
                AppModel appModel = app.getData(AppModel.class);
                if(appModel != null && appModel.getExtendInfos() != null) {
                    JSONObject sellerInfo = appModel.getExtendInfos().getJSONObject("sellerInfo");
                    if (sellerInfo != null) {
                        id = sellerInfo.getString("sellerId");
                    }
                }
            }
        }

        if(TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // The app is used directly here, while the fallback above allowed for a null app.
            CheckShopFavoredStatusParam checkStatusParam = new CheckShopFavoredStatusParam(app.getAppId(),
                    app.getStartParams(), id);
            final String finalId = id;
            new CheckShopFavoredStatusClient(checkStatusParam, new CommonListener<Boolean, Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (callback != null) {
                        // A null Boolean means the reply could not be read and becomes error 5;
                        // true and false both succeed and only differ in isFavor.
                        if (result != null) {
                            if (result) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", finalId);
                                jsonObject.put("isFavor", true);
                                callback.sendJSONResponse(jsonObject);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", finalId);
                                jsonObject.put("isFavor", false);
                                callback.sendJSONResponse(jsonObject);
                            }
                        } else {
                            callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                        }
                    }

                }

                @Override
                public void onFailure(String errorCode, String errorMessage, Boolean data) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("message", errorMessage);
                        result.put("errorMessage", errorMessage);
                        result.put("error", errorCode);
                        callback.sendJSONResponse(result);
                    }
                }
            }).executeAysnc();
        }

    }

    /**
     * Same pattern as checkShopFavoredStatus, but without a fallback id: an empty id is always
     * INVALID_PARAM. The reply is {id, isCollect}.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void checkGoodsCollectedStatus(@BindingParam("id") final String id,
                                       @BindingNode(App.class) final App app,
                                       @BindingCallback final BridgeCallback callback) {

        if(TextUtils.isEmpty(id)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            CheckGoodsCollectedStatusParam checkStatusParam = new CheckGoodsCollectedStatusParam(app.getAppId(),
                    app.getStartParams(), id);
            new CheckGoodsCollectedStatusClient(checkStatusParam, new CommonListener<Boolean, Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (callback != null) {
                        // A null Boolean means the reply could not be read and becomes error 5;
                        // true and false both succeed and only differ in isCollect.
                        if (result != null) {
                            if (result) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", id);
                                jsonObject.put("isCollect", true);
                                callback.sendJSONResponse(jsonObject);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", id);
                                jsonObject.put("isCollect", false);
                                callback.sendJSONResponse(jsonObject);
                            }
                        } else {
                            callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage, Boolean data) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("message", errorMessage);
                        result.put("errorMessage", errorMessage);
                        result.put("error", errorCode);
                        callback.sendJSONResponse(result);
                    }
                }
            }).executeAysnc();
        }

    }


    /**
     * Unfollows a shop immediately, with no confirmation dialog unlike favorShop. It resolves the
     * seller the same way: argument first, then the app's sellerInfo.sellerId.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void unFavorShop(@BindingParam("id") String sellerId, @BindingNode(App.class) App app,
                          @BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        if(TextUtils.isEmpty(sellerId)) {
            if (app != null) {
                AppModel appModel = app.getData(AppModel.class);
                if(appModel != null && appModel.getExtendInfos() != null) {
                    JSONObject sellerInfo = appModel.getExtendInfos().getJSONObject("sellerInfo");
                    if (sellerInfo != null) {
                        sellerId = sellerInfo.getString("sellerId");
                    }
                }
            }
        }

        if(TextUtils.isEmpty(sellerId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // Monitoring is sent before the request, so it records attempts whatever the outcome.
            EBizUtils.monitorShop("TRVTbApiPage", "TRVunFavorShop", apiContext.getAppId(), sellerId);
            // UnFavorShopParam takes the app id and start params first and the seller id last.
            UnFavorShopParam unFavorShopParam = new UnFavorShopParam(app.getAppId(), app.getStartParams(), sellerId);
            new UnFavorShopClient(unFavorShopParam, new CommonListener<String, String>() {
                @Override
                public void onSuccess(String result) {
                    // Any non-null string is success; null becomes error 5.
                    if (result != null) {
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    } else {
                        callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage, String data) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("message", errorMessage);
                        result.put("errorMessage", errorMessage);
                        result.put("error", errorCode);
                        callback.sendJSONResponse(result);
                    }
                }
            }).executeAysnc();
        }
    }


    /**
     * Removes an item from the collection immediately, with no dialog. Result handling matches
     * collectGoods: true gives SUCCESS, false gives UNKNOWN_ERROR, and null gives error 5.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void unCollectGoods(@BindingParam("id") final String itemId,
                               @BindingNode(App.class) final App app, @BindingApiContext ApiContext apiContext,
                               @BindingCallback final BridgeCallback callback) {
        if(TextUtils.isEmpty(itemId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // Monitoring passes empty spm and log key values, unlike collectGoods, which derives
            // the spm from the start URL.
            EBizUtils.monitorItem("TRVTbApiPage", "TRVunCollectGoods", apiContext.getAppId(), itemId, "", "");
            UnCollectGoodsParam unCollectGoodsParam = new UnCollectGoodsParam(app.getAppId(), app.getStartParams(), itemId);
            new UnCollectGoodsClient(unCollectGoodsParam, new CommonListener<Boolean, Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (callback != null) {
                        if (result != null && result) {
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } else if (result != null){
                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                        } else{
                            callback.sendBridgeResponse(BridgeResponse.newError(5, "服务端数据解析错误"));
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage, Boolean data) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("message", errorMessage);
                        result.put("errorMessage", errorMessage);
                        result.put("error", errorCode);
                        callback.sendJSONResponse(result);
                    }
                }
            }).executeAysnc();
        }
    }

    /**
     * Needs both trade tokens. It writes them into the customization object, serializes it, and
     * hands the string to IEBizProxy.confirmOrder along with the page. The proxy's callback is
     * mapped to SUCCESS or error 3.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void confirmOrder(@BindingParam("tradeExToken") String tradeExToken, @BindingParam("tradeToken") String tradeToken,
                                    @BindingNode(Page.class) Page page,
                                    @BindingParam("customization") JSONObject customization, @BindingApiContext final ApiContext apiContext,
                                    @BindingCallback final BridgeCallback callback) {
        if(TextUtils.isEmpty(tradeExToken) || TextUtils.isEmpty(tradeToken)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // Only an absent customization gets the default {"pic":[]}; a caller object without
            // pic is passed on unchanged.
            if (customization == null) {
                customization = new JSONObject();
                customization.put("pic", new JSONArray());
            }
            // The tokens overwrite any keys of the same name in the caller's object. For no
            // customization plus tokens "x" and "y", the proxy receives
            // {"pic":[],"tradeExToken":"x","tradeToken":"y"}.
            customization.put("tradeExToken", tradeExToken);
            customization.put("tradeToken", tradeToken);
            String finalCustomization = customization.toString();
            // The proxy comes from the extension point on every call and may be null, which is
            // handled below.
            IEBizProxy ebizProxy = ExtensionPoint.as(IEBizProxy.class).create();
            // Monitoring is guarded so that a failure reading the start URL only logs and never
            // blocks the order confirmation.
            try{
                TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
                HashMap<String, String> args = new HashMap<>();
                args.put("spm_ori", EBizUtils.getSpm(appWrapper.getStartUrl()));
                args.put("logkey", "/mapp.guide.pdp");
                EBizUtils.monitor("TRVTbApiPage", "TRVconfirmOrder", page.getApp().getAppId(), args);
            }catch (Throwable t){
                RVLogger.d("AriverTriver:AppStarter", t.getMessage());
            }
            if(ebizProxy != null) {
                ebizProxy.confirmOrder(apiContext.getActivity(), new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), finalCustomization,
                        new IEBizProxy.IEBizCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }

                            @Override
                            public void onFail(String message, String errorMessage, JSONObject data) {
                                // Only errorMessage is forwarded, under code 3; the message and
                                // data arguments are ignored.
                                callback.sendBridgeResponse(BridgeResponse.newError(3, errorMessage));
                            }
                        });
            } else {
                callback.sendBridgeResponse(BridgeResponse.newError(3, "IRouterProxy is null"));
            }
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse navigateToTaobaoPage(@BindingParam("appCode") String appCode,
                                               @BindingNode(Page.class) Page page,
                                               @BindingParam("appParams") JSONObject appParams,
                                               @BindingApiContext ApiContext apiContext) {
        // The context check comes first, so an unusable context is reported even when appCode is
        // also missing.
        if (apiContext == null || apiContext.getActivity() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        if(TextUtils.isEmpty(appCode)) {
            return BridgeResponse.INVALID_PARAM;
        }


        if("shop".equals(appCode)) {
            // A missing appParams or an empty shopId gives error 106 before any URL is built.
            if(appParams == null || TextUtils.isEmpty(appParams.getString("shopId"))) {
                return new BridgeResponse.Error(106, "缺少必要参数:shopId");
            }
            String shopId = appParams.getString("shopId");
            StringBuilder urlStr = new StringBuilder("https://shop" + shopId + ".taobao.com?");
            // shopId is removed from the caller's appParams so it is not repeated as a query
            // entry. As a result, the monitoring below never sees shopId either.
            appParams.remove("shopId");
            if (!appParams.isEmpty()) {
                for (String key : appParams.keySet()) {
                    String value = appParams.getString(key);
                    // Keys with empty or null values are skipped. Values are appended as they
                    // stand, without URL encoding.
                    if (!TextUtils.isEmpty(value)) {
                        urlStr.append(key).append("=").append(value).append("&");
                    }
                }
            }
            // fromAppId is always appended last, so the trailing "&" left by the loop is always
            // followed by a parameter.
            urlStr.append("fromAppId").append("=").append(apiContext.getAppId());
            String url = urlStr.toString();
            // The parsed host must equal shop{shopId}.taobao.com, ignoring case. shopId "123"
            // gives host shop123.taobao.com and passes; shopId "1/x" puts the "/" into the URL,
            // the parsed host becomes "shop1", and the call returns INVALID_PARAM.
            String expectedHost = "shop" + shopId + ".taobao.com";
            String actualHost = Uri.parse(url).getHost();
            if (actualHost == null || !expectedHost.equalsIgnoreCase(actualHost)) {
                return BridgeResponse.INVALID_PARAM;
            }
            // Monitoring runs only after the host check passes, and it receives appParams without
            // shopId.
            monitorNavigateToTaobaoPage(page, appCode, appParams);
            IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
            if (routerProxy != null) {
                routerProxy.openURL(apiContext.getActivity(), new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), url, null, null);
            }
        } else {
            // Any appCode other than "shop" gets error 105, with the code echoed in the message.
            return new BridgeResponse.Error(105, "不支持的appCode:" + appCode);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Sends a monitoring event for navigateToTaobaoPage. Fixed keys go in first and every
     * appParams entry is copied after them, so a caller key named appCode, spm_ori or logkey
     * overwrites the fixed value. Any exception is logged and never reaches the bridge call.
     */
    private void monitorNavigateToTaobaoPage(Page page, String appCode, JSONObject appParams) {
        try {
            TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
            HashMap<String, String> args = new HashMap<>();
            args.put("appCode", appCode);
            args.put("spm_ori", EBizUtils.getSpm(appWrapper.getStartUrl()));
            args.put("logkey", "/mapp.guide.pdp");
            if(appParams != null && !appParams.isEmpty()) {
                for(String key : appParams.keySet()) {
                    args.put(key, appParams.getString(key));
                }
            }
            EBizUtils.monitor("TRVTbApiPage", "TRVnavigateToTaobaoPage", page.getApp().getAppId(), args);
        }catch (Exception e) {
            RVLogger.e(e.getMessage());
        }
    }
}
