/*
 * Inherits everything from HomePageAdapter; its constructor does nothing but forward the context.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterH.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterH extends HomePageAdapter {

    public ShortcutAdapterH(Context context) {
        super(context);
    }

}
