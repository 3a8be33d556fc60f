// Stand-in for the Triver permission-setting extension (the SDK's; no setting page here).
package com.alibaba.triver.extensions;

import com.alibaba.ariver.permission.api.extension.PermissionSettingPoint;

public class PermissionSettingPointImpl implements PermissionSettingPoint {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
