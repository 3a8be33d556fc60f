/*
 * Five levels, v to e, each with a tag; w and e also take a Throwable instead of text.
 */
package com.alibaba.mobile.canvas.plugin;

/**
 * Canvas 日志插件
 */
public interface CanvasLogPlugin {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, Throwable tr);
}
