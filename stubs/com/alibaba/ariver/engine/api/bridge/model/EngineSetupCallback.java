// Stand-in for the Ariver engine's EngineSetupCallback: told when an engine's setup is done.
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineSetupCallback {
    void setupResult(boolean success, String message);
}
