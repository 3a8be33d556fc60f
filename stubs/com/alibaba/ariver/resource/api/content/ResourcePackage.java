// Stand-in for the Ariver resource API's ResourcePackage: the files of one installed package, by url.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.util.Set;

public interface ResourcePackage {
    String appId();

    String version();

    Resource get(ResourceQuery query);

    void add(Resource resource);

    void remove(String url);

    Set<String> keySet();

    /** Reads the package's files (again when force). */
    void setup(boolean force);

    boolean isReady();
}
