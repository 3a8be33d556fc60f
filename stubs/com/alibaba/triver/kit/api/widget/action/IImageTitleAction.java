// Stand-in for the Triver kit API's title action with an image.
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IImageTitleAction {
    void setTitleIcon(String url);

    void setTitleIcon(Drawable drawable);

    void setTitleIconVisible(int visible);
}
