/*
 * Receives pushed data, tagged by type, as a key-value map.
 */
package com.taobao.message.kit.network;

import java.util.Map;

/**
 * 连接下行数据的接收方
 */
public interface IConnectionReceiver {
    void onReceive(String type, Map<String, Object> data);
}
