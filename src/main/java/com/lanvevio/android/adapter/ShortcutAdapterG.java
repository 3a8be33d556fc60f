/*
 * A HomePageAdapter subclass with no added behavior, only a constructor that passes the context.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterG.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterG extends HomePageAdapter {

    public ShortcutAdapterG(Context context) {
        super(context);
    }

}
