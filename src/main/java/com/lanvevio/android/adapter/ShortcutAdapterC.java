/*
 * Behaves exactly like HomePageAdapter; the constructor only forwards the given context upward.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterC.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterC extends HomePageAdapter {

    public ShortcutAdapterC(Context context) {
        super(context);
    }

}
