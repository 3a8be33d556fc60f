/*
 * Callback that receives each LogModel with its log level and monitor flag.
 */
package com.taobao.windmill.analyzer;

/**
 * 分析日志的接收方
 */
public interface ILogReceiver {
    void onReceived(int level, LogModel logModel, boolean monitor);
}
