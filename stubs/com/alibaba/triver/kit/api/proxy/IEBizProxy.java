// Stand-in for the Triver kit API's e-business extension (SKU, chat, cart, order), reached through
// ExtensionPoint.as(IEBizProxy.class).
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

public interface IEBizProxy extends Extension {
    interface IEBizCallback {
        void onSuccess(JSONObject result);

        void onFail(String errorCode, String errorMessage, JSONObject result);
    }

    void openSKU(Context context, Map<String, Object> param, IEBizCallback callBack);

    void hideSKU(Context context, IEBizCallback callBack);

    void openChat(Context context, Page page, Map<String, Object> param, IEBizCallback callBack);

    void openCart(Context context, Page page, Map<String, Object> param, IEBizCallback callBack);

    void confirmOrder(Context context, Page page, String content, IEBizCallback callBack);
}
