// Stand-in for the member SDK's session: nobody is signed in here.
package com.ali.user.open.service.impl;

public class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();

    public boolean isSessionValid() {
        return false;
    }
}
