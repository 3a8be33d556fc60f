/*
 * Singleton that holds the HTTP error-injection configuration pushed by the tools server and
 * decides, for each jsApi call, whether and how to inject an error. In network start mode, init
 * registers WebSocket handlers that replace the config on each config message and restart the app
 * on request. The interceptor calls needDoHttpInjectTest, then injectHttpError, then
 * notifyServerInjectTestFinished. The config is replaced, cleared and checked under this
 * instance's monitor.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsInjectTestManager {

    private static final String LOG_TAG = "RVTools_InjectTestManager";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RVToolsInjectTestManager sInstance;
    /**
     * Null until the first config message arrives, then replaced as a whole on each later one.
     */
    private HttpInjectTestConfig httpInjectTestConfig;

    public static RVToolsInjectTestManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsInjectTestManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsInjectTestManager();
                }
            }
        }
        return sInstance;
    }

    private RVToolsInjectTestManager() {
    }

    public void init() {
        final RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);

        // 只有network模式才需要初始化相关业务
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            // In other start modes no handlers are registered, so the config stays null and
            // needDoHttpInjectTest returns false for every call.
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();

            // 服务器下发的http注入config
            webSocketWrapper.registerResponseHandler(MessageType.HTTP_INJECT_TEST_CONFIG, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String response) {
                    final BaseResponse baseResponse = BaseResponse.parseFromMessage(response);
                    final JSONObject data = baseResponse.getData();
                    RVLogger.d(LOG_TAG, "receive server inject test config: " + data.toJSONString());

                    // Built and assigned under the instance lock, so a concurrent check sees
                    // either the old config or the new one, never a half-set one.
                    synchronized (RVToolsInjectTestManager.this) {
                        httpInjectTestConfig = new HttpInjectTestConfig(data);
                    }
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {}
            });

            // 服务器下发重启app指令
            webSocketWrapper.registerResponseHandler(MessageType.RESTART_APP, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String response) {
                    // Delegates entirely to RVToolsManager; the message body is not read.
                    rvToolsManager.restartApp();
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {}
            });
        }
    }

    public void unInit() {
        // Zeroes the fields in place rather than dropping the object, so needDoHttpInjectTest
        // fails on the enable flag and the zero case count until a new config arrives.
        if (httpInjectTestConfig != null) {
            synchronized (this) {
                httpInjectTestConfig.clear();
            }
        }
    }

    public boolean needDoHttpInjectTest(NativeCallContext nativeCallContext) {
        final String name = nativeCallContext.getName();
        // Only the two HTTP jsApi names qualify, compared ignoring case; other calls never take
        // the lock.
        final boolean isHttpMobile = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
        if (isHttpMobile) {
            synchronized (this) {
                // Needs an enabled config with a positive case count and a current case no higher
                // than that count; e.g. count 7 with current 3 qualifies, but count 7 with current
                // 8 does not.
                return httpInjectTestConfig != null
                        && httpInjectTestConfig.enableHttpInjectTest
                        && httpInjectTestConfig.injectCaseCount > 0
                        && (httpInjectTestConfig.injectCaseCount - httpInjectTestConfig.currentExecuteCaseNumber >= 0);
            }
        }

        return false;
    }

    public HttpInjectTestResult injectHttpError(NativeCallContext nativeCallContext) {
        JSONObject params = nativeCallContext.getParams();
        String url = params.getString("url");

        // 模拟错误注入
        JSONObject injectResult = null;
        HttpInjectTestResult result = null;
        // The case number comes from the latest server config and is not advanced here, so the
        // same case applies to every matching call until the server pushes a new config.
        int currentExecuteCase = httpInjectTestConfig.currentExecuteCaseNumber;
        // Cases 1 to 7 map to fixed fake errors; any other number, including 0, leaves
        // injectResult null.
        switch (currentExecuteCase) {
            case 1: {
                injectResult = RVToolsHttpInjectHelper.generate502HttpError(url);
                break;
            }
            case 2: {
                injectResult = RVToolsHttpInjectHelper.generate403HttpError(url);
                break;
            }
            case 3: {
                injectResult = RVToolsHttpInjectHelper.generate404HttpError(url);
                break;
            }
            case 4: {
                injectResult = RVToolsHttpInjectHelper.generate500HttpError(url);
                break;
            }
            case 5: {
                injectResult = RVToolsHttpInjectHelper.generateHttpServerError(url);
                break;
            }
            case 6: {
                injectResult = RVToolsHttpInjectHelper.generateNoRightToInvoke(url);
                break;
            }
            case 7: {
                injectResult = RVToolsHttpInjectHelper.generateNotGrantPermission(url);
                break;
            }
            default: {
                break;
            }
        }

        // A null return tells the interceptor to keep the original callback result.
        if (injectResult != null) {
            RVLogger.d(LOG_TAG, "case number: " + currentExecuteCase + ", with inject result: " + injectResult.toJSONString());
            result = new HttpInjectTestResult(url, currentExecuteCase, injectResult);
        } else {
            RVLogger.d(LOG_TAG, "case number: " + currentExecuteCase + ", with inject result=null");
        }

        return result;
    }

    /**
     * 通知server注入http error结束
     */
    public void notifyServerInjectTestFinished(HttpInjectTestResult result) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);

        JSONObject msgBody = new JSONObject();
        int currentExecuteCase = result.getCurrentExecuteCaseNumber();
        // Defaults for case numbers outside 1 to 7, so the report is still sent.
        String caseName = "未知case";
        String sceneDescription = "未知场景";
        switch (currentExecuteCase) {
            case 1: {
                caseName = "http 502注入";
                sceneDescription = "模拟所有http接口返回502";
                break;
            }
            case 2: {
                caseName = "http 403注入";
                sceneDescription = "模拟所有http接口返回403";
                break;
            }
            case 3: {
                caseName = "http 404注入";
                sceneDescription = "模拟所有http接口返回404";
                break;
            }
            case 4: {
                caseName = "http 500注入";
                sceneDescription = "模拟所有http接口返回500";
                break;
            }
            case 5: {
                caseName = "服务器错误";
                sceneDescription = "模拟所有http接口返回服务器错误";
                break;
            }
            case 6: {
                caseName = "接口未配置权限";
                sceneDescription = "模拟所有http接口返回无权限调用";
                break;
            }
            case 7: {
                caseName = "接口未经过用户授权";
                sceneDescription = "模拟所有http接口未经用户授权";
                break;
            }
            default: {
                break;
            }
        }
        msgBody.put("caseName", caseName);
        msgBody.put("sceneDescription", sceneDescription);
        // The page URL is read from RVToolsManager when the report is built; the result object
        // does not store it.
        msgBody.put("pageUrl", rvToolsManager.getCurrentPageUrl());
        msgBody.put("injectedUrl", result.getUrl());
        msgBody.put("currentExecuteCase", result.getCurrentExecuteCaseNumber());

        // Sent through the manager's dispatch path rather than directly on the socket.
        rvToolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.HTTP_INJECT_TEST_FINISH, msgBody));
    }

    /**
     * Plain mutable copy of the server's config fields; clear resets them in place.
     */
    private static class HttpInjectTestConfig {
        boolean enableHttpInjectTest;
        int injectCaseCount;
        int currentExecuteCaseNumber;

        HttpInjectTestConfig(JSONObject configObj) {
            // getBoolean returns a Boolean that is unboxed here, so the message must carry
            // enableHttpInjectTest; getIntValue makes the two counts default to 0 when they are
            // absent.
            enableHttpInjectTest = configObj.getBoolean("enableHttpInjectTest");
            injectCaseCount = configObj.getIntValue("injectCaseCount");
            currentExecuteCaseNumber = configObj.getIntValue("currentExecuteCaseNumber");
        }

        void clear() {
            enableHttpInjectTest = false;
            injectCaseCount = 0;
            currentExecuteCaseNumber = 0;
        }
    }
}
