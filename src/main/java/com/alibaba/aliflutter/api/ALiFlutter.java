/*
 * Holds the process-wide Flutter setup. A caller fills an InitConfig through InitConfigBuilder and
 * passes it to init. initInfo stores it, installs the native navigation processor on FlutterNav
 * and builds a platform object with c's builder. initEngine then hands that object to c.a(). A
 * wrapped lifecycle listener times the span from beforeCreateEngine to onEngineCreated and sets
 * isInit, which FlutterNav checks before building Flutter intents. The timing is sent once through
 * reportInitData.
 */
package com.alibaba.aliflutter.api;

import android.app.Application;

import com.alibaba.aliflutter.monitor.PerformanceMonitor;
import com.alibaba.aliflutter.nav.FlutterNav;
import com.idlefish.flutterboost.c;
import com.idlefish.flutterboost.e;

import io.flutter.embedding.android.FlutterView;

import java.util.Locale;

public class ALiFlutter {

    /**
     * Volatile so the write made in the engine-created callback is seen by later isInit() readers
     * on any thread.
     */
    private volatile boolean isInit = false;
    private InitConfig mConfig;
    private PerformanceMonitor mInitPerformance = new PerformanceMonitor("ali_flutter","init");
    /**
     * Set by initInfo and cleared by initEngine, so it is non-null only between those two calls.
     */
    private e mPlatform;

    private static class SingleTonHolder {
        private static final ALiFlutter S_INSTANCE = new ALiFlutter();
    }

    private ALiFlutter() {
    }

    public static ALiFlutter getInstance() {
        return SingleTonHolder.S_INSTANCE;
    }

    /**
     * initEngine needs the object that initInfo builds, so the two steps must run in this order.
     */
    public void init(InitConfig config) {
        initInfo(config);
        initEngine();
    }

    public void initInfo(InitConfig config) {
        mConfig = config;
        // Installed before the platform is built, so FlutterNav already has its processor when it
        // is passed to the builder below.
        FlutterNav.getInstance().setNativeNavProcessor(config.nativeNavProcessor);
        // Any renderMode other than RENDER_MODE_SURFACE selects texture. An unset renderMode stays
        // 0, which equals RENDER_MODE_SURFACE, so surface is the default. The user's listener is
        // wrapped so the timing and the isInit flag are handled alongside it.
        mPlatform = new c
                .b_2(config.mApplication, FlutterNav.getInstance())
                .a(config.isDebug)
                .a(config.initOccasion)
                .a(new BoostLifecycleDelegate(config.listener,mInitPerformance))
                .a(config.renderMode == InitConfigBuilder.RENDER_MODE_SURFACE ? FlutterView.RenderMode.surface : FlutterView.RenderMode.texture)
                .a();
    }

    public void initEngine() {
        c.a().a(mPlatform);
        // Dropping the reference means each initEngine call needs a fresh initInfo first.
        mPlatform = null;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Reports only on the first call; nulling the monitor turns later calls into no-ops.
     */
    public void reportInitData(){
        if(mInitPerformance != null){
            mInitPerformance.report();
            mInitPerformance = null;
        }
    }

    /**
     * Forwards lifecycle callbacks to the user's listener when one is set, adding stage timing and
     * the init flag.
     */
    private static class BoostLifecycleDelegate implements c.a_2 {

        private c.a_2 mOriginListener;

        private PerformanceMonitor mPerformance;

        public BoostLifecycleDelegate(c.a_2 originListener, PerformanceMonitor performance) {
            mOriginListener = originListener;
            mPerformance = performance;
        }

        @Override
        public void beforeCreateEngine() {
            // Opens the stage that onEngineCreated closes, so the recorded duration spans engine
            // creation.
            mPerformance.startStage("s_create_engine");
            if(mOriginListener != null){
                //TODO 用户自定义部分
            }
        }

        @Override
        public void onEngineCreated() {
            if(mOriginListener != null){
                mOriginListener.onEngineCreated();
            }
            // isInit becomes true only after the user's onEngineCreated has returned.
            getInstance().isInit = true;
            mPerformance.endStage();
        }

        @Override
        public void onPluginsRegistered() {
            if(mOriginListener != null){
                mOriginListener.onPluginsRegistered();
            }
        }

        @Override
        public void onEngineDestroy() {
            if(mOriginListener != null){
                mOriginListener.onEngineDestroy();
            }
        }
    }

    public InitConfig getConfig() {
        return mConfig;
    }

    /**
     * Plain holder filled by InitConfigBuilder; renderMode defaults to 0, which is
     * RENDER_MODE_SURFACE.
     */
    public static class InitConfig {
        public Application mApplication;                                                    //application实例
        public int initOccasion = 0;                                                        //flutter容器初始化时机
        public boolean isDebug = false;                                                     //是否是Debug模式
        public IAliFlutterLocaleGetter localeGetter;                                        //Locale获取实现类
        public FlutterNav.INativeNavProcessor nativeNavProcessor;                           //Native导航回调
        public IFlutterLifeCycleListener listener;                                          //Flutter生命周期监听
        public int splashDrawableId = -1;                                                   //闪屏图片
        public long splashDuration = 200;                                                   //展示时长
        public int renderMode;
    }

    public static class InitConfigBuilder {

        /**
         * build() returns this same instance, so setters called after build still change the
         * config already handed out.
         */
        private InitConfig mConfig;

        public InitConfigBuilder(Application application) {
            mConfig = new InitConfig();
            mConfig.mApplication = application;
        }

        /**
         * 初始化时机
         */
        public InitConfigBuilder setInitOccasion(int occasion) {
            mConfig.initOccasion = occasion;
            return this;
        }

        /**
         * Flutter生命周期监听器
         */
        public InitConfigBuilder setFlutterLifecycleListener(IFlutterLifeCycleListener listener){
            mConfig.listener = listener;
            return this;
        }

        /**
         * @param renderMode 渲染模式
         */
        public InitConfigBuilder setRenderMode(int renderMode) {
            mConfig.renderMode = renderMode;
            return this;
        }

        /**
         * @param isDebug   是否是DEBUG模式
         */
        public InitConfigBuilder setDebug(boolean isDebug) {
            mConfig.isDebug = isDebug;
            return this;
        }

        public InitConfigBuilder setLocaleGetter(IAliFlutterLocaleGetter localeGetter) {
            mConfig.localeGetter = localeGetter;
            return this;
        }

        public InitConfigBuilder setNativeNavProcessor(FlutterNav.INativeNavProcessor processor) {
            mConfig.nativeNavProcessor = processor;
            return this;
        }

        public InitConfigBuilder setSplash(int drawableId,long showTimeInMillis){
            mConfig.splashDrawableId = drawableId;
            mConfig.splashDuration = showTimeInMillis;
            return this;
        }

        public InitConfig build() {
            return mConfig;
        }

        /**
         * 立即初始化
         */
        public static final int INIT_OCCASION_IMMEDIATELY = c.b_2.a;

        /**
         * 任何Activity创建时初始化
         */
        public static final int INIT_OCCASION_ANY_ACTIVITY_CREATED = c.b_2.b;

        /**
         * Flutter Activity创建时初始化
         */
        public static int FLUTTER_ACTIVITY_CREATED = c.b_2.c_3;

        /**
         * RENDER_MODE_SURFACE
         */
        public static final int RENDER_MODE_SURFACE = 0;

        /**
         * RENDER_MODE_TEXURE
         */
        public static final int RENDER_MODE_TEXURE = 1;
    }

    public interface IAliFlutterLocaleGetter {
        Locale getCurrentLocale();
    }

    /**
     * Extends c.a_2 so a user listener can be wrapped directly by BoostLifecycleDelegate.
     */
    public interface IFlutterLifeCycleListener extends c.a_2{
    }
}
