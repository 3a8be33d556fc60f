/*
 * Lets a PtrFrameLayout ask whether a pull may start and what to run on refresh; subclasses must
 * supply onRefreshBegin.
 */
package com.lanvevio.android.ui.ptr;

import android.view.View;

/**
 * What a PtrFrameLayout's refresh does, and when a pull may start: by default only while the
 * content is scrolled to its top.
 */
public abstract class PtrHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A false result for direction -1 means the content cannot scroll further up, so it sits
        // at its top.
        return !content.canScrollVertically(-1);
    }
}
