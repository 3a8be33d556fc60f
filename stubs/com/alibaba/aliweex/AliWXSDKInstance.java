// Stand-in for AliWeex's AliWXSDKInstance: a Weex page instance of the AliWeex container.
package com.alibaba.aliweex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class AliWXSDKInstance extends WXSDKInstance {
    public AliWXSDKInstance(Context context, String bundleUrl) {
        super(context);
    }
}
