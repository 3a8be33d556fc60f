/*
 * Runs one trace-debug session for an app: it gathers device info, opens a websocket channel to
 * the IDE, optionally starts native performance sampling and a status panel, and answers IDE
 * commands. The constructor fixes both time bases and notifies the TraceDebugPoint extension.
 * init() then opens the channel on a background executor, and the channel reports back through the
 * callback methods. onChannelConnected hands the channel to the reporter, updates the panel and
 * sends device info. onConnectClosed updates the panel, tears the session down through
 * exitTraceDebug and tells the extension to stop.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * trace debug manager
 *
 */
public class TraceDebugManager implements TraceDebugWSChannelCallback {
    private static final String TAG = "AriverTraceDebug:" + TraceDebugManager.class.getSimpleName();

    /**
     * Values of the "type" field in IDE messages, matched in parseIDECommand; any other type is
     * ignored.
     */
    private interface IdeCommand {
        String GETDEVICEINFO = "getDeviceInfo";
        String REFRESH = "refresh";
        String DISCONNECT = "disconnect";
    }

    /**
     * debug mode: trace debug or net debug
     * */
    private TraceDebugMode mTraceDebugMode;

    /**
     * Shared with the native perf monitor and the TraceDebugPoint callbacks; it receives the
     * channel only once the connection succeeds.
     */
    private TraceDataReporter mReporter;
    private TraceDebugNativePerfMonitor mNativePerfMonitor;
    /** trace debug window panel */
    private TraceDebugViewManager mViewManager;
    /**
     * Non-null means a connection has been started, so init() returns early; exitTraceDebug clears
     * it, which lets a later init() open a new one.
     */
    private TraceDebugWSChannel mChannel;
    /** app instance */
    private App mApp;
    /** open channel connect websocket addr */
    private String mWebSocketUrl;
    /** the device info which will be sent to the IDE */
    private DeviceInfo mDeviceInfo;

    /**
     * Constructor Method
     *
     * @param app
     */
    public TraceDebugManager(App app, TraceDebugMode debugMode) {
        // A null URL makes init() show the panel and build the default open-channel address.
        this(app, null, debugMode);
    }

    /**
     * Constructor Method
     *
     * @param app  application instance
     * @param reportWsUrl  open channel
     */
    public TraceDebugManager(App app, String reportWsUrl, TraceDebugMode debugMode) {
        this.mApp = app;
        this.mWebSocketUrl = reportWsUrl;
        this.mTraceDebugMode = debugMode;
        // The reporter must exist before the monitor, because the monitor sends its samples
        // through it.
        this.mReporter = new TraceDataReporter(mApp);
        this.mNativePerfMonitor = new TraceDebugNativePerfMonitor(mApp, mReporter);
        // 客户端的启动时间
        long appxStartupBaseTime = System.currentTimeMillis();
        // Both time bases start at the same wall-clock time; init() may replace the tiny-app base,
        // and initialTraceDebug may replace the appx base.
        this.mReporter.setAppxStartupBaseTime(appxStartupBaseTime);
        this.mReporter.setTinyAppStartupBaseTime(appxStartupBaseTime);
        // 回调数据回放初始化方法给小程序
        TraceDebugPoint point =
                ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        // The extension point may be absent, in which case nothing is told about the session.
        if (null != point) {
            point.onInit(mReporter, mTraceDebugMode);
        }
    }

    public TraceDataReporter getReporter(){
        return mReporter;
    }

    /**
     * Does nothing after exitTraceDebug, because that method drops the monitor reference and no
     * new one is created.
     */
    private void startNativePerfMonitor() {
        if (this.mNativePerfMonitor != null) {
            RVLogger.d(TAG, "startNativePerfMonitor...");
            this.mNativePerfMonitor.start();
        }
    }

    private void stopNativePerfMonitor() {
        if (this.mNativePerfMonitor != null) {
            RVLogger.d(TAG, "stopNativePerfMonitor...");
            this.mNativePerfMonitor.stop();
        }
    }

    /**
     * initial trace debug
     *
     * @param app
     */
    protected void init(App app, final String userAgent) {
        // Only one channel per session; repeated init calls while it is open are ignored.
        if (mChannel != null) {
            return;
        }

        // A start parameter named channelId is required: without it there is no monitor, no panel
        // and no connection.
        String channelId = BundleUtils.getString(app.getStartParams(), "channelId");
        if (TextUtils.isEmpty(channelId)){
            RVLogger.d(TAG, "init ws...channelId is null, return");
            return;
        }

        RVLogger.d(TAG, "init...");
        // 小程序启动时间点，取不到时使用客户端启动时间
        TraceDebugPoint point =
                ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        // As in the constructor, the point may be absent; the client start time is used then.
        long tinyAppStartupBaseTime = point != null ? point.getTinyAppStartupBaseTime() : 0;
        // For example, when the point is missing or returns 0, the tiny-app base falls back to the
        // client start time set in the constructor.
        if (tinyAppStartupBaseTime <= 0) {
            tinyAppStartupBaseTime = mReporter.getAppxStartupBaseTime();
        }
        mReporter.setTinyAppStartupBaseTime(tinyAppStartupBaseTime);
        RVLogger.d(TAG, "setTinyAppStartupBaseTime: " + tinyAppStartupBaseTime);
        // 普通模式：性能数据采集
        if (mTraceDebugMode == TraceDebugMode.TRACE_DEBUG) {
            // Native sampling runs only in TRACE_DEBUG mode; the other modes skip it.
            startNativePerfMonitor();
        }
        // initial device info
        prepareDeviceInfo();
        // 打开 websocket
        mChannel = new TraceDebugWSChannel(app.getAppId(), this);
        // Device info is prepared and the channel is assigned before the asynchronous connect, so
        // both are ready when onChannelConnected fires.
        final String url;
        // With an explicit URL no panel is created; mViewManager therefore exists only on the
        // default path, and later panel calls check mWebSocketUrl == null to match.
        if (mWebSocketUrl != null) {
            url = mWebSocketUrl;
        } else {
            mViewManager = new TraceDebugViewManager(app, mTraceDebugMode);
            mViewManager.showTraceDebugPanel();
            url = String.format(
                    "wss://openchannel.alipay.com/group/connect/%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s",
                    channelId, app.getAppId());
        }
        RVLogger.d(TAG, "start open channel connect, mWebSocketUrl: " + url);
        // The caller's user agent is passed to the websocket handshake as its only header.
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", userAgent);
        // Connecting runs on the URGENT executor instead of the caller's thread; a thrown
        // exception is only logged, and success or failure otherwise arrives through the channel
        // callbacks.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try{
                    RVLogger.d(TAG, "connect: " + url);
                    mChannel.connect(url, headers);
                } catch (Exception ex){
                    RVLogger.e(TAG, "trace debug connect error!", ex);
                }
            }
        });
    }

    /** 准备设备信息，发送给 IDE */
    private void prepareDeviceInfo() {
        // The app info manager is tried first, then the model attached to the app; if both are
        // null, the app fields keep whatever DeviceInfo.getDeviceInfo() supplies.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(mApp.getAppId()));
        if (appModel == null){
            appModel = mApp.getData(AppModel.class);
        }
        mDeviceInfo = DeviceInfo.getDeviceInfo();
        if (appModel != null) {
            mDeviceInfo.setAppId(appModel.getAppId());
            mDeviceInfo.setAppName(appModel.getAppInfoModel().getName());
            mDeviceInfo.setAppVersion(appModel.getAppVersion());
            mDeviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            mDeviceInfo.setPackageSize(appModel.getAppInfoModel().getPackageSize());
        }
        // 客户端启动时间
        mDeviceInfo.setStartTime(mReporter.getAppxStartupBaseTime());
        // 小程序启动时间
        mDeviceInfo.setBaseTime(mReporter.getTinyAppStartupBaseTime());
        // 小程序配置的页面数量
        AppConfigModel appConfig = mApp.getData(AppConfigModel.class);
        // The configured page count is filled in only when an AppConfigModel is attached to the
        // app.
        if (appConfig != null) {
            mDeviceInfo.setConfigPageNum(appConfig.getPages().size());
        }

        // The network type, appx version and client name/version all need an Android context, so
        // they are skipped when the app has no AppContext.
        final AppContext appContext = mApp.getAppContext();
        if (appContext != null) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                mDeviceInfo.setDevNetworkType(NetworkUtil.getDetailNetworkType(context));
                // appx version
                AppModel appxModel =
                        RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make("66666692"));
                // The appx version is set only when that app model exists and its extend infos
                // contain the appxVersion key.
                if (appxModel != null && appxModel.getExtendInfos().containsKey("appxVersion")) {
                    mDeviceInfo.setAppxVersion(appxModel.getExtendInfos().getString("appxVersion"));
                }

                // clientName, clientVersion
                String pkgName = context.getPackageName();
                // If the package lookup throws NameNotFoundException, the client name and version
                // stay unset, but the network and appx fields set above are kept.
                PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
                String appName = null;
                // The label comes from the label resource when it has one, otherwise from the
                // non-localized label; an empty result leaves the client name unchanged.
                if (info.applicationInfo.labelRes != 0) {
                    appName = context.getResources().getString(info.applicationInfo.labelRes);
                } else if (info.applicationInfo.nonLocalizedLabel != null) {
                    appName = info.applicationInfo.nonLocalizedLabel.toString();
                }
                if (!TextUtils.isEmpty(appName)) {
                    mDeviceInfo.setClientName(appName);
                }
                mDeviceInfo.setClientVersion(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        RVLogger.d(TAG, "mDeviceInfo: " + mDeviceInfo.toString());
    }

    /**
     * Replaces only the appx base in the reporter; the tiny-app base and the start time already
     * copied into mDeviceInfo are left as they are.
     */
    protected void initialTraceDebug(long initial_timestamp){
        mReporter.setAppxStartupBaseTime(initial_timestamp);
        RVLogger.d(TAG, "on initialTraceDebug, appx: " + mReporter.getAppxStartupBaseTime() + ", client: " +
                mReporter.getTinyAppStartupBaseTime());
    }

    public boolean isWSConnected() {
        // False before init, after exitTraceDebug, or while the channel reports it is not
        // connected.
        return mChannel != null && mChannel.isConnected();
    }

    /**
     * Takes effect only for the next init(); a non-null value there also suppresses the panel, and
     * exitTraceDebug resets it to null.
     */
    public void forceSetWebSocketAddr(String debugAddr) {
        RVLogger.d(TAG, "force set ws addr: " + debugAddr);
        mWebSocketUrl = debugAddr;
    }

    @Override
    public void onChannelConnected(String id) {
        RVLogger.d(TAG, "onChannelConnected id: " + id);
        // From this point the reporter sends its trace data over this channel.
        mReporter.setChannel((mChannel));
        // update panel
        if (mWebSocketUrl == null){
            // On the default path this is the panel's first toggle, which moves it from connecting
            // to connected.
            mViewManager.toggleTraceDebugPanelStatus();
        }
        // send device info
        sendDeviceInfo();
        // 回调数据回放回到小程序
        TraceDebugPoint point =
                ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (null != point) {
            point.onStart(mReporter, mTraceDebugMode);
        }
    }

    /** do clean up */
    protected void exitTraceDebug() {
        // Sampling is stopped before the channel is closed.
        RVLogger.d(TAG, "exitTraceDebug...");
        this.stopNativePerfMonitor();
        if (mChannel != null) {
            RVLogger.d(TAG, "close channel...");
            mChannel.close();
        }
        // Clearing mChannel allows a new init(); mViewManager is cleared too, so a new
        // default-path init builds a fresh panel.
        mNativePerfMonitor = null;
        mChannel = null;
        mWebSocketUrl = null;
        mViewManager = null;
    }

    @Override
    public void onConnectClosed(String id) {
        RVLogger.d(TAG, "onConnectClosed id:" + id);
        // update panel
        if (mWebSocketUrl == null && !mApp.isExited()){
            mViewManager.toggleTraceDebugPanelStatus();
        }
        exitTraceDebug();
        // 回调数据回放回到小程序
        TraceDebugPoint point =
                ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (null != point) {
            point.onStop();
        }
    }

    @Override
    public void onConnectError(String taskId, int errorCode, String errorMessage) {
        RVLogger.e(TAG, "onConnectError id:" + taskId + " ,error:" + errorCode + " ,errorMessage:" + errorMessage);
    }

    @Override
    public void onMessage(byte[] data) {
        // The bytes are decoded with the platform default charset and then handled like a text
        // message.
        onMessage(new String(data));
    }

    /** websocket on message callback, need to handle ide command like refresh etc.. */
    @Override
    public void onMessage(String message) {
        RVLogger.e(TAG, "onMessage message:" + message);
        JSONObject jsonObject = null;
        // Any exception from parsing or command dispatch, including a payload that is not a JSON
        // object, ends up in onConnectError with code 1 and an empty id, which only logs it.
        try {
            jsonObject = JSONObject.parseObject(message);
            RVLogger.d(TAG, jsonObject.toJSONString());
            parseIDECommand(jsonObject);
        } catch (Exception e) {
            onConnectError("", 1, String.format("data parse error, message=%s", message));
        }
    }

    /**
     * handle IDE command
     * include: disconnect getDeviceInfo refresh
     *
     */

    private void parseIDECommand(JSONObject msg) {
        // Messages without a type are ignored; DISCONNECT only closes the channel, and cleanup is
        // left to the close callback.
        if (msg.containsKey("type")){
            switch (msg.getString("type")){
                case IdeCommand.DISCONNECT:
                    mChannel.close();
                break;
                case IdeCommand.GETDEVICEINFO:
                    sendDeviceInfo();
                break;
                case IdeCommand.REFRESH:
                    sendNullData();
                break;
                default:
                break;
            }
        }
    }

    /**
     * for ide refresh command, send null data
     */
    private void sendNullData(){
        try {
            // A refresh message carries a null payload; any exception while sending it is printed,
            // not rethrown.
            mReporter.sendTraceMessage(TraceProtocolType.refresh, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for ide getDeviceInfo command, send device info
     */
    private void sendDeviceInfo() {
        try {
            // Sends the mDeviceInfo instance built in init(), whose fields are fixed at that
            // point; any failure is printed, not rethrown.
            mReporter.sendTraceMessage(TraceProtocolType.getDeviceInfo, mDeviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
