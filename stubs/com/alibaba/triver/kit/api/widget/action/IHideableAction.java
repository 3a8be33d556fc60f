// Stand-in for the Triver kit API's hideable title action.
package com.alibaba.triver.kit.api.widget.action;

public interface IHideableAction {
    void hide();

    void show();
}
