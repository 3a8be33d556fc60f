/*
 * Drives the on-screen trace-debug panel for a session. Each UI change is a prepared Runnable
 * posted to the main thread through ExecutorUtils.runOnMain. showTraceDebugPanel creates the panel
 * in a connecting state, and each toggleTraceDebugPanelStatus call then switches between connected
 * and disconnected. The disconnected state also shows a state view whose exit button closes the
 * app. The chosen TraceDebugMode selects the string resource for every state text.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;

/**
 * tracedebug window
 *
 */
public class TraceDebugViewManager {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugViewManager.class.getSimpleName();

    /**
     * True only when the app had an AppContext at construction; otherwise every public method does
     * nothing.
     */
    private volatile boolean mIsValid;
    /**
     * Set only when the show action actually runs on the main thread, not when it is posted;
     * toggles before then are ignored.
     */
    private volatile boolean mIsPanelShow;
    private volatile TraceDebugMode mTraceDebugMode;
    /**
     * switch: connection state or disconnection state.
     *
     * <p>true: connection state
     *
     * <p>false: disconnection state
     */
    private volatile boolean mConnStatus;

    private AppContext mAppContext;
    private App mApp;
    /**
     * debug window panel
     */
    private TraceDebugInfoPanelView mPanelView;
    /**
     * disconnection info panel
     */
    private TraceDebugStateView mStateView;

    /**
     * show trace debug window panel
     */
    private Runnable mShowPanelAction = new Runnable() {
        @Override
        public void run() {
            // The panel is built on the main thread from the app context and starts in the
            // connecting state.
            mPanelView = new TraceDebugInfoPanelView(mAppContext.getContext());
            // connecting
            mPanelView.setStateConnecting(R.string.tiny_trace_debug_connecting);
            mIsPanelShow = true;
        }
    };

    /**
     * 设置 debug window 为连接成功状态操作回调
     */
    private Runnable mConnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnected(getPanelTextResourceIdBy(mTraceDebugMode));
        }

        // Maps the mode to the connected-state text; a mode not listed here gives 0.
        int getPanelTextResourceIdBy(TraceDebugMode mode) {
            int textId = 0;
            switch (mode) {
                case TRACE_DEBUG:
                    textId = R.string.tiny_trace_debug_connected;
                    break;
                case NET_DEBUG:
                    textId = R.string.tiny_trace_debug_network_connected;
                    break;
                case EXPERIENCE_DEBUG:
                    textId = R.string.tiny_trace_debug_experience_connected;
                    break;
            }
            return textId;
        }
    };

    /**
     * 设置 disconnected state
     */
    private Runnable mDisconnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            //修改扫码图标状态为断开
            mPanelView.setStateConnectFailed(getPanelTextResourceIdBy(mTraceDebugMode));
            //显示断开提醒视图
            mStateView = new TraceDebugStateView(mAppContext.getContext());
            // disconnected
            mStateView.setStateText(getStateTextResourceIdBy(mTraceDebugMode));
            // The interruption view is made visible with an exit listener, so the user can close
            // the app after the connection drops.
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setExitListener(mExitAction);
        }

        // Same mapping pattern as the connected action, but with the disconnected panel texts; an
        // unlisted mode gives 0.
        int getPanelTextResourceIdBy(TraceDebugMode mode) {
            int textId = 0;
            switch (mode) {
                case TRACE_DEBUG:
                    textId = R.string.tiny_trace_debug_disconnected;
                    break;
                case NET_DEBUG:
                    textId = R.string.tiny_trace_debug_network_disconnected;
                    break;
                case EXPERIENCE_DEBUG:
                    textId = R.string.tiny_trace_debug_experience_disconnected;
                    break;
            }
            return textId;
        }

        // Text for the separate interruption view; an unlisted mode gives 0.
        int getStateTextResourceIdBy(TraceDebugMode mode) {
            int textId = 0;
            switch (mode) {
                case TRACE_DEBUG:
                    textId = R.string.tiny_trace_debug_connect_interrupt;
                    break;
                case NET_DEBUG:
                    textId = R.string.tiny_trace_debug_network_connect_interrupt;
                    break;
                case EXPERIENCE_DEBUG:
                    textId = R.string.tiny_trace_debug_experience_connect_interrupt;
                    break;
            }
            return textId;
        }
    };

    /**
     * exit app action
     */
    private View.OnClickListener mExitAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Exits the app only when it is still referenced.
            if (mApp != null) {
                mApp.exit();
            }
        }
    };

    /**
     * the constructor method
     *
     * @param app
     */
    public TraceDebugViewManager(App app, TraceDebugMode debugMode) {
        this.mApp = app;
        this.mAppContext = app.getAppContext();
        // The view manager is usable only if the app already has an AppContext at this point.
        this.mIsValid = this.mAppContext != null;
        this.mTraceDebugMode = debugMode;
    }

    /**
     * show trace debug window
     */
    public void showTraceDebugPanel() {
        if (mIsValid) {
            if (!mIsPanelShow) {
                // Posting is skipped once the show action has run, so later calls do not create a
                // second panel.
                ExecutorUtils.runOnMain(mShowPanelAction);
            }
        }
    }

    /**
     * 切换 debug window 状态
     *
     */
    public void toggleTraceDebugPanelStatus() {
        // Each call flips the state: starting from false, the first call posts the connected
        // action and the second posts the disconnected action.
        if (mIsValid && mIsPanelShow) {
            if (mAppContext == null) {
                return;
            }
            RVLogger.d(TAG, "toggleTraceDebugPanelStatus...");
            if (!mConnStatus) {
                ExecutorUtils.runOnMain(mConnectedPanelAction);
            } else {
                ExecutorUtils.runOnMain(mDisconnectedPanelAction);
            }
            // The flag flips right after posting, before the posted action has run on the main
            // thread.
            mConnStatus = !mConnStatus;
        }
    }
}
