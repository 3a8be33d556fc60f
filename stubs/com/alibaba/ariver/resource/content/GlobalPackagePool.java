// Stand-in for the Ariver resource module's GlobalPackagePool: packages shared by every app (the appx
// framework), by app id.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalPackagePool {
    private static final GlobalPackagePool INSTANCE = new GlobalPackagePool();
    private final Map<String, ResourcePackage> packages = new ConcurrentHashMap<>();

    public static GlobalPackagePool getInstance() {
        return INSTANCE;
    }

    public ResourcePackage getPackage(String appId) {
        return appId == null ? null : packages.get(appId);
    }

    public void add(ResourcePackage resourcePackage) {
        if (resourcePackage != null && resourcePackage.appId() != null) {
            packages.put(resourcePackage.appId(), resourcePackage);
        }
    }

    public void remove(String appId) {
        if (appId != null) {
            packages.remove(appId);
        }
    }

    /** The first shared package that has the resource. */
    public Resource get(ResourceQuery query) {
        for (ResourcePackage resourcePackage : packages.values()) {
            Resource resource = resourcePackage.get(query);
            if (resource != null) {
                return resource;
            }
        }
        return null;
    }
}
