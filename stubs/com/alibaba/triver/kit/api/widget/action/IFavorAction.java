// Stand-in for the Triver kit API's favor (follow) title action.
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface IFavorAction {
    void switchFavorStatus(boolean status);

    void setOnClickListener(View.OnClickListener onClickListener);
}
