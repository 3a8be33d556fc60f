/*
 * Adds nothing to PopupWindow; content, size and showing are left to subclasses or callers.
 */
package com.lanvevio.android.view.popupwindow;

import android.widget.PopupWindow;

/**
 * The drop-down panels of the product list's filter bar (sort, brand, category).
 */
public class BaseFilterPopupWindow extends PopupWindow {

    public BaseFilterPopupWindow() {
        super();
    }
}
