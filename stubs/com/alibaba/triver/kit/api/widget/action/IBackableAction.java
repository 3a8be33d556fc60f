// Stand-in for the Triver kit API's back title action.
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface IBackableAction {
    void setOnBackClickListener(View.OnClickListener listener);
}
