/*
 * Single-method sink that accepts one monitoring event of type T.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

/**
 * 监控事件收集
 */
public interface IEventCollector<T> {
    void collect(T data);
}
