/*
 * Runs the lifecycle of one debug-tools session bound to an app. install builds the shared
 * RVToolsContext. In NETWORK mode it first fetches a WebSocket URL, connects synchronously, starts
 * a RequestDispatcher and a Heartbeat over that socket, sets up the core bridge and mock tools,
 * and then handshakes; other modes set up only the core. initCore passes mApp as it stands at
 * install time, so bindApp must come first for the bridge to be given the app. bindActivity
 * supplies the activity used for toasts. uninstall tears down the core and then the network.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsBridgeHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

@Keep
public class DefaultRVToolsManagerImpl implements RVToolsManager {
    private static final String TAG = "RVTools_RVToolsManager";
    private App mApp;
    private WeakReference<Page> mCurrentPage;
    private RVToolsContext mRVToolsContext;
    private RequestDispatcher mRequestDispatcher;
    private Heartbeat mHeartbeat;
    private WeakReference<Activity> mAttachedActivity;
    /**
     * Main-looper handler that showToast uses to move a toast onto the UI thread when it is called
     * from a worker thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private WebSocketWrapper mWebSocketWrapper;
    private RVToolsBridgeHelper mRVToolsBridgeHelper;
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;
    private MockTools mMockTools;

    @Override
    public RVToolsManager install(RVToolsStartParam param) {
        RVLogger.d(TAG, "begin install");

        mAppLifeCycleManager = new RVToolsAppLifeCycleManagerImpl();
        mRVToolsContext = new RVToolsContext();
        mRVToolsContext.setRVToolsStartParam(param);

        // NETWORK order matters: initNetWork creates the socket and dispatcher that the handshake
        // needs. Any failure along the way throws a RuntimeException out of install.
        switch (param.getStartMode()) {
            case NETWORK:
                initNetWork(param);
                initCore();
                HandshakeResponse handshakeResponse = requestHandleShake(param);
                // The device id is stored only when the server echoes the same app id, compared
                // case-insensitively; otherwise the network config is left without a device id.
                if (param.getCurrentAppId().equalsIgnoreCase(handshakeResponse.getAppId())) {
                    mRVToolsContext.getNetWorkConfig().setDeviceId(handshakeResponse.getDeviceId());
                }
                break;
            // Non-network modes never create a dispatcher or socket. getWebSocketWrapper then
            // returns null, and dispatchOperationMessage does nothing.
            default:
                initCore();
        }
        return this;
    }


    @Override
    public RVToolsManager bindApp(App app) {
        // App-level extensions (blank screen, app lifecycle) and the Page-level page-lifecycle
        // extension are all registered through the bound app's registry.
        mApp = app;

        // 注册小真探框架相关扩展点的 App 及 Page 级别的扩展
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class, App.class);
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);

        return this;
    }

    @Override
    public RVToolsManager bindActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public Activity getBindActivity() {
        // Expects bindActivity to have been called first, because the reference is read without a
        // check.
        return mAttachedActivity.get();
    }

    @Override
    public void uninstall() {
        RVLogger.d(TAG, "uninstall tools");
        try {
            // The core is torn down first, and the network only in NETWORK mode. Any Throwable is
            // logged and swallowed, so uninstall does not throw.
            unInitCore();
            //网络模式
            if (mRVToolsContext.isNetWorkMode()) {
                unInitNetWork();
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "uninstall found error", t);
        }

    }

    @Override
    public void dispatchOperationMessage(OperationRequest request) {
        // With no dispatcher (outside NETWORK mode, or before install), the request is dropped
        // silently.
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest request, long delay) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request, delay);
        }
    }

    @Override
    public RVToolsContext getContext() {
        return mRVToolsContext;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return mWebSocketWrapper;
    }

    @Override
    public RVToolsStartMode getStartMode() {
        return mRVToolsContext.getRVToolsStartParam().getStartMode();
    }

    @Override
    public Role getRole() {
        return mRVToolsContext.getRVToolsStartParam().getRole();
    }

    @Override
    public String getCurrentAppId() {
        return mRVToolsContext.getRVToolsStartParam().getCurrentAppId();
    }

    @Nullable
    @Override
    public Page getCurrentPage() {
        // Uses the same lock as setPage. Once setPage has run, the weak reference is always used,
        // even if it has been cleared, so the result can be null rather than the app's active
        // page.
        synchronized (this) {
            if (mCurrentPage != null) {
                return mCurrentPage.get();
            } else {
                return mApp.getActivePage();
            }
        }
    }

    @NotNull
    @Override
    public String getCurrentPageUrl() {
        // For example, with app id "123": no page gives "123_null_page", and a page with an empty
        // URI gives "123_empty_page_uri". Otherwise the result is whatever UrlUtils.getHash
        // extracts from the page URI.
        String appId = getCurrentAppId();

        Page currentPage = getCurrentPage();
        if (currentPage == null) {
            RVLogger.d(TAG, "null page");
            return appId + "_null_page";
        }

        String uri = currentPage.getPageURI();
        if (TextUtils.isEmpty(uri)) {
            RVLogger.d(TAG, "empty page uri");
            return appId + "_empty_page_uri";
        }

        return UrlUtils.getHash(uri);
    }

    @Override
    public void setPage(Page page) {
        synchronized (this) {
            mCurrentPage = new WeakReference<>(page);
        }
    }

    /**
     * 委托重启App
     */
    @Override
    public void restartApp() {
        // 初始化未完成时忽略重启
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "init processing, ignore restart command");
            return;
        }

        // Restarts with the app's own current start params. This does nothing when no app is
        // bound.
        if (mApp != null) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    /**
     * Swaps the app's native bridge for the tools bridge and installs the mock tools; unInitCore
     * reverses both.
     */
    private void initCore() {
        mRVToolsBridgeHelper = new RVToolsBridgeHelper();
        mRVToolsBridgeHelper.replaceNativeBridge(mApp);

        mMockTools = new MockTools();
        mMockTools.install();
    }

    private void unInitCore() {
        // Assumes initCore has run, since both helpers are used without checks.
        mRVToolsBridgeHelper.resetNativeBridge(mApp);
        mMockTools.uninstall();
    }

    private void initNetWork(RVToolsStartParam rvToolsStartParam) {
        /// 获取webSocketUrl
        String webSocketUrl = requestWebSocketUrl(rvToolsStartParam);

        // requestWebSocketUrl turns any fetch error into "". Together with isEmpty covering null,
        // this single check catches every failed or blank URL.
        if (TextUtils.isEmpty(webSocketUrl)) {
            showToast("获取Websocket Server Url失败", Toast.LENGTH_LONG);
            throw new RuntimeException("webSocketUrl=null");
        }

        // The URL is recorded on the context before connecting, so it stays set even if the
        // connection then fails.
        RVToolsNetWorkConfig rvToolsNetWorkConfig = new RVToolsNetWorkConfig();
        rvToolsNetWorkConfig.setWebSocketUrl(webSocketUrl);
        mRVToolsContext.setNetWorkConfig(rvToolsNetWorkConfig);

        //开始长连接模式
        mWebSocketWrapper = new WebSocketWrapper(rvToolsStartParam.getCurrentAppId());
        try {
            // Blocks the calling thread until the connect attempt finishes. An IOException shows a
            // toast and rethrows. A connection that reports not open also throws, but without a
            // toast.
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (IOException e) {
            showToast("连接服务端失败", Toast.LENGTH_LONG);
            RVLogger.e(TAG, e.getMessage(), e);
            throw new RuntimeException("connect web socket server failed");
        }
        if (!mWebSocketWrapper.isConnectionOpened()) {
            throw new RuntimeException("connect web socket server failed");
        }
        RVLogger.d(TAG, "connectSync finish");
        // The dispatcher sends over this socket, and the heartbeat schedules its first run one
        // interval after start.
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
        //心跳发送
        mHeartbeat = new Heartbeat(mRequestDispatcher);
        mHeartbeat.startHeartbeat();
        // Heartbeat replies are only logged. When the socket closes, the pending heartbeat run is
        // removed from the dispatcher.
        mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper wrapper, String message) {
                RVLogger.d(TAG, "receive ide heartbeat response: " + message);
            }

            @Override
            public boolean needKeep() {
                return true;
            }

            @Override
            public void onWebSocketClose() {
                if (mHeartbeat != null) {
                    RVLogger.d(TAG, "terminate heartbeat");
                    mHeartbeat.terminateHeartbeat();
                }
            }
        });
    }

    private void unInitNetWork() {
        // Each part is null-checked because initNetWork may have thrown partway through, leaving
        // later fields unset.
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }

        if (mHeartbeat != null) {
            mHeartbeat.terminateHeartbeat();
        }

        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }

    private HandshakeResponse requestHandleShake(RVToolsStartParam rvToolsStartParam) {
        // Waits up to 3000 ms for a reply. A null result (timeout or failure) shows a toast,
        // uninstalls the partly built session and then throws.
        HandshakeResponse handshakeResponse = ConnectHelper.requestHandshakeSync(mWebSocketWrapper, new HandshakeRequest(rvToolsStartParam.getCurrentAppId()), 3000L);
        if (null == handshakeResponse) {
            showToast("握手失败", Toast.LENGTH_LONG);
            uninstall();
            throw new RuntimeException("handshakeResponse = null");
        }
        return handshakeResponse;
    }

    private String requestWebSocketUrl(RVToolsStartParam rvToolsStartParam) {
        // The fetcher is chosen from the launch bundle's startParams.
        WebSocketInfoFetcher webSocketInfoFetcher = WebSocketInfoFetcherFactory.createWebSocketInfoFetcher(rvToolsStartParam.getTinyAppStartClientBundle().startParams);
        String webSocketUrl;
        try {
            RVLogger.d(TAG,"request WebSocket Server Url begin");
            webSocketUrl = webSocketInfoFetcher.fetchWebSocketInfo().getWebSocketUrl();
            RVLogger.d(TAG,"request WebSocket Server Url finished, url= " + webSocketUrl);
        } catch (Throwable e) {
            RVLogger.e(TAG, "init failed: ", e);
            // Any Throwable, including an NPE from a null info object, collapses to "" and is left
            // to initNetWork's empty check.
            webSocketUrl = "";
        }
        return webSocketUrl;
    }

    private void showToast(final String text, final int duration) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // If the bound activity has already been collected, the toast is dropped silently.
                if (mAttachedActivity.get() != null) {
                    Toast.makeText(mAttachedActivity.get(), text, duration).show();
                }
            }
        };
        // Runs inline when already on the UI thread, and otherwise posts to the main looper.
        if (RVToolsCommonUtil.isUiThread()) {
            task.run();
        } else {
            mUiHandler.post(task);
        }
    }
}
