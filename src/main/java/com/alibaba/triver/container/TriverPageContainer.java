/*
 * Wraps a page's render view in a root view, optionally inside a swipe-refresh layout, and
 * configures pull-down behaviour, background colour and header text style from the page's start
 * parameters. attachPage reads the start params and picks one of three refresh modes.
 * addRenderView then puts the render view into the refresh layout, or straight into the root view
 * when CommonUtils reports pull-down refresh as downgraded. Two listeners forward pull gestures to
 * the active page's render as "pullIntercept" and "firePullToRefresh" events through the app's
 * worker. They share a flag that limits pullIntercept to one send per touch. mCanPullDown and
 * mPullRefresh, set at attach time, are reused later by setCanPullDown and setBackgroundTextStyle.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContainer;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_render.view.refresh.OpenRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.ToolsRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.view.TriverPageRootView;

import java.util.HashMap;

/**
 * Triver内容容器View，主要是Page的内容view的包装
 *
 */
public class TriverPageContainer implements PageContainer {

    private static final String TAG    = "TriverPageContainer";

    /**
     * Created once in the constructor and reused across mode changes; it joins the view tree only
     * when pull-down refresh is not downgraded.
     */
    private TriverSwipeRefreshLayout mRefreshLayout;
    private Context mContext;
    private TriverPageRootView mRootView;
    private App mApp;
    /**
     * Both flags keep their field defaults (false) when setupRefreshLayout never runs, so
     * setBackgroundTextStyle then reports the page as unsupported.
     */
    private boolean mCanPullDown;
    private boolean mPullRefresh;

    public TriverPageContainer(Context context, App app) {
        mContext = context;
        mRootView = new TriverPageRootView(mContext);
        mApp = app;
        mRefreshLayout = new TriverSwipeRefreshLayout(mContext);
    }

    @Override
    public void attachPage(Page page) {
        if (page != null && page.getApp() != null) {
            // The session id joins the app id with the App object's hash code, so two App
            // instances sharing an app id get different sessions.
            page.getStartParams().putString("sessionId", "session_" + page.getApp().getAppId() + "_" + page.getApp().hashCode());
            page.getStartParams().putBoolean("isTinyApp", true);
        }

        // When downgraded, no refresh mode is configured and the pull flags keep whatever values
        // they already had.
        if (!CommonUtils.isDowngradePullDownRefresh()) {
            setupRefreshLayout(page);
        }

        // Colour and text style are applied after the refresh setup because the text style depends
        // on the flags and header that setupRefreshLayout installs.
        setupBackgroundColor(page);
        setupBackgroundTextStyle(page);
    }

    private void setupBackgroundTextStyle(Page page) {
        try {
            String backgroundTextStyle = null;
            // A non-String value throws ClassCastException, which the catch below logs instead of
            // failing the attach.
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundTextStyle")) {
                backgroundTextStyle = (String) page.getStartParams().get("backgroundTextStyle");
            }
            if (backgroundTextStyle != null) {
                setBackgroundTextStyle(backgroundTextStyle);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }
    private void setupBackgroundColor(Page page) {
        try {
            Integer backgroundColor = null;
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundColor")) {
                // ORing 0xFF into the top byte forces full opacity and overrides any alpha in the
                // value; for example 0x336699 becomes 0xFF336699. A value that isn't an Integer
                // throws and is only logged.
                backgroundColor = (0xFF << 24) | (Integer) page.getStartParams().get("backgroundColor");
            }
            if (backgroundColor != null) {
                setBackgroundColor(backgroundColor);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * Defaults are can-pull-down on and refresh off. Both true selects refresh mode; canPullDown
     * alone selects drag-only pull-down mode; canPullDown false disables pulling whatever
     * pullRefresh says.
     */
    private void setupRefreshLayout(Page page) {
        mCanPullDown = true;
        mPullRefresh = false;

        if (page.getStartParams() != null && page.getStartParams().get("pullRefresh") != null) {
            // Unboxing cast: a value that isn't a Boolean throws ClassCastException, and nothing
            // in this method catches it.
            mPullRefresh = (boolean) page.getStartParams().get("pullRefresh");
        }

        if (page.getStartParams() != null && page.getStartParams().get("canPullDown") != null) {
            mCanPullDown = (boolean) page.getStartParams().get("canPullDown");
        }

        //设置下拉刷新头
        if (mPullRefresh && mCanPullDown) {
            setupRefreshMode(page);
        } else if (mCanPullDown) {
            setupPullDownMode(page);
        } else {
            setupNoRefreshMode();
        }
    }

    /**
     * Drag-only mode: the header can be pulled, but this mode's listener has an empty onRefresh,
     * so no refresh event reaches the render.
     */
    private void setupPullDownMode(Page page) {
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setDistanceToRefresh(350);

        try {
            int pullInterceptDistance = 0;
            if (page.getStartParams() != null && page.getStartParams().get("pullInterceptDistance") != null) {
                pullInterceptDistance = page.getStartParams().getInt("pullInterceptDistance");
            }

            // The listener is installed only for a positive distance, so with the param absent or
            // 0 this mode sends no pullIntercept event.
            if (pullInterceptDistance > 0) {
                mRefreshLayout.setPullRefreshDistance(pullInterceptDistance);
                mRefreshLayout.setReachDistanceRefreshListener(reachDistancePullDownListener);
            }

        } catch (Exception e) {
            RVLogger.e("TriverPageContainer", e);
        }

        mRefreshLayout.setHeaderView(new TriverPullDownHeader(mContext));
    }

    /**
     * Pulling is disabled and distances are zeroed, but a fresh header is still set so
     * getRefresHeader stays non-null for setBackgroundTextStyle.
     */
    private void setupNoRefreshMode() {
        mRefreshLayout.enablePullRefresh(false);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setPullRefreshDistance(0);
        mRefreshLayout.setDistanceToRefresh(0);
        mRefreshLayout.setHeaderView(new TriverPullDownHeader(mContext));
    }

    /**
     * Same enable flags and refresh distance as drag-only mode; the differences are the header
     * class and a listener that also forwards refresh.
     */
    private void setupRefreshMode(Page page) {
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setDistanceToRefresh(350);

        //设置下拉刷新的头
        TriverAppWrapper appWrapper = new TriverAppWrapper(mApp);
        // Outside the fixed app group, OpenRefreshHeader is used. Inside it, tool-frame apps get
        // ToolsRefreshHeader unless their sub type is "14" or "16"; every other case gets
        // TriverRefreshHeader.
        if(!"AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            mRefreshLayout.setHeaderView(new OpenRefreshHeader(mContext));
        } else {
            if (FrameType.isTool(appWrapper.getAppFrameType())
                && !"14".equals(appWrapper.getAppSubType())
                && !"16".equals(appWrapper.getAppSubType())) {
                mRefreshLayout.setHeaderView(new ToolsRefreshHeader(mContext));
            } else {
                mRefreshLayout.setHeaderView(new TriverRefreshHeader(mContext));
            }
        }

        //设置拉伸下拉头的距离
        try {
            int pullInterceptDistance = 0;
            if (page.getStartParams() != null && page.getStartParams().get("pullInterceptDistance") != null) {
                pullInterceptDistance = page.getStartParams().getInt("pullInterceptDistance");
            }
            if (pullInterceptDistance > 0) {
                mRefreshLayout.setPullRefreshDistance(pullInterceptDistance);
            }

        } catch (Exception e) {
            RVLogger.e("TriverPageContainer", e);
        }
        // Unlike drag-only mode, the listener is set whether or not pullInterceptDistance is
        // positive, so a completed pull always forwards firePullToRefresh.
        mRefreshLayout.setReachDistanceRefreshListener(reachDistanceRefreshListener);
    }

    /**
     * Shared by both listeners: set when pullIntercept is sent and cleared on finger up, so a
     * single gesture sends at most one pullIntercept.
     */
    private boolean isEventSentOncePull = false;

    TriverSwipeRefreshLayout.OnReachDistanceRefreshListener reachDistanceRefreshListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        @Override
        public boolean onReachPullRefreshDistance() {
            try {
                if (!isEventSentOncePull) {
                    isEventSentOncePull = true;
                    Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                    // The target is the app's currently active page, not the page passed to
                    // attachPage. Failures, such as a null active page, are logged as warnings.
                    EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onMotionEventUp() {
            isEventSentOncePull = false;
        }

        @Override
        public void onRefresh() {
            try {
                Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "firePullToRefresh", null, null);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Mirrors reachDistanceRefreshListener, except that onRefresh does nothing because drag-only
     * mode must not trigger a refresh.
     */
    TriverSwipeRefreshLayout.OnReachDistanceRefreshListener reachDistancePullDownListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        @Override
        public boolean onReachPullRefreshDistance() {
            try {
                if (!isEventSentOncePull) {
                    isEventSentOncePull = true;
                    Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                    EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onMotionEventUp() {
            isEventSentOncePull = false;
        }

        @Override
        public void onRefresh() {

        }
    };

    @Override
    public void addRenderView(View view) {
        // Android throws IllegalStateException when addView gets a child that already has a
        // parent, so the view is first detached from any previous parent.
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (!CommonUtils.isDowngradePullDownRefresh()) {
            mRefreshLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The refresh layout is also detached before being re-added, so a repeated call moves
            // it back under mRootView instead of throwing.
            if (mRefreshLayout.getParent() != null && mRefreshLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)mRefreshLayout.getParent()).removeView(mRefreshLayout);
            }
            mRootView.addView(mRefreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mRootView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public ViewGroup getView() {
        return mRootView;
    }

    /**
     * Starts the refresh programmatically; restorePullToRefresh stops the indicator again.
     */
    public void startPullDownRefresh() {
        mRefreshLayout.setRefreshingWithNotify(true, true);
    }

    public void restorePullToRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Reapplies a mode using mPullRefresh from the last attach. The page is needed only to re-read
     * pullInterceptDistance.
     */
    public void setCanPullDown(boolean canPullDown, Page page) {
        if(canPullDown) {
            mCanPullDown = true;
            if(mPullRefresh) {
                setupRefreshMode(page);
            } else {
                setupPullDownMode(page);
            }
        } else {
            mCanPullDown = false;
            // A running refresh is stopped before the layout is switched to no-refresh mode.
            if(mPullRefresh) {
                restorePullToRefresh();
            }
            setupNoRefreshMode();
        }
    }

    /**
     * Colours whichever view currently hosts the render view. Returns true on success and false
     * when an IllegalArgumentException or NullPointerException was logged.
     */
    public boolean setBackgroundColor(int backgroundColor) {
        try {
            if (!CommonUtils.isDowngradePullDownRefresh()) {
                mRefreshLayout.setBackgroundColor(backgroundColor);
            } else {
                mRootView.setBackgroundColor(backgroundColor);
            }
            return true;
        } catch (IllegalArgumentException e) {
            RVLogger.e("TriverPageContainer", e);
        } catch (NullPointerException e) {
            RVLogger.e("TriverPageContainer", e);
        }
        return false;
    }

    public boolean setBackgroundColor(String backgroundColor) {
        try {
            // Color.parseColor accepts forms like "#RRGGBB", "#AARRGGBB" or a colour name, and
            // keeps any alpha given. An unknown string throws IllegalArgumentException and a null
            // throws NullPointerException; both are logged and yield false.
            return setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (IllegalArgumentException e) {
            RVLogger.e("TriverPageContainer", e);
        } catch (NullPointerException e) {
            RVLogger.e("TriverPageContainer", e);
        }
        return false;
    }

    /**
     * Returns a map with a "success" Boolean and, on failure, an "errorMsg" for the caller to
     * report. "dark" maps to the DARK header style and "light" to NORMAL; any other value,
     * including null, fails.
     */
    public HashMap setBackgroundTextStyle(String textStyle) {
        HashMap map = new HashMap();
        // Rejected only when both flags are false, so drag-only pages also accept a style change.
        if (!mCanPullDown && !mPullRefresh) {
            map.put("errorMsg", "页面不支持pullRefresh");
            map.put("success", false);
        } else if (mRefreshLayout != null && TextUtils.equals(textStyle, "dark")) {
            mRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.DARK);
            map.put("success", true);
        } else if (mRefreshLayout != null && TextUtils.equals(textStyle, "light")) {
            mRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.NORMAL);
            map.put("success", true);
        } else {
            map.put("success", false);
            map.put("errorMsg", "unknown param textStyle :" + textStyle);
        }
        return map;
    }
}
