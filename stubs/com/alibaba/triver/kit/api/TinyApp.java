// Stand-in for the Triver kit API's TinyApp: a running mini app as the kit sees it.
package com.alibaba.triver.kit.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface TinyApp {
    String getAppId();

    String getAppName();

    String getAppLogo();

    String getAppVersion();

    String getAppFrameType();

    String getAppSubType();

    String getStartUrl();

    String getTemplateId();

    Bundle getStartParams();

    boolean isWindmillApp();

    boolean isEmbedApp();

    boolean isFavorEnable();

    boolean hasAuth();

    <T> T getData(Class<T> clazz);

    void openPage(String url, Bundle bundle);

    void popToHome();

    void restart();

    void exit();

    boolean backPressed();

    void sendGlobalEvent(String event, JSONObject data);

    long getStartToken();

    Bundle getSceneParams();

    int getPageCount();

    String getAppType();

    String getTemplateAppKey();

    String getAppKey();

    String getAppDesc();

    boolean isSpecialFavor();

    Page getActivePage();

    void pop(JSONObject renderParams);

    <T> void addData(Class<T> clazz, T data);

    boolean isEmbedView();
}
