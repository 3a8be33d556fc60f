/*
 * Inherits all binding and callbacks unchanged from ChineseCodeAdapter.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * 重用ChineseCodeAdapter的功能
 */

public class SizeFilterAdapter extends ChineseCodeAdapter {
    public SizeFilterAdapter(Context context) {
        super(context);
    }


}
