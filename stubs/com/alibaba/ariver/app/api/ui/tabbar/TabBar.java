// Stand-in for the Ariver app API's tab bar (there is none without a render: getTabBar() answers null).
package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

public interface TabBar {
    TabBarModel getTabbarModel();

    boolean isTabPage(Page page);

    boolean isShowing();
}
