// Stand-in for the Ariver debug console extension point.
package com.alibaba.ariver.console;

public interface DebugConsolePoint {
    void showToggleButton(boolean show);
}
