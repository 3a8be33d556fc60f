// Stand-in for the Ariver engine's loaded resource (its bytes).
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    byte[] getBytes();

    /** The URL the resource was loaded from; null when it is not known. */
    default String getUrl() {
        return null;
    }
}
