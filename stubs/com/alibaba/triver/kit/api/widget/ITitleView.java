// Stand-in for the Triver kit API's ITitleView: a title view that holds actions.
package com.alibaba.triver.kit.api.widget;

public interface ITitleView {
    <T> T getAction(Class<T> clazz);

    void addCenterAction(Action action, int index);

    void removeAction(Action action);

    /** The view itself, to put on screen. */
    android.view.View getContentView();

    void setTitle(String title);

    void setLogo(String url);

    /** An action shown under the bar's panels. */
    void addBottomAction(Action action);
}
