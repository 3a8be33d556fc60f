/*
 * Receives the result code and data of one async request.
 */
package com.taobao.message.kit.network;

import java.util.Map;

/**
 * 异步请求结果
 */
public interface IResultListener {
    void onResult(int code, Map<String, Object> data);
}
