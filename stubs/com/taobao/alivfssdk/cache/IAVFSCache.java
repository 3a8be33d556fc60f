// Stand-in for the AliVFS cache: a key-value store.
package com.taobao.alivfssdk.cache;

import java.util.Set;

public interface IAVFSCache {
    boolean setObjectForKey(String key, Object value);

    <T> T objectForKey(String key, Class<T> clazz);

    Set<String> keySet();
}
