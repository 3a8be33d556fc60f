// Stand-in for the UT SDK's UTDevice: the device's UT id (utdid), made once at random (24
// characters, as the SDK's are) and kept in the app's preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {
    private static String utdid;

    public static synchronized String getUtdid(Context context) {
        if (utdid != null) {
            return utdid;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("ut_device", Context.MODE_PRIVATE);
        utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
