// Stand-in for the Ariver app API's ViewSpecProvider: title and tab bar sizes.
package com.alibaba.ariver.app.api.ui;

public interface ViewSpecProvider {
    int getTitleBarHeightSpec();

    int getTabBarHeightSpec();
}
