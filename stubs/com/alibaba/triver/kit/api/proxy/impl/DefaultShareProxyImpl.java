// Stand-in for the Triver kit's default share proxy (used when the app registers none): shares nothing.
package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

public class DefaultShareProxyImpl implements IShareProxy {
    @Override
    public void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener) {
    }
}
