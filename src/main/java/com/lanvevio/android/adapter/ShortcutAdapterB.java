/*
 * A plain HomePageAdapter subclass whose constructor just passes the context to the parent.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterB.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterB extends HomePageAdapter {

    public ShortcutAdapterB(Context context) {
        super(context);
    }

}
