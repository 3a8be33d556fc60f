// Stand-in for the AliVFS cache manager.
package com.taobao.alivfssdk.cache;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public AVFSCache cacheForModule(String module) {
        return new AVFSCache(module);
    }
}
