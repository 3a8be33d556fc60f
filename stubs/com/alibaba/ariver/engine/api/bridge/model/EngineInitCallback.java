// Stand-in for the Ariver engine's EngineInitCallback: told whether an engine's init succeeded.
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineInitCallback {
    void initResult(boolean success, String message);
}
