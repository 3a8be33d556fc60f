/*
 * Holds one process-wide registry of pluggable providers (logging, pinyin, environment params,
 * time, scheduling, storage, tracking and more) plus a small string map, all reached through
 * getInstance. Providers are stored by plain setters and read back by getters with no checks, so a
 * setter given null simply empties that slot. check rejects the slots the rest of the code cannot
 * run without and fills several optional ones with defaults, so it has to run after the setters.
 * getConfigCenter likewise falls back lazily to DefaultConfigCenter, which returns the default it
 * is given for every key.
 */
package com.taobao.message.kit;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DefaultTimeOutScheduleProvider;
import com.taobao.message.kit.provider.DefaultTimeProvider;
import com.taobao.message.kit.provider.DefaultUserTrackProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.IRebaseTimeOutProvider;
import com.taobao.message.kit.provider.IdentifierProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeOutScheduleProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.IThreadPoolExecutorProvider;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    /**
     * Free-form key/value store behind getConfig and setConfig; as a HashMap it accepts null keys
     * and values, and an absent key reads back as null.
     */
    private Map<String, String> configStringMap = new HashMap<String, String>();


    /**
     * Provider slots, each null until its setter runs; check throws for four of them when empty
     * and gives four others a default, while the rest stay null if never set.
     */
    private LoginProvider loginAdapter;
    private LogProvider logAdapter;
    private PinYinProvider pinYinAdapter;
    private MonitorProvider monitorAdapter;
    private EnvParamsProvider envParamsProvider;
    private TimeOutScheduleProvider timeOutScheduleProvider;
    private TimeProvider timeProvider;
    private IdentifierProvider identifierProvider;
    private MultiLanguageProvider multiLanguageProvider;
    private KVStoreProvider mKvStoreProvider;
    private FileSyncProvider mFileSyncProvider;
    private ConfigurableInfoProvider mConfigurableInfoProvider;
    private IThreadPoolExecutorProvider mThreadPoolExecutorProvider;
    private IRebaseTimeOutProvider mRebaseTimeOutProvider;
    private UserTrackProvider mUserTrackProvider;
    private IRTExceptionHandler mRTExceptionHandler;
    private PageTrackProvider mPageTrackProvider;
    private IConfigCenter mConfigCenter;

    /**
     * Lazy without locking: SingletonHolder is initialized by the JVM only on its first access
     * here, and class initialization runs exactly once.
     */
    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Fallback IConfigCenter with no backing store: each of the four lookups ignores the key and
     * returns defaultVal, so getDataConfig("x", "1") yields "1".
     */
    public static class DefaultConfigCenter implements IConfigCenter {

        @Override
        public String getDataConfig(String key, String defaultVal) {
            return defaultVal;
        }

        @Override
        public String getContainerConfig(String key, String defaultVal) {
            return defaultVal;
        }

        @Override
        public String getBusinessConfig(String key, String defaultVal) {
            return defaultVal;
        }

        @Override
        public String getDownGradeConfig(String key, String defaultVal) {
            return defaultVal;
        }

    }


    private static class SingletonHolder {
        private static ConfigManager instance = new ConfigManager();
    }

    /**
     * Persists the value in shared preferences under "envType" rather than in a field, so it
     * outlives the process; nothing in this class reads it back.
     */
    public void setEnvType(int envType) {
        SharedPreferencesUtil.addIntSharedPreference("envType", envType);
    }

    /**
     * Call after the providers are injected. It throws RuntimeException on the first missing
     * required provider, checked in the order log, pinyin, env params, file sync; defaults for the
     * optional slots are installed only if all four checks pass.
     */
    public void check() {
        if (logAdapter == null) {
            throw new RuntimeException("logAdapter is null");
        }

        if (pinYinAdapter == null) {
            throw new RuntimeException("pinYinAdapter is null");
        }
        if (envParamsProvider == null) {
            throw new RuntimeException("envProvider is null");
        }
        if (mFileSyncProvider == null) {
            throw new RuntimeException("FileSyncProvider is null");
        }
        // Defaults are assigned only to empty slots, so a second call to check keeps whatever
        // instances are already there.
        if (timeOutScheduleProvider == null) {
            timeOutScheduleProvider = new DefaultTimeOutScheduleProvider();
        }
        if (timeProvider == null) {
            timeProvider = new DefaultTimeProvider();
        }

        // Inline fallback: every string lookup returns its defaultVal unchanged and the current
        // language is always EN.
        if (multiLanguageProvider == null) {
            multiLanguageProvider = new MultiLanguageProvider() {
                @Override
                public String getString(String key, String defaultVal) {
                    return defaultVal;
                }

                @Override
                public Language getCurrentLanguage() {
                    return Language.EN;
                }
            };
        }
        if (mUserTrackProvider == null) {
            mUserTrackProvider = new DefaultUserTrackProvider();
        }
    }

    /**
     * Not covered by check, like the login, identifier, KV store and thread pool slots, so this
     * returns null if no monitor provider was set.
     */
    public MonitorProvider getMonitorAdapter() {
        return monitorAdapter;
    }

    public void setMonitorAdapter(MonitorProvider monitorAdapter) {
        this.monitorAdapter = monitorAdapter;
    }

    public LogProvider getLogAdapter() {
        return this.logAdapter;
    }

    public void setLogAdapter(LogProvider logAdapter) {
        this.logAdapter = logAdapter;
    }

    public EnvParamsProvider getEnvParamsProvider() {
        return envParamsProvider;
    }

    public void setEnvParamsProvider(EnvParamsProvider envParamsProvider) {
        this.envParamsProvider = envParamsProvider;
    }

    public TimeOutScheduleProvider getTimeOutScheduleProvider() {
        return timeOutScheduleProvider;
    }

    public void setTimeOutScheduleProvider(TimeOutScheduleProvider timeOutScheduleProvider) {
        this.timeOutScheduleProvider = timeOutScheduleProvider;
    }

    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    public void setTimeProvider(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public PinYinProvider getPinYinAdapter() {
        return this.pinYinAdapter;
    }

    public void setPinYinAdapter(PinYinProvider pinYinAdapter) {
        this.pinYinAdapter = pinYinAdapter;
    }

    public LoginProvider getLoginAdapter() {
        return this.loginAdapter;
    }

    public void setLoginAdapter(LoginProvider loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    public IdentifierProvider getIdentifierProvider() {
        return identifierProvider;
    }

    public void setIdentifierProvider(IdentifierProvider identifierProvider) {
        this.identifierProvider = identifierProvider;
    }

    /**
     * Returns null for a key never set; a later setConfig with the same key replaces the earlier
     * value.
     */
    public String getConfig(String key) {
        return configStringMap.get(key);
    }

    public void setConfig(String key, String config) {
        configStringMap.put(key, config);
    }

    public FileSyncProvider getFileSyncProvider() {
        return mFileSyncProvider;
    }

    /**
     * Fills the same slot that getFileSyncProvider reads and that check requires to be non-null.
     */
    public void setFileUploadProvider(FileSyncProvider fileSyncProvider) {
        this.mFileSyncProvider = fileSyncProvider;
    }


    public KVStoreProvider getKvStoreProvider() {
        return mKvStoreProvider;
    }

    public void setKvStoreProvider(KVStoreProvider kvStoreProvider) {
        mKvStoreProvider = kvStoreProvider;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return mConfigurableInfoProvider;
    }

    public void setConfigurableInfoProvider(ConfigurableInfoProvider configurableInfoProvider) {
        this.mConfigurableInfoProvider = configurableInfoProvider;
    }

    public MultiLanguageProvider getMultiLanguageProvider() {
        return multiLanguageProvider;
    }

    public void setMultiLanguageProvider(MultiLanguageProvider multiLanguageProvider) {
        this.multiLanguageProvider = multiLanguageProvider;
    }

    public IThreadPoolExecutorProvider getThreadPoolExecutorProvider() {
        return mThreadPoolExecutorProvider;
    }

    public void setThreadPoolExecutorProvider(IThreadPoolExecutorProvider threadPoolExecutorProvider) {
        this.mThreadPoolExecutorProvider = threadPoolExecutorProvider;
    }

    public IRebaseTimeOutProvider getRebaseTimeOutProvider() {
        return mRebaseTimeOutProvider;
    }

    public void setRebaseTimeOutProvider(IRebaseTimeOutProvider rebaseTimeOutProvider) {
        this.mRebaseTimeOutProvider = rebaseTimeOutProvider;
    }

    public UserTrackProvider getUserTrackProvider() {
        return mUserTrackProvider;
    }

    public void setUserTrackProvider(UserTrackProvider userTrackProvider) {
        this.mUserTrackProvider = userTrackProvider;
    }

    public void setRTTraceHandler(IRTExceptionHandler rTThrowable) {
        this.mRTExceptionHandler = rTThrowable;
    }

    public IRTExceptionHandler getRTExceptionHandler() {
        return this.mRTExceptionHandler;
    }

    public PageTrackProvider getPageTrackProvider() {
        return mPageTrackProvider;
    }

    public void setPageTrackProvider(PageTrackProvider pageTrackProvider) {
        this.mPageTrackProvider = pageTrackProvider;
    }

    /**
     * Installs DefaultConfigCenter whenever the slot is null, so this never returns null; after
     * setConfigCenter(null) the next call installs a fresh default.
     */
    public IConfigCenter getConfigCenter() {
        if (null == mConfigCenter) {
            mConfigCenter = new DefaultConfigCenter();
        }
        return mConfigCenter;
    }

    public void setConfigCenter(IConfigCenter configCenter) {
        this.mConfigCenter = configCenter;
    }

}
