// Stand-in for WindVane's TaoLog: logs through android.util.Log.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
