// Stand-in for the Triver kit's default router proxy (used when the app registers none): opens nothing.
package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;

public class DefaultRouterProxyImpl implements IRouterProxy {
    @Override
    public void openURL(Context context, Page page, String url, Bundle extra, Bundle options) {
    }
}
