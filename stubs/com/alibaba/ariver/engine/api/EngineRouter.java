// Stand-in for the Ariver engine's router: finds a JS worker by its id (there is no JS engine here).
package com.alibaba.ariver.engine.api;

public interface EngineRouter {
    Worker getWorkerById(String workerId);
}
