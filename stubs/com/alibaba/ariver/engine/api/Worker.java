// Stand-in for the Ariver engine's JS Worker (there is no JavaScript engine here): what the engine asks of one.
package com.alibaba.ariver.engine.api;

import android.os.Bundle;

public interface Worker {
    default void setStartupParams(Bundle startupParams) {
    }

    default void setWorkerId(String workerId) {
    }

    default void setRenderReady() {
    }

    default void tryToInjectStartupParamsAndPushWorker() {
    }

    default void destroy() {
    }
}
