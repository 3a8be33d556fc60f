// Stand-in for the ZCache core's callbacks.
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {
    interface UpdateCallback {
        void finish(String packName, Error error);
    }
}
