/*
 * Joins Adapter and SectionIndexer into one type, so list code can require both.
 */
package com.lanvevio.android.adapter;

import android.widget.Adapter;
import android.widget.SectionIndexer;

public interface SectionAdapter extends Adapter, SectionIndexer {
}
