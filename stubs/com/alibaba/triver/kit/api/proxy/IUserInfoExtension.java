// Stand-in for the Triver kit API's user-info extension point.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface IUserInfoExtension extends Extension {
}
