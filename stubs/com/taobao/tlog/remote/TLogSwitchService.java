// Stand-in for the TLog SDK's remote switch service: it listens for the TLog server's switches,
// which are not here; init is accepted and does nothing.
package com.taobao.tlog.remote;

import android.content.Context;

public class TLogSwitchService {
    public static void init(Context context) {
    }
}
