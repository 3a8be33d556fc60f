// Stand-in for the Ariver kernel's account service (the host's sign-in; not registered: no one is signed in).
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.app.api.App;

public interface RVAccountService {
    boolean isLogin(App app);

    String getUserId(App app);

    String getNick(App app);

    String getUserAvatar(App app);
}
