/*
 * Adds nothing to ChineseCodeAdapter beyond passing the context up.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

public class DefaultGridAdapter extends ChineseCodeAdapter {

  public DefaultGridAdapter(Context context) {
    super(context);
  }

}
