// Stand-in for the Ariver engine's loaded resource (its bytes).
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    byte[] getBytes();

    /** The URL the resource was loaded from; null when it is not known. */
    /** The bytes as a stream; null when there are none. */
    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }

    default String getUrl() {
        return null;
    }
}
