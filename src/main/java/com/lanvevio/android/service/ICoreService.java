/*
 * ARouter provider interface. Two methods report build and environment flags, and the other two
 * take a push message bean or a raw string, with a context, to show or route it.
 */
package com.lanvevio.android.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanvevio.android.common.AgooMsgBean;

/**
 * 核心服务：推送通知、环境判断与推送消息分发，经 ARouter 取得（实现为 CoreServiceImpl）。
 */
public interface ICoreService extends IProvider {

    void createAgooNotication(AgooMsgBean agooMsgBean);

    boolean isInPreEnv();

    boolean isDebug();

    void dispatchAgooMsg(String msg, Context context);
}
