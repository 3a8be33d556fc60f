/*
 * Configures a long list of SDKs at application start-up from one lazily created singleton. That
 * singleton holds shared state: the Application, channel, user nick and an Mtop instance. Callers
 * first pass the application to setAppContext, usually call setChannel and updateUser, and then
 * call the init methods; every init reads appContext, so calling one earlier throws. Most methods
 * read the app key and UC key from manifest meta-data through readMetaValue and the version name
 * through readVersionName, so the SDKs receive the same identifiers. Channel and nick are copied
 * when each init runs, so later changes reach only code that reads them again, such as UT's
 * channel callback or the pushes in updateUser.
 */
package com.lanvevio.android.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.taobao.windvane.WindVaneSDK
import android.taobao.windvane.config.EnvEnum
import android.taobao.windvane.config.WVAppParams
import android.taobao.windvane.extra.config.TBConfigManager
import android.taobao.windvane.extra.jsbridge.TBJsApiManager
import android.taobao.windvane.file.WVFileUtils
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVJsBridge
import android.taobao.windvane.jsbridge.WVPluginManager
import android.taobao.windvane.jsbridge.api.WVAPI
import android.taobao.windvane.packageapp.WVPackageAppConfig
import android.taobao.windvane.packageapp.WVPackageAppManager
import android.taobao.windvane.packageapp.WVPackageAppService

import anet.channel.e_2
import anet.channel.entity.ENV
import anet.channel.k_2

import com.ali.user.mobile.common.api.AliUserLogin
import com.ali.user.open.core.AliMemberSDK
import com.ali.user.open.core.config.ConfigManager
import com.ali.user.open.core.config.Environment
import com.alibaba.aliweex.AliWXSDKEngine
import com.alibaba.aliweex.AliWeex
import com.alibaba.aliweex.IConfigAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.ha.adapter.AliHaAdapter
import com.alibaba.ha.adapter.AliHaConfig
import com.alibaba.ha.adapter.Plugin
import com.alibaba.motu.crashreporter.MotuCrashReporter
import com.alibaba.motu.crashreporter.ReporterConfigure
import com.alibaba.motu.tbrest.SendService
import com.alibaba.triver.TRiverSDK
import com.lanvevio.android.agoo.AgooManager
import com.lanvevio.android.security.SecurityCenter
import com.lanvevio.android.service.ICoreService
import com.ta.audid.utils.UmidUtils
import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.android.sso.v2.launch.ui.GuideFragment
import com.taobao.login4android.Login
import com.taobao.login4android.constants.LoginEnvType
import com.taobao.monitor.adapter.SimpleApmInitiator
import com.taobao.orange.OConfig
import com.taobao.orange.OConstant
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLogInitializer
import com.taobao.tao.remotebusiness.login.RemoteLogin
import com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent
import com.taobao.tlog.remote.TLogSwitchService
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.adapter.IWXImgLoaderAdapter
import com.taobao.weex.common.WXModule
import com.tmall.wireless.disguiser.TMDisguiser
import com.uc.webview.export.extension.UCCore
import com.uploader.a.m
import com.ut.mini.IUTApplication
import com.ut.mini.UTAnalytics
import com.ut.mini.core.sign.IUTRequestAuthentication
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication
import com.ut.mini.crashhandler.IUTCrashCaughtListner

import java.util.HashMap
import java.util.concurrent.Callable

import mtopsdk.mtop.domain.EnvModeEnum
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopSetting

/**
 * just call init*() in application’s onCreate in order
 */
class AppSdkInitializer private constructor() {

    /**
     * These are meta-data key names, not values; readMetaValue looks them up in the application's
     * manifest meta-data.
     */
    private val appKeyMetaName = "APP_KEY"
    private val ucAppKeyMetaName = "UC_RELEASE_APP_KEY"
    private val ttidAppNameMetaName = "TTID_APP_NAME"
    /**
     * lateinit: every init method reads it, so any of them called before setAppContext throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Application
    /**
     * Stays null until setChannel runs; it is copied into each SDK config when that init runs, and
     * getTTID builds on it.
     */
    private var channel: String? = null
    /**
     * Set only by updateUser; initAliHa and initMotuCrash copy it, so calling updateUser first
     * gives those SDKs the nick.
     */
    private var userNick: String? = null
    /**
     * Assigned only by initMTOP; getMtopInstance creates it on first use if it is still null.
     */
    private var mtopInstance: Mtop? = null
    /**
     * Returns the meta-data key name, not the app key value stored under it.
     */
    fun getAppKeyName(): String {
        return appKeyMetaName
    }
    /**
     * set channel name
     *
     * @param channel channel name, call setChannel before each sdk's initing
     */
    fun setChannel(channel: String) {
        this.channel = channel
    }

    /**
     * update user
     *
     * @param userNick user name
     */
    fun updateUser(userNick: String?, userId: String?) {
        this.userNick = userNick
        // The nick is pushed at once to the high-availability adapter and the crash reporter,
        // besides being stored for later init calls.
        AliHaAdapter.getInstance().updateUserNick(this.userNick)
        MotuCrashReporter.getInstance().setUserNick(this.userNick)
        /**
         * 如果有用户信息，设置用户账号，登录接口
         */
        UTAnalytics.getInstance().updateUserAccount(userNick, userId)
    }

    /**
     * initialise appContext
     *
     * @param context set application
     */
    fun setAppContext(context: Application) {
        this.appContext = context
    }


    /**
     * 安全包初始化
     */
    fun initSecurity() {
        SecurityCenter.initialize(appContext)
    }

    /**
     * 初始化 UT 统计
     */
    fun initUTAnalytics() {
        // The callback object reads the version, channel and app key whenever UT asks, so a
        // channel set after this call is still reported; a null channel is reported as "".
        UTAnalytics.getInstance().setAppApplicationInstance(appContext, object : IUTApplication {
            override fun getUTAppVersion(): String {
                return readVersionName(appContext)
            }

            override fun getUTChannel(): String {
                return if (channel != null) channel as String else ""
            }

            override fun getUTRequestAuthInstance(): IUTRequestAuthentication {
                return UTSecuritySDKRequestAuthentication(readMetaValue(
                    appContext, appKeyMetaName))
            }

            override fun isUTLogEnable(): Boolean {
                return false
            }

            override fun isAliyunOsSystem(): Boolean {
                return false
            }

            // UT gets no crash listener, and the next override disables its crash handler.
            override fun getUTCrashCraughtListener(): IUTCrashCaughtListner? {
                return null
            }

            override fun isUTCrashHandlerDisable(): Boolean {
                return true
            }
        })
        //Disable Analytics UT autoPageTracker function
        UTAnalytics.getInstance().turnOffAutoPageTrack()
    }

    /**
     * init Orange
     */
    fun initOrange() {
        // Environment, server type and update mode are passed as enum ordinals because the builder
        // takes ints.
        val orangeConfig = OConfig.Builder()
            .setAppKey(readMetaValue(appContext, appKeyMetaName))
            .setAppVersion(readVersionName(appContext))
            .setEnv(OConstant.ENV.ONLINE.ordinal)
            .setServerType(OConstant.SERVER.TAOBAO.ordinal) //tb service :OConstant.SERVER.TAOBAO.ordinal
            .setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal)
            .setTime(0) //milliseconds
            .build()
        val orange = OrangeConfig.getInstance()
        orange.init(appContext, orangeConfig)

        //sync configuration right now
        OrangeConfig.getInstance().forceCheckUpdate()
    }

    fun initACCS() {
        // The debug flag comes from the ICoreService that ARouter resolves, so ARouter must be set
        // up and that service registered before this runs.
        val openDebugMode = ARouter.getInstance().navigation(ICoreService::class.java).isDebug()
        // Debug picks environment 1 and release picks 0; the same value goes to setConfigEnv
        // below, so the client environment and the config environment match.
        ACCSClient.setEnvironment(appContext,
            if (openDebugMode) 1 else 0)

        val config = AccsClientConfig.Builder()
            .setAppKey(readMetaValue(appContext, appKeyMetaName))
            .setConfigEnv(if (openDebugMode) 1 else 0)
            .setTag("default")
            .build()
        ACCSClient.init(appContext, config)
    }

    /**
     * 初始化 Agoo
     */
    fun initAgoo() {
        // The manager receives appContext through with() before init, which gets the manifest app
        // key.
        AgooManager.instance
            .with(appContext)
            .init(readMetaValue(appContext, appKeyMetaName))

    }

    /**
     *  init Uploader
     */
    fun initUploader() {
        m.a(appContext)
        // The app key is read once and passed in three calls whose first arguments are 0, 2 and 1,
        // in that order.
        val appKey = readMetaValue(appContext, appKeyMetaName)
        m.a(0, appKey)
        m.a(2, appKey)
        m.a(1, appKey)

        val e = com.uploader.b.c(appContext)
        e.a(0)
        m.a(com.uploader.b.a_2(appContext, e))

    }

    fun initAliHa(rsaKey: String, bootActivity: String) {
        // Log-service settings and the caller's RSA key are applied before either start call
        // below.
        AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log")
        AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug")
        TLogInitializer.getInstance().changeRsaPublishKey(rsaKey)

        if (true) {
            val configBuilder = AliHaConfig()
            configBuilder.isAliyunos = false
            configBuilder.appKey = readMetaValue(appContext, appKeyMetaName)
            configBuilder.userNick = userNick
            configBuilder.channel = channel
            configBuilder.appVersion = readVersionName(appContext)
            configBuilder.application = appContext
            configBuilder.context = appContext
            // The first start runs with only the crash reporter plugin; bootActivity then becomes
            // the single boot path, stamped with the current time.
            AliHaAdapter.getInstance()
                .startWithPlugin(configBuilder, Plugin.crashreporter)
            AliHaAdapter.getInstance().telescopeService.setBootPath(arrayOf(bootActivity),
                System.currentTimeMillis())
            // Once the boot path is recorded, the crash reporter, UT and online-monitor plugins
            // are removed, and a second config with the same fields is then passed to start().
            AliHaAdapter.getInstance().removePugin(Plugin.crashreporter)
            AliHaAdapter.getInstance().removePugin(Plugin.ut)
            AliHaAdapter.getInstance().removePugin(Plugin.onlineMonitor)
        }
        val configBuilder = AliHaConfig()
        configBuilder.isAliyunos = false
        configBuilder.appKey = readMetaValue(appContext, appKeyMetaName)
        configBuilder.userNick = userNick
        configBuilder.channel = channel
        configBuilder.appVersion = readVersionName(appContext)
        configBuilder.application = appContext
        configBuilder.context = appContext
        AliHaAdapter.getInstance().start(configBuilder)

        // The TLog switch service is initialized last, after the adapter has been started.
        TLogSwitchService.init(appContext)
    }

    /**
     * 初始化 Motu 崩溃收集
     */
    fun initMotuCrash() {

        val reportConfigure = ReporterConfigure()
        reportConfigure.isEnableDebug = false
        reportConfigure.isEnableDumpSysLog = true
        reportConfigure.isEnableDumpRadioLog = true
        reportConfigure.isEnableDumpEventsLog = true
        reportConfigure.isEnableCatchANRException = true
        reportConfigure.isEnableANRMainThreadOnly = true
        reportConfigure.isEnableDumpAllThread = true
        reportConfigure.enableDeduplication = false
        reportConfigure.isCloseMainLooperSampling = true

        // The first id is the app key plus "@android" (key "12345" gives "12345@android") and the
        // second is the bare key; a null channel or nick is passed through as null.
        MotuCrashReporter.getInstance()
            .enable(appContext,
                readMetaValue(appContext, appKeyMetaName) + "@android",
                readMetaValue(appContext, appKeyMetaName),
                readVersionName(appContext),
                channel,
                userNick,
                reportConfigure)

        // The nick is set again after enable; it is null if updateUser has not run yet.
        MotuCrashReporter.getInstance().setUserNick(userNick)
    }

    /**
     * 初始化 wind vane
     */
    fun initWindVane(tag: String,
        authority: String,
        clazz: Class<out WVApiPlugin>,
        meiJSBridgeClazz: Class<out WVApiPlugin>) {

        val windVaneInitParams = WVAppParams()      //初始化参数项的包装对象
        windVaneInitParams.appKey = readMetaValue(appContext, appKeyMetaName)
        windVaneInitParams.appTag = tag
        windVaneInitParams.appVersion = readVersionName(appContext)
        // The UC key is read from UC_RELEASE_APP_KEY and supplied twice in the array.
        windVaneInitParams.ucsdkappkeySec =
            arrayOf(readMetaValue(appContext, ucAppKeyMetaName),
                readMetaValue(appContext, ucAppKeyMetaName))
        // The ONLINE environment is set before WindVaneSDK.init, so init runs against it.
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE)

        WindVaneSDK.init(appContext, windVaneInitParams)

        // Hybrid 核心模板的初始化动作
        WVJsBridge.getInstance().init()

        /*
        * 初始化 API，重要。
        * */
        WVAPI.setup()

        /**
        * 使用外部传入的 App 的 authority
        * */
        WVFileUtils.setAuthority(authority)

        /**
         * 初始化离线模块
         */
        WVPackageAppService.registerWvPackageAppConfig(WVPackageAppConfig())
        val mgr = WVPackageAppManager.getInstance()
        // The package-app manager is initialized only after its config is registered on the line
        // above.
        mgr.init(appContext, true)

        TBJsApiManager.initJsApi()
        TBConfigManager.getInstance().init(appContext)

        // The caller's image-preview class is registered under "WVUIImagepreview" and its bridge
        // class under "MeiJSBridge".
        WVPluginManager.registerPlugin("WVUIImagepreview", clazz)
        WVPluginManager.registerPlugin("MeiJSBridge", meiJSBridgeClazz)
        // These aliases send JS calls to Base.openWindow and Base.openBrowser to the methods of
        // the same name on the MeiJSBridge plugin.
        WVPluginManager.registerAlias("Base", "openWindow", "MeiJSBridge",
            "openWindow")
        WVPluginManager.registerAlias("Base", "openBrowser", "MeiJSBridge",
            "openBrowser")

        /*Uploader 初始化*/
        m.a(appContext)
        // This repeats the uploader calls of initUploader, but the app key call here uses only the
        // first argument 0.
        val appKey = readMetaValue(appContext, appKeyMetaName)
        m.a(0, appKey)

        val e = com.uploader.b.c(appContext)
        e.a(0)
        m.a(com.uploader.b.a_2(appContext, e))

    }

    /**
     * 初始化 UC 内核，仅在 wifi 下下载内核
     */
    fun initUCCore() {
        // The UC key is read once and passed twice through provided_keys.
        val ucAppKey = readMetaValue(appContext, ucAppKeyMetaName)

        UCCore.setup("CONTEXT", appContext)
            .setup("MULTI_CORE_TYPE", true)
            .setup("SYSTEM_WEBVIEW", false)
            .setup("AC", true)
            .setup("VERIFY_POLICY", 1073741871)
            .setup("delete_core", 63)
            .setup("WEBVIEW_POLICY", 2)
            .setup("init_setup_thread", true)
            .setup("VIDEO_AC", true)
            .setup("loadPolicy", "SPECIFIED_ONLY")
            .setup("provided_keys", arrayOf(ucAppKey, ucAppKey))
            .setup("wait_fallback_sys", 4000)
            .setup("ucmUpdUrl",
                "https://cdn.app-vendor.example/application/uc-core/libkernelu4_zip_uc_Build180126175205.zip")
            .setup("dlChecker", Callable<Boolean> {
                // UCCore evaluates this Callable when it checks a download, so each check sees the
                // Wi-Fi state at that moment rather than the state at setup.
                isWifiConnected(appContext)
            })
            .start()
    }

    /**
     * 初始化 Ali Weex
     */
    fun initAliWeex(img: IWXImgLoaderAdapter,
        config: IConfigAdapter,
        moduleClazz: Class<out WXModule>) {
        // The installation id names a separate Mtop instance, apart from "INNER"; its key indices
        // are set before Mtop.instance creates it.
        MtopSetting.setAppKeyIndex(InstallationId.getInstallationId(appContext),
            0,
            2)
        // This local val shadows the field, so getMtopInstance never returns this instance.
        val mtopInstance =
            Mtop.instance(InstallationId.getInstallationId(appContext), appContext)
        mtopInstance.logSwitch(true)

        // Any Throwable during Weex setup, errors included, is printed and swallowed so start-up
        // continues; registrations after the failing call are then skipped.
        try {
            val weexAdapter = AliWeex.getInstance()
            weexAdapter.initWithConfig(appContext as Application,
                AliWeex.Config.Builder()
                    .setShareModuleAdapter(null)
                    .setUserModuleAdapter(null)
                    .setEventModuleAdapter(null)
                    .setImgLoaderAdapter(img)
                    .setConfigAdapter(config)
                    .build())

            AliWXSDKEngine.initSDKEngine()
            // moduleClazz is exposed to Weex under the module name "appClient", and the live video
            // component is registered as "video".
            WXSDKEngine.registerModule("appClient", moduleClazz)
            //注册扩展组件
            WXSDKEngine.registerComponent("video", TBLiveWeexVideoComponent::class.java)

        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun initAPM() {

        // Uses the same "<appKey>@android" id pattern as the crash reporter, with "release" as the
        // last argument.
        SendService.getInstance()
            .init(appContext,
                readMetaValue(appContext, appKeyMetaName) + "@android",
                readMetaValue(appContext, appKeyMetaName),
                readVersionName(appContext),
                channel,
                "release")

        // A null UMID token or null channel becomes "", because the map's value type Any does not
        // accept null.
        val userInfo = HashMap<String,Any>()
        userInfo["deviceId"] = UmidUtils.getUmidToken(appContext) ?: ""
        userInfo["onlineAppKey"] = readMetaValue(appContext, appKeyMetaName)
        userInfo["appVersion"] = readVersionName(appContext)
        userInfo["channel"] = channel ?: ""
        SimpleApmInitiator().init(appContext, userInfo)
    }

    /**
     * 初始化 Network
     */
    fun initNetwork() {
        // getTTID builds the TTID from the current channel, so setChannel should already have run.
        e_2.b(getTTID())
        k_2.a(appContext,
            readMetaValue(appContext, appKeyMetaName),
            ENV.ONLINE)

    }

    /**
     * 初始化 Mtop
     */
    fun initMTOP() {
        //设置全局的appKey和appVersion
        MtopSetting.setAppKeyIndex("INNER", 0, 1)
        // The key index and version for "INNER" are configured before Mtop.instance creates that
        // instance.
        MtopSetting.setAppVersion("INNER", readVersionName(appContext))

        mtopInstance =
            Mtop.instance("INNER", appContext, getTTID())
        // These ?. calls run only when Mtop.instance returned a non-null instance.
        mtopInstance?.switchEnvMode(EnvModeEnum.ONLINE)
        mtopInstance?.registerTtid(getTTID())
    }

    fun getMtopInstance(): Mtop {
        // Lazy fallback: the first caller triggers initMTOP and later callers reuse the stored
        // instance; the !! throws if initMTOP still left it null.
        if (mtopInstance == null) {
            initMTOP()
        }

        return mtopInstance!!
    }

    /**
     * 初始化 TRiver
     */
    fun initTRiver() {
        TRiverSDK.init(appContext)
        // 小程序容器读取的宿主环境（与其他 SDK 相同的 appKey 和版本）
        com.alibaba.ariver.kernel.common.RVProxy.set(com.alibaba.triver.kit.api.proxy.IEnvProxy::class.java,
            com.alibaba.ariver.EnvProxyImpl(appContext, readMetaValue(appContext, appKeyMetaName), readVersionName(appContext)))
    }

    /**
     * 初始化登录
     */
    fun initLogin() {

        // The appearance extensions are set before Login.init, and the default guide screen is
        // replaced by GuideFragment.
        val extensions = LoginAppearance()
        extensions.setFullyCustomizeGuideFragment(GuideFragment::class.java)
        AliUserLogin.setLoginAppreanceExtions(extensions)

        // Login gets the same TTID and version as the other SDKs, with the ONLINE environment.
        Login.init(appContext, getTTID(), readVersionName(appContext), LoginEnvType.ONLINE, false)

    }

    /**
     * 初始化 UCC
     */
    fun initUcc() {
        // The environment and key index are set before AliMemberSDK.init, and the Mtop login
        // implementation is bound before init too.
        AliMemberSDK.setEnvironment(Environment.ONLINE)
        ConfigManager.setAppKeyIndex(0, 2)

        val configManager = ConfigManager.getInstance()
        configManager.setRegisterSidToMtopDefault(true)

        //设置 mtop 的登录实现
        RemoteLogin.setLoginImpl(RemoteLoginImpl())
        // AliMemberInitCallback only logs the result, so a failure here does not stop the calls
        // that follow.
        AliMemberSDK.init(appContext, "meilihui",
            AliMemberInitCallback())
    }

    fun getTTID(): String? {
        val ttidString = StringBuilder()
        ttidString.append(channel)
            .append('@')
            .append(readMetaValue(appContext, ttidAppNameMetaName))
            .append(readVersionName(appContext))
        return ttidString.toString()
    }

    fun initDisguiser(): Boolean {
        // Only Exception is caught; failure is reported as false instead of being thrown.
        return try {
            TMDisguiser.init(appContext)
            true
        } catch (ignored: Exception) {
            false
        }
    }

    fun initABTest(context: Context) {
        // Uses the context passed in, not appContext, so it does not depend on setAppContext.
        ABTest.instance.init(context)
    }

    // ------------------------------
    private fun readVersionName(context: Context): String {
        // Returns "" if the package lookup fails or versionName is null.
        var versionName = ""

        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName, 0)
            versionName = packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    private fun readMetaValue(context: Context, metaKey: String): String {
        // Starts empty; the result is "" only when the package or its meta-data is missing.
        var metaValue = ""

        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA)
            val metaData = applicationInfo.metaData
            try {
                if (metaData != null)
                    // getString with a default returns "" when the key is absent or holds a
                    // non-string.
                    metaValue = metaData.getString(metaKey, "") ?: ""
            } catch (e: ClassCastException) {
                metaValue = ""
            }

            //an integer meta value is not returned by getString, read it with getInt
            if (metaValue.isEmpty()) {
                // An integer value such as 12345 becomes "12345"; a missing or empty key falls
                // through here and becomes "0", not "".
                metaValue = if (metaData != null) metaData.getInt(metaKey, 0).toString() else ""
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return metaValue
    }

    fun isWifiConnected(context: Context): Boolean {
        // The result is true only when the Wi-Fi manager exists, Wi-Fi is enabled, and the active
        // network is connected and of Wi-Fi type; any null gives false.
        val manager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val connectivity =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val active = connectivity?.activeNetworkInfo
        return manager != null && manager.wifiState == WifiManager.WIFI_STATE_ENABLED &&
            active != null && active.isConnected && active.type == ConnectivityManager.TYPE_WIFI
    }
    /**
     * lazy uses its default synchronized mode, so the singleton is created once even if several
     * threads reach it first together.
     */
    companion object {
        @JvmStatic
        val instance by lazy { AppSdkInitializer() }
    }
}
