// Stand-in for the Ariver kernel's executor service (the host registers one at TRiverSDK.init).
package com.alibaba.ariver.kernel.common.service.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
