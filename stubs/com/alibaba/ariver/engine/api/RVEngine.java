// Stand-in for the Ariver engine's engine proxy: the bridge calls reach (no render or worker here).
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

public interface RVEngine {
    NativeBridge getBridge();

    /** Finds workers by id; there are no JS workers here, so it finds none. */
    default EngineRouter getEngineRouter() {
        return workerId -> null;
    }
}
