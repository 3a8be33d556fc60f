/*
 * Process-wide singleton that forwards JavaScript app work to a pluggable IWMLBridge and routes
 * calls from JavaScript back to a JsCallNativeBridge. Native-to-JS calls such as context setup,
 * code execution and messages go straight to mBridgeImpl on the caller's thread. Asynchronous
 * JS-to-native calls are posted to a dedicated handler thread. The bridge is chosen from the
 * static sRemoteDebugMode and isWeexSDKInit flags when the instance is first built or when restart
 * runs. setWMLBridge can install a different one at any time.
 */
package com.taobao.windmill.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Map;

public class WMLBridgeManager implements Handler.Callback {

    private static final String TAG = "WRuntime-WMLBridgeManager";
    private static WMLBridgeManager sInstance;
    /**
     * Read by initWMLBridge at construction and rewritten by restart. Changing it directly does
     * not rebuild the bridge.
     */
    public static boolean sRemoteDebugMode = false;
    public static boolean isWeexSDKInit = false;
    private static Class clazz_debugProxy = null;
    private JsCallNativeBridge mJsCallNativeBridge;

    private IWMLBridge mBridgeImpl;

    public static WMLBridgeManager getInstance() {
        if (sInstance == null) {
            synchronized (WMLBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new WMLBridgeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passed through to destroyAppContext and stays 0 until setAutoGC is called.
     */
    private int mAutoGC;

    public void setAutoGC(int autoGC) {
        mAutoGC = autoGC;
    }

    public void setWMLBridge(IWMLBridge bridge) {
        mBridgeImpl = bridge;
    }

    private WMLThread mWMLBridgeThread;
    private Handler mWMLBridgeHandler;

    private WMLBridgeManager() {
        // The bridge is chosen before the handler thread starts. On the non-debug path mBridgeImpl
        // is still null here, so a DefaultWMLBridge is created.
        initWMLBridge(sRemoteDebugMode, isWeexSDKInit);
        mWMLBridgeThread = new WMLThread("WMLBridgeThread");
        mWMLBridgeHandler = mWMLBridgeThread.getHandler();
    }

    private void initWMLBridge(boolean isRemoteDebugMode, boolean isWeex) {
        // In debug mode the bridge is fetched reflectively from a debug proxy class. On any
        // failure the Throwable is swallowed and mBridgeImpl keeps its previous value.
        if (isRemoteDebugMode) {
            try {
                if (clazz_debugProxy == null) {
                    clazz_debugProxy = Class.forName("com.taobao.weex.devtools.debug.DebugServerProxy");
                }
                if (clazz_debugProxy != null) {
                    Method getMethod = clazz_debugProxy.getMethod("getWMLBridge");
                    if (getMethod != null) {
                        mBridgeImpl = (IWMLBridge) getMethod.invoke(mDebugServerProxy);
                    }
                }
            } catch (Throwable e) {

            }
        } else {
            // A default bridge is created only when none is installed, so any existing one is kept
            // whatever its origin.
            if (mBridgeImpl == null) {
                mBridgeImpl = new DefaultWMLBridge(isWeex);
            }
        }
    }

    private Object mDebugServerProxy;

    public void connectDebugServer(Context context) {
    }

    public void restart(boolean isRemoteDebugMode, Context context) {
        sRemoteDebugMode = isRemoteDebugMode;
        // Rechooses the bridge using the new debug flag together with the current isWeexSDKInit
        // value.
        initWMLBridge(sRemoteDebugMode, isWeexSDKInit);
    }

    public void setJsCallNativeBridge(JsCallNativeBridge bridge) {
        mJsCallNativeBridge = bridge;
    }

    public boolean canRunCurrentApp(String appId) {
        // Reports false instead of throwing when no bridge is installed.
        return mBridgeImpl != null && mBridgeImpl.canRunCurrentApp(appId);
    }

    public void initAppFramework(String appId, String appType, String framework, Map<String, Object> initParams, ExecuteCallback callback) {
        mBridgeImpl.initAppFramework(appId, appType, framework, initParams, callback);
    }


    public void createContext(String appId, String envType, Map<String, Object> config, ExecuteCallback callback) {
        mBridgeImpl.createAppContext(appId, envType, config, callback);
    }


    public String execJsOnAppWithResult(String appId, String code, Map<String, Object> params) {
        final String[] result = {null};
        try {
            // Returns null when the bridge gives no bytes or any exception is thrown. Bytes are
            // decoded with the platform default charset.
            byte[] data = mBridgeImpl.execJsOnAppWithResult(appId, code, params, null);
            if (data != null) {
                result[0] = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    public void destroyAppContext(String context) {
        long start = System.currentTimeMillis();
        // Logs the elapsed milliseconds of the synchronous destroy call, which receives the
        // current auto-GC setting.
        mBridgeImpl.destroyAppContext(context, null, mAutoGC);
        Log.e(TAG, "destroyAppContextByInternal time:" + (System.currentTimeMillis() - start));
    }

    public void receiveMessage(String appId, String contextId, Map<String, Object> message) {
        Log.e(TAG, "WMLBridgeManager receiveMessage in " + message.toString());
        // Delivers the map to the app's JS side as a call to the __receive_message__ method
        // through callJs.
        this.callJs(appId, contextId, "__receive_message__", message);
    }

    public void onMessage(String appId, String contextId, Object message) {
        String msg = "{}";
        try {
            // A serialization failure falls back to the empty JSON object.
            // DisableCircularReferenceDetect writes repeated references out in full instead of as
            // fastjson $ref markers.
            msg = JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {
        }
        Log.e(TAG, "WMLBridgeManager onMessage we get : " + msg);
        mBridgeImpl.execJsOnApp(appId, contextId, "onmessage", msg, null);
    }

    private void callJs(String appId, String contextId, String method, Map<String, Object> params) {
        Log.e(TAG, "call js: [" + appId + "#" + contextId + "] [" + method + "] with data " + params.toString());
        // Same fallback as onMessage: params that fail to serialize are sent as {}.
        String dataStr = "{}";
        try {
            dataStr = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {

        }
        mBridgeImpl.execJsOnApp(appId, contextId, method, dataStr, null);
    }

    public void dispatchMessage(final String appId, final String clientId, final String content, final String callback) {
        // Runs later on the bridge thread, so the caller does not wait. If no JsCallNativeBridge
        // is set when the task runs, the message is dropped without a log.
        mWMLBridgeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mJsCallNativeBridge) {
                    mJsCallNativeBridge.dispatchMessage(appId, clientId, content, callback);
                    Log.d(TAG, "dispatchMessage: [" + appId + "#" + clientId + "] params: " + content
                        + ", callback: " + callback);
                }
            }
        });
    }

    public byte[] dispatchMessageSync(final String appId, final String clientId, final String params) {
        // Runs synchronously on the caller's thread, unlike dispatchMessage.
        Object callbackRes = mJsCallNativeBridge.dispatchMessage(appId, clientId, params, null);

        byte[] result = null;

        // Only a Map result counts as a synchronous reply. It is wrapped as
        // {"action":"CALLBACK","result":...} and encoded as UTF-8, and any other result yields
        // null.
        if (callbackRes instanceof Map) {//process sync call back
            JSONObject response = new JSONObject();
            response.put("action", "CALLBACK");
            response.put("result", callbackRes);
            result = response.toJSONString().getBytes(Charset.forName("UTF-8"));
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void postMessage(final String appId, final String data) {
        // Posted to the bridge thread like dispatchMessage, and likewise dropped if no
        // JsCallNativeBridge is set when it runs.
        mWMLBridgeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mJsCallNativeBridge) {
                    mJsCallNativeBridge.postMessage(appId, data);
                    Log.d(TAG, "postMessage: [" + appId + "] data: " + data);
                }
            }
        });
    }

    public boolean isBridgeInit() {
        return mBridgeImpl != null && mBridgeImpl.isBridgeInit();
    }

    public void injectWindmillWorkerJs(long workerId, String appId, String contextId, String type, ExecuteCallback callback) {
        Log.e(TAG, "injectWindmillWorkerJs in");
        // Forwarded straight to the bridge on the caller's thread.
        mBridgeImpl.injectAppFramework(workerId, appId, contextId, type, callback);
    }
}
