// Stand-in for the Ariver kernel's BridgeExtension: an Extension whose @ActionFilter methods are JSAPIs.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {
    Permission permit();
}
