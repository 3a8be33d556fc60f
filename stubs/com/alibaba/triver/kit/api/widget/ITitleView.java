// Stand-in for the Triver kit API's ITitleView: a title view that holds actions.
package com.alibaba.triver.kit.api.widget;

public interface ITitleView {
    <T> T getAction(Class<T> clazz);

    void addCenterAction(Action action, int index);

    void removeAction(Action action);
}
