// Stand-in for the Ariver engine's scroll callback of a render.
package com.alibaba.ariver.engine.api.bridge.model;

public interface ScrollChangedCallback {
    void onScroll(int l, int t);
}
