// Stand-in for the Triver kit's title bar proxy (a host may give its own menu builder).
package com.alibaba.triver.kit.impl;

import com.alibaba.triver.kit.widget.action.PriMenu;

public interface ITriverTitleBarProxy {
    PriMenu.Builder getPriMenuBuilder();
}
