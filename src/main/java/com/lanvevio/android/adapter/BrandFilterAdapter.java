/*
 * Adds no behavior of its own; every view and callback comes from ThirdCategoryAdapter2.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * 复用ThirdCategoryAdapter2中的功能
 */

public class BrandFilterAdapter extends ThirdCategoryAdapter2 {
    public BrandFilterAdapter(Context context) {
        super(context);
    }
}
