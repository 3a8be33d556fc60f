/*
 * Adds nothing to MyOrderAdapter; it only passes the context up.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

public class PlainGridAdapter extends MyOrderAdapter  {

    public PlainGridAdapter(Context context) {
        super(context);
    }
}
