// Stand-in for the Triver kit API's index-badge title action.
package com.alibaba.triver.kit.api.widget.action;

public interface IIndexPageAction {
    boolean hasIndexBadge();

    void scaleIndexBadge();

    void resetIndexBadge();
}
