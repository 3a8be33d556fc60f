// Stand-in for the Ariver kernel's KVStorageProxy: strings kept per business id (an app id) under a key.
package com.alibaba.ariver.kernel.common.storage;

import java.util.Set;

public interface KVStorageProxy {
    String getString(String bizId, String key);

    void putString(String bizId, String key, String value);

    void remove(String bizId, String key);

    /** The keys kept for the business id. */
    Set<String> keySet(String bizId);
}
