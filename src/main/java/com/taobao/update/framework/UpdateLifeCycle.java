/*
 * Base class whose background and exit hooks do nothing until overridden.
 */
package com.taobao.update.framework;

/**
 * 更新模块随应用前后台与退出的回调
 */
public abstract class UpdateLifeCycle {
    public void onBackground() {
    }

    public void onExit() {
    }
}
