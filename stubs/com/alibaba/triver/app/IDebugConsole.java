// Stand-in for the Triver container's debug console switch.
package com.alibaba.triver.app;

public interface IDebugConsole {
    void showDebugPanel(boolean show);
}
