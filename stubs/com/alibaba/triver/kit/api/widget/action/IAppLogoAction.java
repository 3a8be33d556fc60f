// Stand-in for the Triver kit API's title action that shows the app's logo.
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IAppLogoAction {
    void setLogo(String url);

    void setLogo(Drawable drawable);

    void setAppLogoVisible(int visible);
}
