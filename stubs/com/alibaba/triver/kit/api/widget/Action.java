// Stand-in for the Triver kit API's Action: one item of a title bar (back, close, name, menu...).
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

public abstract class Action {
    public abstract View getView(Context context);

    public void attatchPage(Page page) {
    }

    public void setStyle(String style) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** A "dark" style means dark text and icons (on a light bar). */
    protected boolean isDark(String style) {
        return "dark".equals(style);
    }
}
