/*
 * Serves typed configuration values and sampling decisions in two phases separated by init. Before
 * init, getConfig records each request and answers from values persisted in shared preferences
 * earlier, and listener registrations are queued. init flips isInit, replays every recorded
 * request against the provider registered in ConfigManager to refresh the persisted copies, and
 * forwards the queued listeners. After init, calls go straight to that provider and each fetched
 * value is persisted again for the next pre-init phase.
 */
package com.taobao.message.kit;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurableInfoManager implements ConfigurableInfoProvider {
    private static final String TAG = "ConfigurableInfoManager";
    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile ConfigurableInfoManager instance;
    /**
     * Set at the very start of init, so calls made while init is replaying already go to the
     * provider instead of being queued.
     */
    private volatile boolean isInit = false;

    /**
     * Pre-init getConfig requests; every call appends one entry, so a key asked for twice is
     * fetched twice by init, and the copy-on-write list lets init iterate while new entries are
     * added.
     */
    private List<ConfigModel<?>> configModelList = new CopyOnWriteArrayList<>();

    private List<RegisterUpdateListenerModel> registerUpdateListenerModels = new ArrayList<>();
    /**
     * One sampling decision per "group_key" for the life of the process; a later change to the
     * configured rate does not alter a cached answer.
     */
    private Map<String,Boolean> isSamplingRateCache = new ConcurrentHashMap<>();

    private ConfigurableInfoManager() {

    }

    public static ConfigurableInfoManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurableInfoManager.class) {
                if (instance == null) {
                    instance = new ConfigurableInfoManager();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> T getConfig(final String groupName, final String key, final T defaultVal) {

        T ret = null;
        // Pre-init: remember the request for init and answer from the persisted copy, or
        // defaultVal when none is stored.
        if (!isInit) {
            ConfigModel<T> item = new ConfigModel<>();
            item.groupName = groupName;
            item.key = key;
            item.defaultVal = defaultVal;
            configModelList.add(item);
            ret = getLocalValue(groupName, key, defaultVal);
        } else {
            ret = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(groupName, key, defaultVal);
            // String.valueOf stores a null result as the text "null".
            saveLocalValue(groupName, key, String.valueOf(ret));
        }
        return ret;
    }



    // The device is sampled when 10000 minus the configured rate does not exceed its device-id bucket; cached per key.
    public boolean isSamplingRate(@NonNull String groupName, @NonNull String key, Long defaultVal) {
        boolean result ;
        String  deviceId =  ConfigManager.getInstance().getEnvParamsProvider().getDeviceId();
        String  keyRecord = groupName + "_"+ key;
        if (isSamplingRateCache.containsKey(keyRecord)){
            result = isSamplingRateCache.get(keyRecord);
        }else{
            // The long hash can be negative and Java's % keeps the sign, so the bucket lands
            // between 1 and 9999; for device id "ab" the hash is 3105, giving 8105.
            long hashDeviceId =  5000 + hashDeviceId(deviceId) % 5000;
            // Goes through getConfig, so before init this also queues the key and reads the
            // persisted value; a null defaultVal becomes 0.
            long mcc = getConfig(groupName, key,(null == defaultVal ? 0 : defaultVal));
            // With a configured rate of 2000 the remainder is 8000, so the "ab" device (8105) is
            // sampled; a rate of 0 gives 10000, which no bucket reaches, and 10000 samples every
            // device.
            long remainder  = 10000 - mcc;
            result = remainder <= hashDeviceId;
            MessageLog.e(TAG,"isSamplingRate(" + groupName +"," + key +","+ defaultVal +"," + remainder+ "," + hashDeviceId);
            isSamplingRateCache.put(keyRecord,result);
        }
        return result;
    }


    @Override
    public void registerConfigUpdateListener(String groupName, ConfigurableInfoUpdateListener callback) {
        if (!isInit) {
            RegisterUpdateListenerModel t = new RegisterUpdateListenerModel();
            t.groupName = groupName;
            t.listener = callback;
            registerUpdateListenerModels.add(t);
        } else {
            ConfigManager.getInstance().getConfigurableInfoProvider().registerConfigUpdateListener(groupName, callback);
        }

    }

    public void init() {
        isInit = true;
        if (!CollectionUtil.isEmpty(configModelList)) {
            // Each recorded request is fetched from the registered provider and persisted,
            // refreshing what the next pre-init phase will read.
            for (ConfigModel item : configModelList) {
                Object ret = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(item.groupName, item.key, item.defaultVal);
                saveLocalValue(item.groupName, item.key, String.valueOf(ret));
            }
        }

        if (!CollectionUtil.isEmpty(registerUpdateListenerModels)) {
            // Listeners queued before init are handed over now, in registration order.
            for (RegisterUpdateListenerModel item : registerUpdateListenerModels) {
                ConfigManager.getInstance().getConfigurableInfoProvider().registerConfigUpdateListener(item.groupName, item.listener);
            }
        }
    }

    private void saveLocalValue(String groupName, String key, String value) {
        // The key joins group and key with no separator after the "message_kit_" prefix;
        // getLocalValue builds the identical string to read it back.
        SharedPreferencesUtil.addStringSharedPreference("message_kit_" + groupName + key, value);
    }

    private <T> T getLocalValue(String groupName, String key, T defaultVal) {
        T ret;
        String stringVal = SharedPreferencesUtil.getStringSharedPreference("message_kit_" + groupName + key);
        // A missing or empty stored string yields defaultVal; otherwise the text and defaultVal go
        // to ValueUtil.getValue.
        if (TextUtils.isEmpty(stringVal)) {
            ret = defaultVal;
        } else {
            ret = ValueUtil.getValue(stringVal, defaultVal);
        }
        return ret;
    }

    private static class ConfigModel<T> {
        String groupName;
        String key;
        T defaultVal;
    }

    private static class RegisterUpdateListenerModel {
        String groupName;
        ConfigurableInfoUpdateListener listener;
    }

    /**
     * Same 31-multiplier recurrence as String.hashCode but accumulated in a long, so it wraps at
     * 64 bits and can go negative; null or empty input gives 0, and "ab" gives 31*97 + 98 = 3105.
     */
    public static long hashDeviceId( String deviceId) {
        long hash = 0;
        if (deviceId != null){
            char[] chars = deviceId.toCharArray();
            if (chars.length > 0) {
                for (char aChar : chars) {
                    hash = 31 * hash + aChar;
                }
            }
        }
        return hash;
    }

}
