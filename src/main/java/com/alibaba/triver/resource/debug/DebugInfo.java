/*
 * Serializable with one field, which is set in the constructor and has no setter, so the URL
 * cannot change after creation.
 */
package com.alibaba.triver.resource.debug;

import java.io.Serializable;

/**
 * What a local debug session gives the app being opened: where its debug package is downloaded from.
 * Passed in the scene params under "debugInfo".
 */
public class DebugInfo implements Serializable {
    private String downloadUrl;

    public DebugInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
