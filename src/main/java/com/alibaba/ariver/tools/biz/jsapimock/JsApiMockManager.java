/*
 * Keeps preset JSAPI results per page URL and decides whether a given call should be mocked. In
 * network start mode, init registers a WebSocket handler for JSAPI_MOCK pushes. Each push is
 * parsed into a name-to-result map that replaces the whole entry for its pageUrl.
 * needMockJsApiResult looks up the current page's map, first by the call's generated unique name
 * and then, for HTTP calls, by URL-matching keys that start with httpRequest or request. unInit
 * clears every stored page.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class JsApiMockManager {

    private static final String LOG_TAG = "RVTools_JsApiMockManager";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile JsApiMockManager sInstance;

    // jsApi mock data
    private final Map<String, Map<String, JSONObject>> mMockedJsApiResultMap = new ConcurrentHashMap<>();

    private JsApiMockManager() {
    }

    public static JsApiMockManager getInstance() {
        if (sInstance == null) {
            synchronized (JsApiMockManager.class) {
                if (sInstance == null) {
                    sInstance = new JsApiMockManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only network mode registers the handler; parseMockListFrom is private and runs only from
     * that handler, so in other modes the map stays empty and nothing is mocked.
     */
    public void init() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // 若是网络模式，需要额外监听服务端推过来的jsApi mock消息
        if (toolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            toolsManager.getWebSocketWrapper().registerResponseHandler(
                    MessageType.JSAPI_MOCK, new ResponseHandler() {
                        @Override
                        public void onWebSocketResponse(WebSocketWrapper toolsWebSocketWrapper, String message) {
                            RVLogger.d(LOG_TAG, "receive server push jsApi mock config");
                            BaseResponse response = BaseResponse.parseFromMessage(message);
                            parseMockListFrom(response.getData());
                        }

                        @Override
                        public boolean needKeep() {
                            return true;
                        }

                        @Override
                        public void onWebSocketClose() {

                        }
                    }
            );
        }
    }

    public void unInit() {
        mMockedJsApiResultMap.clear();
    }

    /**
     * Every path ends in doNothing or mock, so the result is never null.
     */
    public JsApiMockResult needMockJsApiResult(NativeCallContext jsApiContext) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        JsApiMockResult jsApiMockResult;
        String currentPageUrl = toolsManager.getCurrentPageUrl();
        // 若缓存中不存在当前页面的jsApi mock信息
        if (TextUtils.isEmpty(currentPageUrl) || !mMockedJsApiResultMap.containsKey(currentPageUrl)) {
            jsApiMockResult = JsApiMockResult.doNothing();
        } else {
            // 若存在，则直接判断当前jsApi是否存在预置结果
            Map<String, JSONObject> mockedJsApiList = mMockedJsApiResultMap.get(currentPageUrl);
            String name = RVToolsJsApiHelper.generateUniqueJsApiName(jsApiContext);
            // An exact unique-name match takes priority over any URL-based match.
            if (mockedJsApiList.containsKey(name)) {
                RVLogger.d(LOG_TAG, "needMockJsApiResult, jsApi: " + name);
                jsApiMockResult = JsApiMockResult.mock(mockedJsApiList.get(name));
            } else {
                // 若不存在且当前调用jsApi为httpRequest，
                // 则需要单独处理httpRequest-mock
                if (RVToolsJsApiHelper.isHttpJsApi(jsApiContext)) {
                    String originUrl = jsApiContext.getParams().getString("url");
                    boolean succeed = false;
                    // Keys come from a HashMap with no defined order, so if several keys match the
                    // URL, which one is returned is unspecified.
                    for (String mockedUrl : mockedJsApiList.keySet()) {
                        // 遍历当前页面的jsApi-mock列表，找到以httpRequest/request开头且url匹配的配置
                        succeed = mockedUrl.startsWith("httpRequest")
                                || mockedUrl.startsWith("request");

                        if (succeed) {
                            // Everything after the first underscore is the configured URL, so
                            // 'request_<url>' yields '<url>'; a key with no underscore is skipped.
                            int findIndex = mockedUrl.indexOf("_");
                            if (findIndex >= 0) {
                                String configuredJsApiUrl = mockedUrl.substring(findIndex + 1);
                                if (RVToolsUrlHelper.matchedUrl(Uri.parse(originUrl), Uri.parse(configuredJsApiUrl))) {
                                    RVLogger.d(LOG_TAG, "find matched config, origin url=" + originUrl + ", config url=" + mockedUrl);
                                    // Returns on the first match, bypassing the doNothing default
                                    // and the shared return below.
                                    return JsApiMockResult.mock(mockedJsApiList.get(mockedUrl));
                                }
                            }
                        }
                    }
                }
                // 默认情况，不作处理
                jsApiMockResult = JsApiMockResult.doNothing();
            }
        }
        return jsApiMockResult;
    }

    // 解析服务端推回来的jsApi mock信息， 结构:
    //{
    //  "JsApiMockList":[
    //      {
    //          "jsApiName": "",
    //          "mockedResult": {}
    //      }
    //    ]
    //}
    private void parseMockListFrom(JSONObject data) {
        // A missing or empty list returns early and leaves any earlier config for that page in
        // place.
        JSONArray mockList = data.getJSONArray("JsApiMockList");
        if (mockList == null || mockList.size() <= 0) {
            RVLogger.d(LOG_TAG, "receive jsApi mock config message, but no mock info return");
            return;
        }
        RVLogger.d(LOG_TAG, "receive jsApi mock config message = " + mockList.toJSONString());
        // 通过url区分，相同页面的页面和H5需要mock的jsApi数据
        String url = data.getString("pageUrl");
        // A fresh map is filled and then swapped in whole, so each push replaces rather than
        // merges the page's earlier mocks; for duplicate jsApiName entries the last one wins.
        Map<String, JSONObject> jsApiWithMockResultMap = new HashMap<>();
        for (int i = 0; i < mockList.size(); i++) {
            JSONObject jsApiWithMockResult = mockList.getJSONObject(i);
            String name = jsApiWithMockResult.getString("jsApiName");
            JSONObject mockResult = jsApiWithMockResult.getJSONObject("mockedResult");
            // Invalid entries are logged and skipped, and the rest of the list is still stored.
            if (TextUtils.isEmpty(name) || mockResult == null) {
                RVLogger.d(LOG_TAG, "parse jsApi mocked config error, jsApi name or mocked result is empty");
            } else {
                jsApiWithMockResultMap.put(name, mockResult);
            }
        }
        mMockedJsApiResultMap.put(url, jsApiWithMockResultMap);
    }
}
