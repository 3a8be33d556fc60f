// Stand-in for the Weex engine's WXModule: a native module a page calls by name; it knows its page instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
