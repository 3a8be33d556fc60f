/*
 * A concrete BaseListAdapter for any item type, built from a Context.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

public class GenericAdapter<T> extends BaseListAdapter<T> {

    public GenericAdapter(Context context) {
        super(context);
    }

}
