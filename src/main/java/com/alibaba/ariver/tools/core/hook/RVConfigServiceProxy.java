/*
 * Wraps the registered RVConfigService so SwitchMockManager can override config values and each
 * lookup can be reported to the tools manager as a SWITCH message. Installing and removing the
 * wrapper through RVProxy works as for the event tracker proxy: replace skips null or already
 * wrapped services, reset restores the wrapped one. In OFFLINE start mode the typed getters return
 * the real service's answer with no mocking and no report. Otherwise a getter asks
 * SwitchMockManager whether the key is intercepted, takes either the mocked or the real value,
 * sends a {key, value, ...} report when a manager is registered, and returns that same value. The
 * cache methods only delegate.
 */
package com.alibaba.ariver.tools.core.hook;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.switchmock.SwitchMockManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVConfigServiceProxy implements RVConfigService {
    private static final String TAG = "RVTools_ConfigProxy";
    /**
     * The service registered before wrapping; it serves every non-mocked lookup and both cache
     * calls.
     */
    private RVConfigService mRealRVConfigService;

    private RVConfigServiceProxy(RVConfigService realRVConfigService) {
        mRealRVConfigService = realRVConfigService;
    }

    public static void replaceRVConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // The proxy check keeps repeated installs from nesting wrappers, and a missing service
        // leaves RVProxy unchanged.
        if(!(configService instanceof RVConfigServiceProxy) && configService!=null){
            RVProxy.set(RVConfigService.class, new RVConfigServiceProxy(configService));
        }
    }

    public static void resetRVConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if(configService instanceof RVConfigServiceProxy){
            RVProxy.set(RVConfigService.class, ((RVConfigServiceProxy) configService).getRealRVConfigService());
        }
    }

    RVConfigService getRealRVConfigService() {
        return mRealRVConfigService;
    }
    @Override
    public void clearProcessCache() {
        mRealRVConfigService.clearProcessCache();
    }

    @Override
    public void putConfigCache(String key, String value) {
        mRealRVConfigService.putConfigCache(key, value);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        // Mocks apply here in every start mode and no SWITCH report is sent; for an intercepted
        // key defaultValue is ignored.
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            return SwitchMockManager.getInstance().getMockedString(key);
        }
        return mRealRVConfigService.getConfigWithProcessCache(key, defaultValue);
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defaultValue) {
        // The start mode comes from the registered RVToolsManager on each call, so switching to
        // OFFLINE takes effect on the next lookup.
        RVToolsStartMode startMode = RVProxy.get(RVToolsManager.class).getStartMode();
        if(startMode == RVToolsStartMode.OFFLINE){
            return mRealRVConfigService.getConfig(key, defaultValue);
        }
        String value;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            // A mocked value replaces the real lookup entirely, so the caller's default is never
            // applied to it.
            value = SwitchMockManager.getInstance().getMockedString(key);
        } else {
            value = mRealRVConfigService.getConfig(key, defaultValue);
        }
        //notify value
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // The report carries both the resolved value and the caller's default; with no manager
        // registered the value is still returned, just not reported.
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            jsonObject.put("defaultValue", defaultValue);
            rvToolsManager.dispatchOperationMessage(
                OperationRequest.obtain(MessageType.SWITCH,
                    jsonObject));
        }
        return value;
    }

    @Nullable
    @Override
    public String getConfig(final String key, @Nullable final String defaultValue, final OnConfigChangeListener onConfigChangeListener) {
        // The real service is queried before the mode check, so the listener is always handed to
        // it, even when the result is then replaced by a mock.
        String config = mRealRVConfigService.getConfig(key, defaultValue, onConfigChangeListener);
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return config;
        }
        String value = config;
        // Unlike getConfig, the mock check follows the real lookup, so an intercepted key still
        // costs a real query.
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            value = SwitchMockManager.getInstance().getMockedString(key);
        }

        //notify value
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // A null or empty value is reported as "", e.g. a missing key with a null default
            // reports value "" and defaultValue null, while the method itself returns null.
            jsonObject.put("value", TextUtils.isEmpty(value) ? "" : value);
            jsonObject.put("defaultValue", defaultValue);
            rvToolsManager.dispatchOperationMessage(
                OperationRequest.obtain(MessageType.SWITCH,
                    jsonObject));
        }
        return value;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        RVToolsStartMode startMode = RVProxy.get(RVToolsManager.class).getStartMode();
        if (startMode == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigBoolean(key, defaultValue);
        }

        boolean value;
        // Intercepted keys take their value from getMockedBoolean; defaultValue reaches only the
        // real lookup and the report.
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            value = SwitchMockManager.getInstance().getMockedBoolean(key);
        } else {
            value = mRealRVConfigService.getConfigBoolean(key, defaultValue);
        }

        //notify value
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            jsonObject.put("defaultValue", defaultValue);
            rvToolsManager.dispatchOperationMessage(
                OperationRequest.obtain(MessageType.SWITCH,
                    jsonObject));
        }
        return value;
    }

    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String key) {
        RVToolsStartMode startMode = RVProxy.get(RVToolsManager.class).getStartMode();
        if (startMode == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONObject(key);
        }

        // This getter has no default, so a missing config stays null unless a mock supplies a
        // value.
        JSONObject value;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            value = SwitchMockManager.getInstance().getMockedJSONObject(key);
        } else {
            value = mRealRVConfigService.getConfigJSONObject(key);
        }

        //notify value
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // A null value is reported as the string "{}" while the caller still receives null;
            // there is no defaultValue field because this getter takes none.
            jsonObject.put("value", value == null ? "{}" : value);
            rvToolsManager.dispatchOperationMessage(
                    OperationRequest.obtain(MessageType.SWITCH,
                            jsonObject));
        }
        RVLogger.d(TAG, String.format("getConfigJSONObject, with key {%s}, with value{%s}", key, value == null ? "null" : ""));
        return value;
    }

    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String key) {
        RVToolsStartMode startMode = RVProxy.get(RVToolsManager.class).getStartMode();
        if (startMode == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONArray(key);
        }

        JSONArray value;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            value = SwitchMockManager.getInstance().getMockedJSONArray(key);
        } else {
            value = mRealRVConfigService.getConfigJSONArray(key);
        }

        //notify value
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // As with objects, a null array is reported as the string "[]" and returned to the
            // caller as null.
            jsonObject.put("value", value == null ? "[]" : value);
            rvToolsManager.dispatchOperationMessage(
                    OperationRequest.obtain(MessageType.SWITCH,
                            jsonObject));
        }
        return value;
    }
}
