// Stand-in for the Triver kit API's title action that shows the app's name.
package com.alibaba.triver.kit.api.widget.action;

public interface IAppNameAction {
    void setName(String name);

    void resetWith(boolean reset);

    void setAppNameVisible(int visible);

    long getTitleColor();
}
