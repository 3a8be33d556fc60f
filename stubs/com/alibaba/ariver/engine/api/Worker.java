// Stand-in for the Ariver engine's JS Worker (there is no JavaScript engine here).
package com.alibaba.ariver.engine.api;

public interface Worker {
}
