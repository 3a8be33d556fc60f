/*
 * An ARouter IProvider, so callers get the implementation through the router instead of
 * constructing it. It groups startup fetches, tab config, a URL's channel key and status-bar
 * styling.
 */
package com.lanvevio.android.base.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanvevio.android.entity.TabConfigBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 启动相关服务：活动天数提示、底部栏图标、营销横幅、开屏广告、底部栏配置、渠道密钥与状态栏样式。
 */
public interface AppStartupService extends IProvider {

    void getEventDaysTips();

    void getTabBarIconList();

    /**
     * The banner result comes back through a Kotlin function callback that takes one String.
     */
    void getMarketingBanner(Function1<String, Unit> func);

    void getAdvertSource();

    TabConfigBean getTabConfig();

    String getAndSetChannelSecretKey(String url);

    void setStatusBarTransparentAndWhiteTxt(Activity activity, View statusBarPlaceHolderView);

    void setStatusBarWhiteAndBlackTxt(Activity activity, View statusBarPlaceHolderView);
}
