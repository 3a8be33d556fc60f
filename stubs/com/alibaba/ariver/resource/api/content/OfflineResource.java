// Stand-in for the Ariver resource API's OfflineResource: a resource's bytes under its URL, from a package.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public class OfflineResource implements Resource {
    private final String url;
    private final byte[] bytes;
    private String belongsPackage;

    public OfflineResource(String url, byte[] bytes) {
        this.url = url;
        this.bytes = bytes;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    /** The app id of the package the resource came from. */
    public String getBelongsPackage() {
        return belongsPackage;
    }

    public void setBelongsPackage(String belongsPackage) {
        this.belongsPackage = belongsPackage;
    }
}
