// Stand-in for the MTOP remote-business login registry: keeps the app's login implementation.
package com.taobao.tao.remotebusiness.login;

public class RemoteLogin {
    private static IRemoteLogin loginImpl;

    public static void setLoginImpl(IRemoteLogin impl) {
        loginImpl = impl;
    }

    public static IRemoteLogin getLogin() {
        return loginImpl;
    }
}
