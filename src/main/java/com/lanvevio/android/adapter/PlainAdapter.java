/*
 * Adds nothing to MyOrderAdapter; it only passes the context up.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

public class PlainAdapter extends MyOrderAdapter {
    public PlainAdapter(Context context) {
        super(context);
    }

}
