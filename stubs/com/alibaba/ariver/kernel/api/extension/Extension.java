// Stand-in for the Ariver kernel's Extension: what the host builds from the manifests.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
