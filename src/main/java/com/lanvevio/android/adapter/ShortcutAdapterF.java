/*
 * Defines no members beyond a constructor that forwards the context to HomePageAdapter.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterF.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterF extends HomePageAdapter {

    public ShortcutAdapterF(Context context) {
        super(context);
    }

}
