/*
 * Implements IEBizProxy with empty bodies. The SKU, chat, cart and order calls return without
 * doing anything and never call the callback they are given, and the lifecycle hooks do nothing.
 * AriverManifest registers it in getExtensions.
 */
package com.alibaba.ariver;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;

import java.util.Map;

public class EBizProxyImpl implements IEBizProxy {

    @Override
    public void openSKU(Context context, Map<String, Object> param, IEBizCallback callBack) {

    }

    @Override
    public void hideSKU(Context context, IEBizCallback callBack) {

    }

    @Override
    public void openChat(Context context, Page page, Map<String, Object> param, IEBizCallback callBack) {

    }

    @Override
    public void openCart(Context context, Page page, Map<String, Object> param, IEBizCallback callBack) {

    }

    @Override
    public void confirmOrder(Context context, Page page, String content, IEBizCallback callBack) {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
