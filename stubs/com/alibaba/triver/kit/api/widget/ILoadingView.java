// Stand-in for the Triver kit API's ILoadingView: the view shown while a page loads.
package com.alibaba.triver.kit.api.widget;

import android.view.View;

public interface ILoadingView {
    void update(String title);

    View getContentView();
}
