// Stand-in for the Ariver kernel's extension service: gives the host's ExtensionManager.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;

public interface RVExtensionService {
    ExtensionManager getExtensionManager();
}
