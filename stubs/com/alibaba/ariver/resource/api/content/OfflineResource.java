// Stand-in for the Ariver resource API's OfflineResource: a resource's bytes under its URL, from a package.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public class OfflineResource implements Resource {
    private final String url;
    private byte[] bytes;
    private String belongsPackage;
    private String mimeType;
    private final java.util.Map<String, String> headers = new java.util.HashMap<>();

    public OfflineResource(String url, byte[] bytes) {
        this.url = url;
        this.bytes = bytes;
    }

    public OfflineResource(String url, byte[] bytes, String mimeType) {
        this(url, bytes);
        this.mimeType = mimeType;
    }

    @Override
    public String getMimeType() {
        return mimeType != null ? mimeType : Resource.super.getMimeType();
    }

    @Override
    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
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
