// Stand-in for the Ariver permission module's setting extension point.
package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PermissionSettingPoint extends Extension {
}
