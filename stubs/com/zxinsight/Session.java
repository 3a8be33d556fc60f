// Stand-in for the MagicWindow (zxinsight) SDK's Session: its automatic session tracking reports
// to the MagicWindow server, which is not here; the call is accepted and does nothing.
package com.zxinsight;

import android.app.Application;

public class Session {
    public static void setAutoSession(Application application) {
    }
}
