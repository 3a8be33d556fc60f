package com.taobao.message.kit.provider;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import java.util.Map;

/**
 * 获取关于APP的各种参数
 */
public interface EnvParamsProvider {

    /**
     * 返回Application
     *
     * @return Application
     */
    Application getApplication();

    /**
     * 返回Activity
     *
     * @return activity
     */
    Activity getCurrentActivity();

    /**
     * 返回AppBizCode
     */
    long getBizCode();

    /**
     * 自定义的模块(namespace)号段
     */
    @NonNull
    int getNamespace(String groupName, String schedule);

    /**
     * 返回AppKey
     */
    String getAppKey();

    /**
     * Debug模式
     */
    boolean isDebug();

    /**
     * 是否是debugger模式
     */
    boolean isDebuggerConnected();

    /**
     * 是否为主进程
     */
    boolean isMainProcess();

    /**
     * 是否前後台
     */
    boolean isAppBackGround();

    /**
     * 是否首次安装
     */
    boolean isAppFirstInstall();

    /**
     * 运行环境
     */
    int getEnvType();

    /**
     * 设备标识
     */
    String getDeviceId();

    /**
     * 应用标识
     */
    String getTTID();

    /**
     * 为AUS提供的biztype
     */
    @NonNull
    String getAusBizType();

    /**
     * 获取MTOP入参的ak
     */
    String getMtopAccessKey();

    /**
     * 获取MTOP入参的at
     */
    String getMtopAccessToken();

    /**
     * 自定义的MTOP Api名,key,Api名
     */
    @NonNull
    Map<String, String> getRemoteApis();


    /**
     * check feature
     */
    boolean checkFeature(String feature);

    /**
     * Rebase阈值
     */
    long getMaxRebaseSessionCount();
}
