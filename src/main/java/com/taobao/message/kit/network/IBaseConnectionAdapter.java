/*
 * Connection contract offering async requests answered through an IResultListener, blocking
 * requests, and callbacks for responses and pushed data.
 */
package com.taobao.message.kit.network;

import java.util.Map;

/**
 * 上下行连接（Mtop / Accs）
 */
public interface IBaseConnectionAdapter {
    void asyncRequest(Map<String, Object> request, IResultListener listener);

    Map<String, Object> syncRequest(Map<String, Object> request);

    void onResponse(int code, Map<String, Object> result);

    void onReceive(String type, Map<String, Object> data);
}
