/*
 * Bridge extension with no actions: its lifecycle hooks are empty and permit returns null.
 * AriverManifest registers it among its bridge extensions.
 */
package com.alibaba.ariver;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TBScanBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
