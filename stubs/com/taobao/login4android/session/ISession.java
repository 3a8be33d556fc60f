// Stand-in for the Taobao login SDK's session.
package com.taobao.login4android.session;

public interface ISession {
    String getSid();

    boolean checkSessionValid();
}
