// Stand-in for the Ariver engine's loaded resource (its bytes).
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    byte[] getBytes();
}
