/*
 * Shared base for update task contexts: the app Context plus a success flag.
 */
package com.taobao.update.framework;

import android.content.Context;

/**
 * 一次更新任务的上下文：应用 Context 与执行结果
 */
public class TaskContext {
    public Context context;
    public boolean success;
}
