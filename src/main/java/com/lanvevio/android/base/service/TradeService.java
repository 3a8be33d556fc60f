/*
 * ARouter provider contract for the trade module: its cart fragment, whether trade is enabled or
 * can open, fragment binding, and clearTrade. SessionHelper.requestLogout calls clearTrade before
 * it sends the logout request.
 */
package com.lanvevio.android.base.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanvevio.android.fragment.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * @description 交易接口定义
 */

public interface TradeService extends IProvider {
    /**
     * 获取购物车Fragment
     *
     * @return
     */
    BaseFragment getTradeFragment();

    /**
     * 判断交易功能是否开启
     *
     * @param context
     * @return
     */
    boolean isTradeEnabled(Context context);

    /**
     * 清除交易相关信息
     */
    void clearTrade();

    boolean canOpenTrade(Context context);

    /**
     * The fragment is passed weakly, so binding it under a tag does not keep it reachable through
     * this reference.
     */
    void bindTradeFragment(String tag, WeakReference<Fragment> fragmentWeakReference);
}
