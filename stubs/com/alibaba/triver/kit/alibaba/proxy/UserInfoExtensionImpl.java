// Stand-in for the Triver kit's user-info extension (the SDK's; no member service here).
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;

public class UserInfoExtensionImpl implements IUserInfoExtension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
