/*
 * Exposes follow-related JS bridge calls for a mini program: follow, unfollow, show or hide a
 * follow bar, and check follow status. Each call looks up IFollowProxy through RVProxy, wraps the
 * page's App in a TriverAppWrapper where it needs one, and turns the proxy's IFollowListener
 * callbacks into bridge responses. Successes become SUCCESS, or an isFollowed value for the status
 * check; failures carry the proxy's error code parsed as an integer, falling back to code 5 when
 * it does not parse. All calls except hideFollowBar answer UNKNOWN_ERROR at once when the page has
 * no App.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; both lifecycle hooks are empty and permit() returns null, so no permission is
 * declared by this extension.
 */
public class AliMiniProgramBridgeExtension implements BridgeExtension {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Runs on the network executor; the response is sent only from the listener, so the JS side
     * gets no answer until the proxy calls back.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void followMiniProgram(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                                  @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // A title bar is passed only when the page's title bar is a TriverTitleBar, unwrapped to
        // its inner ITitleBar; any other title bar leaves this null.
        ITitleBar iTitleBar = null;
        if (page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            iTitleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        }
        // Without start params, a null URL goes to getSpm together with the activity.
        String oriUrl = page.getApp().getStartParams() != null ?
                page.getApp().getStartParams().getString("ori_url") : null;
        RVProxy.get(IFollowProxy.class).doFollow(new TriverAppWrapper(page.getApp()),
                CommonUtils.getSpm(apiContext.getActivity(), oriUrl), iTitleBar, new IFollowProxy.IFollowListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (bridgeCallback != null) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        }
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // Example: errCode "1001" yields error 1001 with errMsg; a non-numeric
                        // code such as "timeout", or a null code, makes parseInt throw
                        // NumberFormatException and the response falls back to code 5.
                        try {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt
                                        (errCode), errMsg));
                            }
                        } catch (NumberFormatException ne) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.newError
                                        (5, errMsg));
                            }
                        }
                    }
                });
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void unFollowMiniProgram(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                                    @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        ITitleBar iTitleBar = null;
        if (page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            iTitleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        }
        // Same flow as followMiniProgram, but unFollow takes no spm argument.
        RVProxy.get(IFollowProxy.class).unFollow(new TriverAppWrapper(page.getApp()), iTitleBar, new
                IFollowProxy.IFollowListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (bridgeCallback != null) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        }
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // Error codes are translated exactly as in followMiniProgram, including
                        // the fallback to 5.
                        try {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt
                                        (errCode), errMsg));
                            }
                        } catch (NumberFormatException ne) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.newError
                                        (5, errMsg));
                            }
                        }
                    }
                });
    }

    /**
     * Runs on the UI executor, since the bar is shown on the activity.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showFollowBar(@BindingParam("text") String text, @BindingNode(Page.class) Page page,
                              @BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback
                                      bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Counts every show request once, tagged with the app id when an ApiContext is present and
        // with null otherwise.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TRVFollowBarPage", "showFollowBar", 1, apiContext != null ? apiContext.getAppId() : null);
        TriverAppWrapper triverAppWrapper = new TriverAppWrapper(page.getApp());
        HashMap<String, Object> followActionMap = new HashMap<>();
        followActionMap.put("text", text);
        // isFavored is read synchronously from the proxy and handed to the bar inside the same
        // action map.
        followActionMap.put("isFavored", RVProxy.get(IFollowProxy.class).isFavored(triverAppWrapper));
        TabBar tabBar = page.getApp().getAppContext().getTabBar();
        // The tab-bar keys are added only when a tab bar exists and is showing; otherwise the map
        // lacks both keys rather than holding false or zero.
        if (tabBar != null && tabBar.isShowing()) {
            followActionMap.put("isTabBarShow", true);
            // The height comes back as a MeasureSpec, so getSize strips the mode bits and keeps
            // the pixel size; an EXACTLY spec of 150 yields 150.
            followActionMap.put("tabBarHeight", View.MeasureSpec.getSize(page.getApp().getAppContext()
                    .getViewSpecProvider().getTabBarHeightSpec()));
        }
        String oriUrl = page.getApp().getStartParams() != null ?
                page.getApp().getStartParams().getString("ori_url") : null;
        followActionMap.put("spm", CommonUtils.getSpm(apiContext.getActivity(), oriUrl));
        // The activity, the internal view and the assembled map go to the proxy, which reports the
        // outcome through the listener.
        RVProxy.get(IFollowProxy.class).showFollowBar(apiContext.getActivity(), triverAppWrapper, apiContext.getInternalView
                (), followActionMap, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object result) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // Same code translation as the other calls: a numeric errCode is passed through,
                // anything else becomes 5.
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError
                            (Integer.parseInt(errCode), errMsg));

                } catch (NumberFormatException ne) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errMsg));
                }
            }
        });
    }

    /**
     * Needs no App: an empty action map is passed and the outcome is relayed like the other calls.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void hideFollowBar(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                              @BindingCallback final BridgeCallback bridgeCallback) {
        HashMap<String, Object> followAction = new HashMap<>();
        RVProxy.get(IFollowProxy.class).hideFollowBar(followAction, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object result) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError
                            (Integer.parseInt(errCode), errMsg));
                } catch (NumberFormatException ne) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errMsg));
                }

            }
        });
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void checkMiniProgramFollowStatus(@BindingNode(Page.class) Page page,
                                             @BindingApiContext ApiContext apiContext,
                                             @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // The listener is typed to Boolean, so the success value reaches JS under the key
        // isFollowed.
        RVProxy.get(IFollowProxy.class).checkFollowStatus(new TriverAppWrapper(page.getApp()), new IFollowProxy
                .IFollowListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newValue("isFollowed", result));
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // Failures map to numeric codes as in followMiniProgram.
                try {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt
                                (errCode), errMsg));
                    }
                } catch (NumberFormatException ne) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError
                                (5, errMsg));
                    }
                }
            }
        });
    }

    @Override
    public Permission permit() {
        return null;
    }
}
