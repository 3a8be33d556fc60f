// Stand-in for the Alibaba Baichuan trade SDK: it needs the Baichuan service and a signed app
// key, neither of which is here, so initialisation answers failure to the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "Baichuan SDK not available");
        }
    }
}
