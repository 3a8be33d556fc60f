// Stand-in for the Agoo SDK's Huawei vendor push channel: Huawei push services are not on this
// device, so registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
