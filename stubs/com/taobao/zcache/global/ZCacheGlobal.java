// Stand-in for the ZCache SDK's global settings: the app key and context it was set up with (the
// ZCache stand-in is never set up, so both are null).
package com.taobao.zcache.global;

import android.content.Context;

public class ZCacheGlobal {
    private static final ZCacheGlobal INSTANCE = new ZCacheGlobal();
    private String appKey;
    private Context context;

    public static ZCacheGlobal instance() {
        return INSTANCE;
    }

    public String appKey() {
        return appKey;
    }

    public Context context() {
        return context;
    }
}
