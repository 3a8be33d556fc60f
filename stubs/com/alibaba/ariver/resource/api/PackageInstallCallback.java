// Stand-in for the Ariver resource API's package install callback.
package com.alibaba.ariver.resource.api;

public interface PackageInstallCallback {
    void onResult(boolean success, String installPath);
}
