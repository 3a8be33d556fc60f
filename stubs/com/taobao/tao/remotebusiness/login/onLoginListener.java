// Stand-in for the MTOP remote-business login listener.
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
