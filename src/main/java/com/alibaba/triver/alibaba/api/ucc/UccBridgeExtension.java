/*
 * Exposes three bridge actions, bind, trusted login and unbind for a site, on top of the
 * AliMemberSDK UCC service. Each action checks that params has a non-empty "site" and initializes
 * AliMemberSDK with the application context. Inside the init success callback it installs a token
 * data provider if none is set, then calls UccService and turns the outcome into a BridgeResponse.
 * Errors go through onFailCallback: 1108 for a missing site, 1101 for an init failure, 1199 for an
 * exception while the action runs, or the code reported by UccService. The data provider gets user
 * tokens through an RPC and reports 1109 on any failure.
 */
package com.alibaba.triver.alibaba.api.ucc;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * UccAPI
 */
public class UccBridgeExtension implements BridgeExtension {

    /**
     * Every param except "site" is passed on as a string through String.valueOf. For example,
     * {"site":"s","flag":true,"n":3} gives the bizMap {"flag":"true","n":"3"}, and a null value
     * becomes "null".
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccBind(
            @BindingApiContext ApiContext apiContext,
            @BindingRequest JSONObject params,
            @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            // "site" is cast to String, so a non-string value throws and is reported as 1199 by
            // the catch below.
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }

            final String site = (String) params.get("site");
            // Initialization runs on every call, and the bind happens only inside its success
            // callback, so the service is used only after a successful init.
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    // A provider that is already installed is kept; the default one is set only
                    // when none exists.
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }

                    Map<String, String> bizMap = new HashMap();
                    Iterator iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                        if (!TextUtils.equals("site", entry.getKey())) {
                            bizMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }

                    // The bind call receives the current activity from the api context.
                    AliMemberSDK.getService(UccService.class).bind(apiContext.getActivity(), site, bizMap, new UccCallback() {
                        @Override
                        public void onSuccess(String s, Map map) {
                            // Only a plain success response is sent; the string and map handed to
                            // onSuccess are not forwarded.
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String s, int errorCode, String message) {
                            // When the SDK gives an empty message, a fixed bind-failure text is
                            // sent instead, while the SDK's own error code is kept.
                            onFailCallback(bridgeCallback, errorCode, TextUtils.isEmpty(message) ? "绑定失败" : message);
                        }
                    });

                }

                @Override
                public void onFailure(int code, String msg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while this method runs, including the cast of "site", and
            // maps them to 1199.
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Works like uccBind but calls trustLogin, reads "site" inside the init callback and uses its
     * own fallback failure text.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccTrustLogin(
            @BindingApiContext ApiContext apiContext,
            @BindingRequest JSONObject params,
            @BindingCallback final BridgeCallback bridgeCallback) {
        try {

            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }

            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }

                    String site = (String) params.get("site");
                    Map<String, String> bizMap = new HashMap();
                    Iterator iterator = params.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                        if (!TextUtils.equals("site", entry.getKey())) {
                            bizMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }

                    AliMemberSDK.getService(UccService.class).trustLogin(apiContext.getActivity(), site, bizMap, new UccCallback() {
                        @Override
                        public void onSuccess(String s, Map map) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String s, int errorCode, String message) {
                            onFailCallback(bridgeCallback, errorCode, TextUtils.isEmpty(message) ? "免登失败" : message);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });


        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Only "site" is used; any other params are ignored, and no activity is passed to unbind.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccUnbind(
            @BindingApiContext ApiContext context,
            @BindingRequest JSONObject params,
            @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }

            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    String site = (String) params.get("site");

                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // The service is fetched after the provider check, so unbind runs with a
                    // provider in place.
                    UccService uccService = AliMemberSDK.getService(UccService.class);
                    uccService.unbind(site, new UccCallback() {
                        @Override
                        public void onSuccess(String s, Map map) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String s, int errorCode, String message) {
                            onFailCallback(bridgeCallback, errorCode, TextUtils.isEmpty(message) ? "解绑失败" : message);
                        }
                    });

                }

                @Override
                public void onFailure(int code, String msg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * When no callback is bound, the error is dropped silently.
     */
    private void onFailCallback(BridgeCallback bridgeCallback, int errorCode, String message) {
        if (bridgeCallback != null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(errorCode, message));
        }
    }

    /**
     * Public and static, and it replaces any existing provider without checking. The actions above
     * call it only when getUccDataProvider returns null.
     */
    public static void setUccDataProvider() {
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(String s, final MemberCallback<String> memberCallback) {
                // Each token request builds a new RPC for the fixed target and version, with the
                // ECODE and SESSION flags set.
                RpcRequest rpcRequest = new RpcRequest();
                rpcRequest.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                rpcRequest.version = "1.0";
                rpcRequest.NEED_ECODE = true;
                rpcRequest.NEED_SESSION = true;

                AliMemberSDK.getService(RpcService.class).remoteBusiness(rpcRequest, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        // returnValue is cast to UserTokenModel because that class is given as the
                        // response type to remoteBusiness.
                        UserTokenModel userTokenModel = (UserTokenModel) rpcResponse.returnValue;
                        if (rpcResponse != null && rpcResponse.returnValue != null) {
                            String userToken = userTokenModel.userToken;
                            if (memberCallback != null) {
                                memberCallback.onSuccess(userToken);
                            }
                        } else if (memberCallback != null) {
                            // A success without a return value is reported as failure 1109 with an
                            // empty message, the same as a system or business error.
                            memberCallback.onFailure(1109, "");
                        }
                    }

                    @Override
                    public void onSystemError(String s, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }

                    @Override
                    public void onError(String s, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }
                });
            }
        });
    }
}
