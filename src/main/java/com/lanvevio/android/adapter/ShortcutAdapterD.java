/*
 * Subclasses HomePageAdapter without overrides; construction simply hands the context to the
 * superclass.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * @Title: ShortcutAdapterD.java
 * @Package com.lanvevio.android.adapter
 */
public class ShortcutAdapterD extends HomePageAdapter {

    public ShortcutAdapterD(Context context) {
        super(context);
    }

}
