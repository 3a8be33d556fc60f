/*
 * Identical in behavior to HomePageAdapter, with only a constructor that passes the context on.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterE.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterE extends HomePageAdapter {

    public ShortcutAdapterE(Context context) {
        super(context);
    }

}
