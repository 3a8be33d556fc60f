/*
 * Share proxy whose share method returns without acting or calling its listener; AriverManifest
 * supplies it for IShareProxy.
 */
package com.alibaba.ariver;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

public class ShareProxyImpl implements IShareProxy {

    @Override
    public void share(Context context, Page page, ShareInfo shareInfo, IShareListener cb) {
    }


}
