// Stand-in for the Ariver app manager: the running apps, found by their start token.
package com.alibaba.ariver.app.api;

public interface AppManager {
    App findAppByToken(long startToken);
}
