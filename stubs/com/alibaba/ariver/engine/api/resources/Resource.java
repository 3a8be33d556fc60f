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

    /** The response headers kept with the resource; null when it keeps none. */
    default java.util.Map<String, String> getHeaders() {
        return null;
    }

    /** Replaces the bytes; only resources that own their bytes can. */
    default void setBytes(byte[] bytes) {
        throw new UnsupportedOperationException("read-only resource");
    }

    default void addHeader(String name, String value) {
        throw new UnsupportedOperationException("read-only resource");
    }

    /** The MIME type, from the URL's file extension. */
    default String getMimeType() {
        String url = getUrl();
        if (url == null) {
            return "text/html";
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        String ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(path);
        String type = ext == null ? null : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if (type == null && "js".equalsIgnoreCase(ext)) {
            type = "application/javascript";
        }
        return type != null ? type : "text/html";
    }

    default String getEncoding() {
        return "UTF-8";
    }
}
