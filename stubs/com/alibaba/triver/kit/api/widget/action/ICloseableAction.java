// Stand-in for the Triver kit API's close title action.
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface ICloseableAction {
    void setOnCloseClickListener(View.OnClickListener listener);
}
