// Stand-in for the Ariver debug console extension point.
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.api.extension.Extension;
public interface DebugConsolePoint extends Extension {
    void showToggleButton(boolean show);
}
