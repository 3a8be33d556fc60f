/*
 * Adds nothing to HomePageAdapter; its only member is a constructor that forwards the context.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterA.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterA extends HomePageAdapter {

    public ShortcutAdapterA(Context context) {
        super(context);
    }

}
