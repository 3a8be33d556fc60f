/*
 * Adds nothing to HomePageAdapter and only passes the context to its constructor.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

public class EmptyContextAdapter extends HomePageAdapter {
    public EmptyContextAdapter(Context context) {
        super(context);
    }
}
