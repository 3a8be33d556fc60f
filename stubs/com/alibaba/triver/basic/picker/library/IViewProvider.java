// Stand-in for the Triver picker library's row view provider: the row layout, binding and selection look.
package com.alibaba.triver.basic.picker.library;

import android.view.View;

public interface IViewProvider<T> {
    int resLayout();

    void onBindView(View view, T data);

    void updateView(View view, boolean isSelected);
}
