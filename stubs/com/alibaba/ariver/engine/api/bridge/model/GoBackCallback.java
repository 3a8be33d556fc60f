// Stand-in for the Ariver engine's go-back callback.
package com.alibaba.ariver.engine.api.bridge.model;

public interface GoBackCallback {
    void afterProcess(boolean intercepted);
}
