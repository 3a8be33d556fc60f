// Stand-in for the Ariver resource API's package download callback.
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    void onFinish(String path);

    void onFailed(String appId, int code, String message);
}
