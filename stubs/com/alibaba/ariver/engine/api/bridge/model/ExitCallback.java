// Stand-in for the Ariver engine's ExitCallback: told when a render's page has finished exiting.
package com.alibaba.ariver.engine.api.bridge.model;

public interface ExitCallback {
    void afterProcess(boolean intercepted);
}
