// Stand-in for AliWeex's AliWXSDKInstance: a Weex page instance of the AliWeex container.
package com.alibaba.aliweex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class AliWXSDKInstance extends WXSDKInstance {
    public AliWXSDKInstance(Context context, String bundleUrl) {
        super(context);
    }

    private final java.util.Map<String, Object> extras = new java.util.HashMap<>();

    /** Keeps a value the instance's modules can read by key. */
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }
}
