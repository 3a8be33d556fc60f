// Stand-in for the Taobao login SDK's Login: sign-in needs the Taobao account server, which is
// not here; after init the session exists but nobody is signed in (no sid).
package com.taobao.login4android;

import android.content.Context;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.session.ISession;

public class Login {
    public static ISession session;

    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType, boolean debug) {
        if (session == null) {
            session = new ISession() {
                @Override
                public String getSid() {
                    return null;
                }

                @Override
                public boolean checkSessionValid() {
                    return false;
                }
            };
        }
    }

    public static String getSid() {
        return session == null ? null : session.getSid();
    }
}
